package dalvotra.reader;

public class DataTextNode extends DataNode {
    public String text;

    /**
     * Package-private, so only classes in dalvotra.reader create text nodes.
     */
    DataTextNode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "[TEXT: " + text + "]";
    }
}
