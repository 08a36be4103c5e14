package dalvotra.reader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One text of an LK collection: the attributes of its root element (e.g. "source") and its layers.
 */
public class LKAnnotatedText {
    public HashMap<String, String> metaInfo = new HashMap<>();
    public ArrayList<LKAnnotationLayer> layers = new ArrayList<>();

    /**
     * The first layer with this name, or null if the text has none.
     */
    public LKAnnotationLayer getLayer(String name) {
        for (LKAnnotationLayer l : layers) {
            if (l.name.equals(name)) return l;
        }
        return null;
    }
}
