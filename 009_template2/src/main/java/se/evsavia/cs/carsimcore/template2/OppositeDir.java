/*
 * Wraps a DOM element named OppositeDir that is nested under a RelativeDirection level, which lies
 * in the Direction hierarchy. The public and Document constructors build the RelativeDirection
 * chain and then attach an empty OppositeDir element with the parent's attachSubclass. The Node
 * constructor rewraps an existing element and takes its DOM parent as the RelativeDirection level.
 * coerce adds this level to a node that is exactly Direction or RelativeDirection, and equality
 * follows the wrapped element.
 */
package se.evsavia.cs.carsimcore.template2;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OppositeDir extends RelativeDirection
{
  /**
   * Element for this level; its DOM parent is the RelativeDirection element.
   */
  private Element element;
  /**
   * Empty, so this level declares no references or collections of its own.
   */
  private String[] DECLARED_REFERENCES = { };
  private String[] DECLARED_COLLECTIONS = { };

  public OppositeDir(Template dom) 
  {
    super(dom);
    element = dom.createElement("OppositeDir");
    // Must follow super(dom), which creates the RelativeDirection element this one is attached to.
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected OppositeDir(Document owner) 
  {
    super(owner);
    element = owner.createElement("OppositeDir");
    super.attachSubclass(element);
    initSubtrees(element);
  }

  protected OppositeDir(Node node) 
  {
    // Only wraps; the node must already be an Element under a RelativeDirection element.
    super(node.getParentNode());
    element = (Element) node;
  }

  static Direction wrapNode(Node node) 
  {
    // Strict tag check with no child dispatch, since no subtypes are handled here.
    if (!node.getNodeName().equals("OppositeDir")) 
    {
      throw new RuntimeException 
      (
        "Illegal node type ("+node.getNodeName()+") for OppositeDir wrapper."
      );
    } 
    else 
    {
      return new OppositeDir(node);
    }
  }

  public static Direction coerce(Direction node) 
  {
    // Rewrapping through Direction.wrapNode returns an existing OppositeDir unchanged below.
    Direction wrapped = Direction.wrapNode(node.getNode());
    if (wrapped instanceof OppositeDir) 
    {
      return (OppositeDir) wrapped;
    } 
    else if (wrapped.getClass()==Direction.class||wrapped.getClass()==RelativeDirection.class) 
    {
      // The RelativeDirection level is created or confirmed first, then the OppositeDir element is
      // added in the same document.
      Direction subclass = RelativeDirection.coerce(wrapped);
      Element newElement = subclass.getNode().getOwnerDocument().createElement("OppositeDir");
      initSubtrees(newElement);
      subclass.attachSubclass(newElement);
      return new OppositeDir(newElement);
    } 
    else 
    {
      throw new RuntimeException
      (
        "Illegal coercion from "+
        wrapped.getClass().getName()+" to "+
        "se.evsavia.cs.carsimcore.template2.OppositeDir."
      );
    }
  }

  private static void initSubtrees(Element element) 
  {
  }

  public boolean equals(Object o) 
  {
    if (!(o instanceof OppositeDir)) 
    {
      return false;
    } 
    else 
    {
      // Identity of the DOM element decides equality, so two wrappers over one node are equal.
      return ((OppositeDir) o).element == element;
    }
  }

  public int hashCode() 
  {
    return element.hashCode();
  }

  public Vector declaredReferences() 
  {
    Vector declaredReferences = super.declaredReferences();
    declaredReferences.addAll(java.util.Arrays.asList(DECLARED_REFERENCES));
    return declaredReferences;
  }

  public Vector declaredCollections() 
  {
    Vector declaredCollections = super.declaredCollections();
    declaredCollections.addAll(java.util.Arrays.asList(DECLARED_COLLECTIONS));
    return declaredCollections;
  }

}
