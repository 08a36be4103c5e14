package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Typed wrapper for an Avoid element. Its element sits beneath the element of its TransitiveEvent
 * part, and it adds no relations or subtrees of its own.
 */
public class Avoid extends TransitiveEvent {
    private Element element;
    // This class subclasses TransitiveEvent
    // which in turn subclasses AbstractEvent

    //
    // Constructor
    //
    /**
       Creates a new Avoid element in the document of the given
       AuxiliaryData.
    */
    public Avoid(AuxiliaryData parent) {
   // The superclass part is created first so that attachSubclass has an element to attach the new
   // Avoid element to.
   super(parent);
   element = parent.createElement("Avoid");
   super.attachSubclass(element);
   initSubtrees(element);
    }

    // Creates a new Avoid element in the given document
    protected Avoid(Document doc) {
   super(doc);
   element = doc.createElement("Avoid");
   super.attachSubclass(element);
   initSubtrees(element);
 }

    // Wraps an existing Avoid element
    protected Avoid(Node node) {
   // The superclass part is rebuilt from the parent node. An existing Avoid element therefore has
   // to sit directly under its TransitiveEvent element.
   super(node.getParentNode());
   element = (Element) node;
    }

    static AbstractEvent wrapNode(Node node) {
   if(!node.getNodeName().equals("Avoid")) {
       throw new RuntimeException("Illegal node type ("+
          node.getNodeName()+") for Avoid wrapper.");
   }
   return new Avoid(node);
    }

    /**
     * Re-wraps to get the most specific existing type. It returns an existing Avoid as is, and
     * upgrades only a plain AbstractEvent or TransitiveEvent.
     */
    public static AbstractEvent coerce(AbstractEvent other) {
      AbstractEvent oh = AbstractEvent.wrapNode(other.getNode());
      if(oh instanceof Avoid) return (Avoid) oh;
      // Uses an exact class comparison, not instanceof, so other TransitiveEvent or AbstractEvent
      // subclasses fall through to the exception instead of being given a second subclass element.
      if(oh.getClass()==AbstractEvent.class ||
         oh.getClass()==TransitiveEvent.class) {
         // The TransitiveEvent layer is made to exist first, so that the Avoid element is attached
         // beneath it.
         oh = TransitiveEvent.coerce(oh);
         Element element =
            oh.getNode().getOwnerDocument().createElement("Avoid");
         initSubtrees(element);
         oh.attachSubclass(element);
         return new Avoid(element);

      } else {
         throw new RuntimeException("Illegal coercion from " +
                                    oh.getClass().getName() + " to " +
                                    "se.evsavia.cs.carsimcore.auxiliary.Avoid.");
      }
    }


    // Avoid has no subtrees of its own
    private static void initSubtrees(Element element) {
    }


    /**
     * Equal only when both wrappers wrap the very same Avoid element.
     */
    public boolean equals(Object other) {
      if(!(other instanceof Avoid)) {
   return false;
      }
      return ((Avoid) other).element == element;
    }

    public int hashCode() {
      return element.hashCode();
    }

      private String[] DECLARED_REFERENCES = new String[] {
      };

      private String[] DECLARED_COLLECTIONS = new String[] {
      };

      /*
      ** Returns a Vector of strings listing names of
      ** reference relations declared in the DTD for
      ** this class and inherited from superclasses.
      */
      public Vector declaredReferences() {
   // Starts from the inherited names and appends this class's own names, which are empty here.
   Vector ret = super.declaredReferences();
   ret.addAll(Arrays.asList(DECLARED_REFERENCES));
   return ret;
      }

      /*
      ** Returns a Vector of strings listing names of
      ** collection relations declared in the DTD for
      ** this class and inherited from superclasses.
      */
      public Vector declaredCollections() {
   Vector ret = super.declaredCollections();
   ret.addAll(Arrays.asList(DECLARED_COLLECTIONS));
   return ret;
      }


}
