package dalvotra.reader;

/**
 * A node of a tree built from an LK structure. Models elements and text.
 *
 *
 * */
public abstract class DataNode {

}
