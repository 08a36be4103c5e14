/*
 * Wraps a DOM element named CatchFire as an AbstractEvent subtype with no attributes, references
 * or collections of its own. New instances create a CatchFire element and attach it to the base
 * event through attachSubclass. The Node constructor wraps an existing element and gives its
 * parent node to the base constructor, so the two wrappers cover the nested pair of elements.
 * coerce upgrades a plain AbstractEvent by attaching a new CatchFire element under its node, and
 * any other existing subtype is rejected with a RuntimeException.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CatchFire
  extends AbstractEvent
{ private Element element;
  private String[] DECLARED_REFERENCES = {
    
  };
  private String[] DECLARED_COLLECTIONS = {
    
  };

  /* The standard Constructor.*/
  public CatchFire(AuxiliaryData data)
  { super(data);
    this.element = data.createElement("CatchFire");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected CatchFire(Document document)
  { super(document);
    this.element = document.createElement("CatchFire");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected CatchFire(Node node)
  { super(node.getParentNode());
    // The cast needs an Element node; wrapNode guards this path by checking that the node name is
    // CatchFire before constructing.
    this.element = (Element) node;
  }
  static AbstractEvent wrapNode(Node node)
  { if(!(node.getNodeName().equals("CatchFire")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for CatchFire wrapper.");
    }
    return new CatchFire(node);
  }
  /* Coerce method */
  public static AbstractEvent coerce(AbstractEvent source)
  { Node node = source.getNode();
    // The decision rests on the wrapper rebuilt from the DOM node, so a source whose tree already
    // holds a CatchFire child comes back as that existing wrapper and gets no second element.
    AbstractEvent result = AbstractEvent.wrapNode(node);
    if(result instanceof CatchFire)
    { return result;
    }
    else if(result.getClass() == AbstractEvent.class)
    { AbstractEvent base_result = AbstractEvent.coerce(result);
      // The element comes from the owner document of the base node; creating it in another
      // document would make the later attachment fail under DOM rules.
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("CatchFire");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new CatchFire(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.CatchFire.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  {
  }

  public boolean equals(Object other)
  { if(!(other instanceof CatchFire))
    { return false;
    }
    else
    { return ((CatchFire) other).element == this.element;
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
    // With both local arrays empty this adds nothing, leaving exactly the inherited names.
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
