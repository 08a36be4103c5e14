package se.evsavia.cs.carsimcore.auxiliary;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Typed wrapper for a BackOff element, which sits directly beneath its AbstractEvent element. It
 * adds no relations or subtrees of its own.
 */
public class BackOff extends AbstractEvent {
    private Element element;
    // This class subclasses AbstractEvent

    //
    // Constructor
    //
    /**
       Creates a new BackOff element in the document of the given
       AuxiliaryData.
    */
    public BackOff(AuxiliaryData parent) {
   // The AbstractEvent part is created first so that attachSubclass has an element to attach the
   // new BackOff element to.
   super(parent);
   element = parent.createElement("BackOff");
   super.attachSubclass(element);
   initSubtrees(element);
    }

    // Creates a new BackOff element in the given document
    protected BackOff(Document doc) {
   super(doc);
   element = doc.createElement("BackOff");
   super.attachSubclass(element);
   initSubtrees(element);
 }

    // Wraps an existing BackOff element
    protected BackOff(Node node) {
   // The AbstractEvent part is rebuilt from the parent node. An existing BackOff element therefore
   // has to sit directly under its AbstractEvent element.
   super(node.getParentNode());
   element = (Element) node;
    }

    static AbstractEvent wrapNode(Node node) {
   if(!node.getNodeName().equals("BackOff")) {
       throw new RuntimeException("Illegal node type ("+
          node.getNodeName()+") for BackOff wrapper.");
   }
   return new BackOff(node);
    }

    /**
     * Re-wraps to get the most specific existing type. It returns an existing BackOff as is, and
     * upgrades only a plain AbstractEvent.
     */
    public static AbstractEvent coerce(AbstractEvent other) {
      AbstractEvent oh = AbstractEvent.wrapNode(other.getNode());
      if(oh instanceof BackOff) return (BackOff) oh;
      // Uses an exact class comparison, not instanceof, so any other AbstractEvent subclass, such
      // as Avoid, is rejected instead of being given a second subclass element.
      if(oh.getClass()==AbstractEvent.class) {
         oh = AbstractEvent.coerce(oh);
         Element element =
            oh.getNode().getOwnerDocument().createElement("BackOff");
         initSubtrees(element);
         oh.attachSubclass(element);
         return new BackOff(element);

      } else {
         throw new RuntimeException("Illegal coercion from " +
                                    oh.getClass().getName() + " to " +
                                    "se.evsavia.cs.carsimcore.auxiliary.BackOff.");
      }
    }


    // BackOff has no subtrees of its own
    private static void initSubtrees(Element element) {
    }


    /**
     * Equal only when both wrappers wrap the very same BackOff element.
     */
    public boolean equals(Object other) {
      if(!(other instanceof BackOff)) {
   return false;
      }
      return ((BackOff) other).element == element;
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
