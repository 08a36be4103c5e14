/*
 * Wraps a DOM element named Decelerate as an AbstractEvent subtype with no fields, references or
 * collections of its own. Creating one builds a Decelerate element and attaches it under the base
 * event's element through attachSubclass. Wrapping an existing node treats that node's parent as
 * the base element. coerce reuses an existing Decelerate wrapper, upgrades a plain AbstractEvent
 * by attaching a new Decelerate element, and throws for any other subtype. Equality and hashing
 * both follow the wrapped element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Decelerate
  extends AbstractEvent
{ private Element element;
  private String[] DECLARED_REFERENCES = {
    
  };
  private String[] DECLARED_COLLECTIONS = {
    
  };

  /* The standard Constructor.*/
  public Decelerate(AuxiliaryData data)
  { super(data);
    this.element = data.createElement("Decelerate");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected Decelerate(Document document)
  { super(document);
    this.element = document.createElement("Decelerate");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected Decelerate(Node node)
  { super(node.getParentNode());
    // Expects an Element named Decelerate; wrapNode checks the name, and any other kind of node
    // would fail this cast.
    this.element = (Element) node;
  }
  static AbstractEvent wrapNode(Node node)
  { if(!(node.getNodeName().equals("Decelerate")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for Decelerate wrapper.");
    }
    return new Decelerate(node);
  }
  /* Coerce method */
  public static AbstractEvent coerce(AbstractEvent source)
  { Node node = source.getNode();
    // The branch taken depends on the wrapper rebuilt from the node, not on the Java type of
    // source, so a stale base wrapper over an already-upgraded tree still returns the Decelerate.
    AbstractEvent result = AbstractEvent.wrapNode(node);
    if(result instanceof Decelerate)
    { return result;
    }
    else if(result.getClass() == AbstractEvent.class)
    { AbstractEvent base_result = AbstractEvent.coerce(result);
      // The new element belongs to the base node's owner document, which DOM requires before it
      // can be inserted under that node.
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("Decelerate");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new Decelerate(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.Decelerate.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  {
  }

  public boolean equals(Object other)
  { if(!(other instanceof Decelerate))
    { return false;
    }
    else
    { return ((Decelerate) other).element == this.element;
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
    // No local declarations exist, so the superclass list is passed through.
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
