/*
 * Wraps a DOM element named ChangeLane as a subtype of DirectedEvent, one level below
 * AbstractEvent, with no declarations of its own. The constructors create a ChangeLane element and
 * attach it through the DirectedEvent attachSubclass, which places it first among the
 * DirectedEvent element's children, where DirectedEvent.wrapNode looks for it. coerce accepts
 * either a plain AbstractEvent or a plain DirectedEvent. It first coerces to DirectedEvent, so a
 * bare AbstractEvent gains the intermediate DirectedEvent element before ChangeLane is attached
 * beneath it.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChangeLane
  extends DirectedEvent
{ private Element element;
  private String[] DECLARED_REFERENCES = {
    
  };
  private String[] DECLARED_COLLECTIONS = {
    
  };

  /* The standard Constructor.*/
  public ChangeLane(AuxiliaryData data)
  { super(data);
    this.element = data.createElement("ChangeLane");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected ChangeLane(Document document)
  { super(document);
    this.element = document.createElement("ChangeLane");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected ChangeLane(Node node)
  { super(node.getParentNode());
    // The parent passed to super is the DirectedEvent element that holds this ChangeLane child.
    this.element = (Element) node;
  }
  static AbstractEvent wrapNode(Node node)
  { if(!(node.getNodeName().equals("ChangeLane")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for ChangeLane wrapper.");
    }
    return new ChangeLane(node);
  }
  /* Coerce method */
  public static AbstractEvent coerce(AbstractEvent source)
  { Node node = source.getNode();
    AbstractEvent result = AbstractEvent.wrapNode(node);
    // A node that already wraps as ChangeLane is returned unchanged, so repeated coercion adds no
    // extra elements.
    if(result instanceof ChangeLane)
    { return result;
    }
    else if( result.getClass() == AbstractEvent.class || 
             result.getClass() == DirectedEvent.class)
    { AbstractEvent base_result = DirectedEvent.coerce(result);
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("ChangeLane");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new ChangeLane(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.ChangeLane.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  {
  }

  public boolean equals(Object other)
  { if(!(other instanceof ChangeLane))
    { return false;
    }
    else
    { return ((ChangeLane) other).element == this.element;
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
    // Empty local arrays, so the inherited lists are returned unchanged.
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
