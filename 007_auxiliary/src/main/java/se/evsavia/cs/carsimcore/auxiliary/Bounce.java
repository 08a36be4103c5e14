/*
 * Wraps a DOM element named Bounce as an AbstractEvent subtype that declares no attributes,
 * references or collections of its own. The public and Document constructors create a new Bounce
 * element, hand it to the base class through attachSubclass and then run the empty subtree setup.
 * The Node constructor instead wraps an existing element and passes that element's parent node to
 * the base constructor, so the base wrapper sits on the enclosing element. coerce turns a plain
 * AbstractEvent into a Bounce by attaching a fresh Bounce element under its node.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Bounce
  extends AbstractEvent
{ private Element element;
  private String[] DECLARED_REFERENCES = {
    
  };
  private String[] DECLARED_COLLECTIONS = {
    
  };

  /* The standard Constructor.*/
  public Bounce(AuxiliaryData data)
  { super(data);
    this.element = data.createElement("Bounce");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected Bounce(Document document)
  { super(document);
    this.element = document.createElement("Bounce");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected Bounce(Node node)
  { super(node.getParentNode());
    // Assumes the node is an Element; wrapNode checks the node name first, and a node that is not
    // an Element would fail this cast with ClassCastException.
    this.element = (Element) node;
  }
  static AbstractEvent wrapNode(Node node)
  { if(!(node.getNodeName().equals("Bounce")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for Bounce wrapper.");
    }
    return new Bounce(node);
  }
  /* Coerce method */
  public static AbstractEvent coerce(AbstractEvent source)
  { Node node = source.getNode();
    // The source is re-wrapped from its DOM node, so the branches below test the wrapper that
    // AbstractEvent.wrapNode builds for the tree, not the Java class of the source object.
    AbstractEvent result = AbstractEvent.wrapNode(node);
    if(result instanceof Bounce)
    { return result;
    }
    else if(result.getClass() == AbstractEvent.class)
    { AbstractEvent base_result = AbstractEvent.coerce(result);
      // Only a plain AbstractEvent reaches this branch; any other subtype ends in the
      // RuntimeException below. The new element is created in the base node's own document, as DOM
      // insertion requires.
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("Bounce");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new Bounce(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.Bounce.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  {
  }

  public boolean equals(Object other)
  { if(!(other instanceof Bounce))
    { return false;
    }
    else
    { return ((Bounce) other).element == this.element;
    }
  }
  public int hashCode()
  { return element.hashCode();
  }

  /*-----------------------------------------------------------------------
   * Access to own declarations.
   */
  public Vector declaredReferences()
  { Vector accu = super.declaredReferences();
    // Both local arrays are empty, so the result holds only what the superclass declares.
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
