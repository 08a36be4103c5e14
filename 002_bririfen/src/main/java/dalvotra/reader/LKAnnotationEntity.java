package dalvotra.reader;

import java.util.ArrayList;

/**
 * An entity corresponding to a node in the tree built from the contents of some lk-element.
 *
 *
 * */
public class LKAnnotationEntity {
    /** character start offset, or -1 if unknown */
    public int cstart = -1;
    /** character end offset, or -1 if unknown */
    public int cend = -1;
    /** entities referred to this one */
    public ArrayList<LKAnnotationEntity> referred;

    public LKAnnotationEntity from;
    public LKAnnotationEntity to;

    /** xlink:local URI for this entity (if available) */
    public String localURI;

    /** reference to the current lk-element */
    public DataElementNode data = null;

    /**
     * Prints only localURI and data; offsets, referred, from and to are left out, so equal strings
     * need not mean equal entities.
     */
    @Override
    public String toString() {
        return "(E: localURI=" + localURI + ", data=" + data + ")";
    }
}
