/*
 * Wraps a DOM element named ClauseSegment as a Group subtype that links segments and groups into a
 * chain through id-valued attributes. Each reference getter reads an id attribute, looks the node
 * up from the document root with DOMUtils.findNodeById and wraps it through Group.wrapNode. Each
 * setter stores the target's id, or removes the attribute when given null. It also keeps a numeric
 * depth and a fromRule string as plain attributes. Construction and coercion follow the pattern
 * used for other Group subtypes: create or find the ClauseSegment element and attach it under the
 * base Group element.
 */
package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

public class ClauseSegment
  extends Group
{ private Element element;
  /**
   * Names of the reference getter methods defined below, reported by declaredReferences so callers
   * can find which relationships this type adds.
   */
  private String[] DECLARED_REFERENCES = {
    "getFollowingGroup",
    "getPrecedingGroup",
    "getFollowingSegment",
    "getPrecedingSegment"
  };
  private String[] DECLARED_COLLECTIONS = {
    
  };

  /* The standard Constructor.*/
  public ClauseSegment(AuxiliaryData data)
  { super(data);
    this.element = data.createElement("ClauseSegment");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected ClauseSegment(Document document)
  { super(document);
    this.element = document.createElement("ClauseSegment");
    super.attachSubclass(element);
    initSubtrees(element);
  }
  protected ClauseSegment(Node node)
  { super(node.getParentNode());
    this.element = (Element) node;
  }
  static Group wrapNode(Node node)
  { if(!(node.getNodeName().equals("ClauseSegment")))
    { throw new RuntimeException("Illegal node type (" + node.getNodeName() +
      ") for ClauseSegment wrapper.");
    }
    return new ClauseSegment(node);
  }
  /* Coerce method */
  public static Group coerce(Group source)
  { Node node = source.getNode();
    // Re-wrapping from the node means an existing ClauseSegment child is reused rather than
    // duplicated; only a plain Group gets a new ClauseSegment element, and any other Group subtype
    // causes the RuntimeException below.
    Group result = Group.wrapNode(node);
    if(result instanceof ClauseSegment)
    { return result;
    }
    else if(result.getClass() == Group.class)
    { Group base_result = Group.coerce(result);
      Element new_element;
      // Create element //
      new_element = base_result.getNode().getOwnerDocument().createElement("ClauseSegment");

      // Create mandatory subtrees if any //
      initSubtrees(new_element);
      // Perform the attachment.//
      base_result.attachSubclass(new_element);
      // Build and return the result //
      return new ClauseSegment(new_element);
    }
    else
    { throw new RuntimeException("Illegal coercion from " +
        result.getClass().getName() +
        " to se.evsavia.cs.carsimcore.auxiliary.ClauseSegment.");
    }
  }

  /*---------------------------------------------------------
   * Initialization of mandatory subtrees.
   */
  private static void initSubtrees(Element element)
  { Document document = element.getOwnerDocument();
  }

  public boolean equals(Object other)
  { if(!(other instanceof ClauseSegment))
    { return false;
    }
    else
    { return ((ClauseSegment) other).element == this.element;
    }
  }
  public int hashCode()
  { return element.hashCode();
  }

  /*-----------------------------------------------------------------------
   *   Access to relationships (declared attributes of this element)
   */
  public TaggedGroup getFollowingGroup()
  { if(!element.hasAttribute("followingGroup"))
    { return null;
    }
    // An attribute that is present but empty is treated the same as a missing one, so setting
    // followingGroup to an empty string also makes this getter return null.
    String id_string = element.getAttribute("followingGroup");
    if(id_string.length() == 0)
    { return null;
    }
    // The search starts at the document element, so the target must be in the same document as
    // this segment; how an id that matches nothing is handled depends on DOMUtils.findNodeById and
    // Group.wrapNode.
    Node referenced_node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
      id_string);
    // The cast assumes the referenced node wraps as a TaggedGroup; a node that wraps as another
    // Group type throws ClassCastException here.
    return(TaggedGroup) Group.wrapNode(referenced_node);
  }
  /**
   * Only the id is stored, so the target must already have its id set; passing null clears the
   * link rather than storing an empty value.
   */
  public void setFollowingGroup(TaggedGroup target)
  { if(target == null)
    { element.removeAttribute("followingGroup");
    }
    else
    { element.setAttribute("followingGroup", target.getId());
    }
  }
  public TaggedGroup getPrecedingGroup()
  { if(!element.hasAttribute("precedingGroup"))
    { return null;
    }
    String id_string = element.getAttribute("precedingGroup");
    if(id_string.length() == 0)
    { return null;
    }
    Node referenced_node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
      id_string);
    return(TaggedGroup) Group.wrapNode(referenced_node);
  }
  public void setPrecedingGroup(TaggedGroup target)
  { if(target == null)
    { element.removeAttribute("precedingGroup");
    }
    else
    { element.setAttribute("precedingGroup", target.getId());
    }
  }
  /**
   * Follows the same lookup as getFollowingGroup, but casts to ClauseSegment; the preceding and
   * following segment attributes form a two-way chain only if callers set both sides.
   */
  public ClauseSegment getFollowingSegment()
  { if(!element.hasAttribute("followingSegment"))
    { return null;
    }
    String id_string = element.getAttribute("followingSegment");
    if(id_string.length() == 0)
    { return null;
    }
    Node referenced_node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
      id_string);
    return(ClauseSegment) Group.wrapNode(referenced_node);
  }
  public void setFollowingSegment(ClauseSegment target)
  { if(target == null)
    { element.removeAttribute("followingSegment");
    }
    else
    { element.setAttribute("followingSegment", target.getId());
    }
  }
  public ClauseSegment getPrecedingSegment()
  { if(!element.hasAttribute("precedingSegment"))
    { return null;
    }
    String id_string = element.getAttribute("precedingSegment");
    if(id_string.length() == 0)
    { return null;
    }
    Node referenced_node = DOMUtils.findNodeById(element.getOwnerDocument().getDocumentElement(),
      id_string);
    return(ClauseSegment) Group.wrapNode(referenced_node);
  }
  public void setPrecedingSegment(ClauseSegment target)
  { if(target == null)
    { element.removeAttribute("precedingSegment");
    }
    else
    { element.setAttribute("precedingSegment", target.getId());
    }
  }
  /**
   * With no depth attribute this returns Integer.MAX_VALUE, so an unset segment sorts after any
   * real depth. For example, depth="3" gives 3, while a value such as "3.5" fails parsing and
   * raises a RuntimeException that does not carry the bad text.
   */
  public int getDepth()
  { if(element.hasAttribute("depth"))
    { try
      { String attr_string_value = element.getAttribute("depth");
        return Integer.parseInt(attr_string_value);
      }
      catch (NumberFormatException e)
      { throw new RuntimeException("Number format error");
      }
    }
    else
    { return Integer.MAX_VALUE;
    }

  }
  /**
   * Stores the value as a decimal string; for example, -2 becomes "-2", which getDepth reads back
   * exactly.
   */
  public void setDepth(int value)
  { String attr_string_value = String.valueOf(value);
    element.setAttribute("depth", attr_string_value);
  }
  /**
   * Returns null when the attribute is absent, but an empty string when it is present and empty,
   * unlike the reference getters, which treat empty as null.
   */
  public String getFromRule()
  { if(element.hasAttribute("fromRule"))
    { return element.getAttribute("fromRule");
    }
    else
    { return null;
    }
  }
  /**
   * A null value removes the attribute, so a later getFromRule call returns null again.
   */
  public void setFromRule(String value)
  { if(value == null)
    { element.removeAttribute("fromRule");
    }
    else
    { element.setAttribute("fromRule", value);
    }
  }

  /*-----------------------------------------------------------------------
   * Access to own declarations.
   */

  public Vector declaredReferences()
  { Vector accu = super.declaredReferences();
    accu.addAll(Arrays.asList(DECLARED_REFERENCES));
    return accu;
  }
  public Vector declaredCollections()
  { Vector accu = super.declaredCollections();
    accu.addAll(Arrays.asList(DECLARED_COLLECTIONS));
    return accu;
  }
}
