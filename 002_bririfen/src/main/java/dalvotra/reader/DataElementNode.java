package dalvotra.reader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An element of an LK structure: its name, its attributes and its children (elements and
 * non-blank text).
 */
public class DataElementNode extends DataNode {
    public String name;
    public HashMap<String, String> attributes = new HashMap<>();
    public ArrayList<DataNode> children = new ArrayList<>();

    /**
     * All text below this element, concatenated in document order and trimmed.
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        collectText(sb);
        return sb.toString().trim();
    }

    private void collectText(StringBuilder sb) {
        for (DataNode c : children) {
            if (c instanceof DataTextNode) {
                sb.append(((DataTextNode) c).text);
            } else {
                ((DataElementNode) c).collectText(sb);
            }
        }
    }

    /**
     * The attribute of the first child element (e.g. the "ds" element of an expression entity),
     * or null if there is no child element or it lacks the attribute.
     */
    public String getTopAttribute(String key) {
        for (DataNode c : children) {
            if (c instanceof DataElementNode) {
                return ((DataElementNode) c).attributes.get(key);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "[ELEMENT: " + name + " " + attributes + " " + children + "]";
    }
}
