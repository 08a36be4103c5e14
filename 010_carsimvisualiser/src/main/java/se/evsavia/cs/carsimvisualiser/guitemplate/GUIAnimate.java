package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Animate;
import se.evsavia.cs.carsimcore.template.DynamicObject;

/**
 *
 * GUI animate.
 *
 */
public class GUIAnimate extends GUIDynamicObject {
   /**
    * Initialize an empty <code>GUIAnimate</code> with
    * the defaults of <code>GUIDynamicObject</code>.
    */
   public GUIAnimate() {
      super();
   }

   /**
    * Initialize a <code>GUIAnimate</code> using information
    * from <code>animate</code>.
    */
   public GUIAnimate(Animate animate) {
      // The cast through Object compiles whatever the type relation; at run time animate must be a
      // DynamicObject or a ClassCastException is thrown.
      super((DynamicObject) (Object) animate);
   }

   public String toString(String indent) {
      StringBuffer retval = new StringBuffer(indent + "RoadObject->Animate: id = " + id + ", "
                                             + pos.toString());
      return retval.toString();
   }
}
