/*
 * Wraps a DOM element named DirectedEvent as an intermediate AbstractEvent type that adds a
 * direction attribute and dispatches to its own subtypes. A subtype stores its element as the
 * first child of the DirectedEvent element, because this class overrides attachSubclass to insert
 * before the first existing child. wrapNode reads that first child's name and returns a Turn,
 * Veer, ChangeLane, LeaveRoad, Overturn or Slide wrapper, or a plain DirectedEvent when none
 * matches. coerce upgrades a plain AbstractEvent by attaching a DirectedEvent element under it,
 * and leaves any DirectedEvent or subtype as it is.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class DirectedEvent
  extends AbstractEvent
{ private Element element;
  private String[] DECLARED_REFERENCES = {
  
  };
  private String[] DECLARED_COLLECTIONS = {
  
  };

  /* The standard Constructor.*/
  public DirectedEvent(AuxiliaryData data)
  { super(data);
    // Attaching to the base runs before initSubtrees, so the element is already in place when any
    // mandatory children would be added.
    this.element = data.createElement("DirectedEvent");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected DirectedEvent(Document document)
  { super(document);
    this.element = document.createElement("DirectedEvent");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  /**
   * Passing the parent node makes the base wrapper cover the enclosing AbstractEvent element.
   */
  protected DirectedEvent(Node node)
  { super(node.getParentNode());
    this.element = (Element) node;
  }
  /**
   * Returns the most specific wrapper that the first child names, so callers get a subtype
   * instance from a DirectedEvent node.
   */
  static AbstractEvent wrapNode(Node node)
  { if(!(node.getNodeName().equals("DirectedEvent")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for DirectedEvent wrapper.");
    }
    // First subclass aggregation //
    Node first_node = DOMUtils.firstChild(node);
    // With no child element there is no subtype, so the node is wrapped as a plain DirectedEvent.
    // This lookup works because the attachSubclass override always puts subtype elements first; a
    // child added before a subtype element would hide it from this dispatch.
    if(first_node == null)
    { return new DirectedEvent(node);
    }
    // An unrecognised first child falls through every name test to the plain DirectedEvent at the
    // end; the wrapper for a match is built on the child node, not on this node.
    String subtype = first_node.getNodeName();
    if(subtype == null)
    { return new DirectedEvent(node);
    }

    else if(subtype.equals("Turn"))
    { return (DirectedEvent) Turn.wrapNode(first_node);
    }
    else if(subtype.equals("Veer"))
    { return (DirectedEvent) Veer.wrapNode(first_node);
    }
    else if(subtype.equals("ChangeLane"))
    { return (DirectedEvent) ChangeLane.wrapNode(first_node);
    }
    else if(subtype.equals("LeaveRoad"))
    { return (DirectedEvent) LeaveRoad.wrapNode(first_node);
    }
    else if(subtype.equals("Overturn"))
    { return (DirectedEvent) Overturn.wrapNode(first_node);
    }
    else if(subtype.equals("Slide"))
    { return (DirectedEvent) Slide.wrapNode(first_node);
    }

    // No subclass found //
    return new DirectedEvent(node);
  }
  /* Coerce method */
  public static AbstractEvent coerce(AbstractEvent source)
  { Node node = source.getNode();
    AbstractEvent result = AbstractEvent.wrapNode(node);
    // Any DirectedEvent, including subtypes such as Turn, is returned without change.
    if(result instanceof DirectedEvent)
    { return result;
    }
    else if(result.getClass() == AbstractEvent.class)
    { AbstractEvent base_result = AbstractEvent.coerce(result);
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("DirectedEvent");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new DirectedEvent(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.DirectedEvent.");
    }
  }
  /**
   * When attaching a subclass, insert before other children.
   */
  protected void attachSubclass(Node node)
  { element.insertBefore(node, DOMUtils.firstChild(element));
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  { Document document = element.getOwnerDocument();
  }

  /**
   * Two wrappers are equal only if they share the same DirectedEvent element; a subtype wrapper
   * holds its own element and is not equal to a plain wrapper of the parent node.
   */
  public boolean equals(Object other)
  { if(!(other instanceof DirectedEvent))
    { return false;
    }
    else
    { return ((DirectedEvent) other).element == this.element;
    }
  }
  public int hashCode()
  { return element.hashCode();
  }

  /*-----------------------------------------------------------------------
   * Local access to attributes.
   */
  public String getDirection()
  { if(element.hasAttribute("direction"))
    { return element.getAttribute("direction");
    }
    else
    { return null;
    }
  }
  /**
   * Null removes the direction attribute, and getDirection then returns null; any non-null string,
   * including an empty one, is stored as given.
   */
  public void setDirection(String value)
  { if(value == null)
    { element.removeAttribute("direction");
    }
    else
    { element.setAttribute("direction", value);
    }
  }
  /*-----------------------------------------------------------------------
   * Access to own declarations.
   */

  public Vector declaredReferences()
  { Vector accu = super.declaredReferences();
    // Adds the empty local lists to the inherited declarations.
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
