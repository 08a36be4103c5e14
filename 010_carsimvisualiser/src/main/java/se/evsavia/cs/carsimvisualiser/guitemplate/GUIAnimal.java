package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Animal;
import se.evsavia.cs.carsimcore.template.Animate;

/**
 *
 * GUI animal object.
 *
 */
public class GUIAnimal extends GUIAnimate {
   /**
    * Initialize an empty <code>GUIAnimal</code> with
    * the defaults of <code>GUIAnimate</code>.
    */
   public GUIAnimal() {
      super();
   }

   /**
    * Initialize a <code>GUIAnimal</code> using information
    * from <code>animal</code>.
    */
   public GUIAnimal(Animal animal) {
      // The cast through Object compiles whatever the type relation; at run time animal must be an
      // Animate or a ClassCastException is thrown.
      super((Animate) (Object) animal);
   }

   public String toString(String indent) {
      StringBuffer retval = new StringBuffer(indent + "RoadObject->Animal: id = " + id + ", "
                                             + pos.toString());
      return retval.toString();
   }
}
