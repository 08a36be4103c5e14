package dalvotra.reader;

import java.util.ArrayList;

/**
 * A named layer of an LK text: its entities in document order.
 */
public class LKAnnotationLayer {
    public String name;
    public ArrayList<LKAnnotationEntity> entityList = new ArrayList<>();

    @Override
    public String toString() {
        return "(Layer " + name + ": " + entityList + ")";
    }
}
