package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.BackOff;

/**
 *
 * GUI back off event.
 *
 */
public class GUIBackOff extends GUIEvent {
   /**
    * Initialize an empty <code>GUIBackOff</code>.
    */
   public GUIBackOff() {
      super();
   }

   /**
    * Initialize a <code>GUIBackOff</code> using information
    * from <code>depp</code> and <code>template</code>.
    * @param depp The <code>BackOff</code> event to copy.
    * @param template A <code>GUITemplate</code> containing the event.
    */
   public GUIBackOff(BackOff depp, GUITemplate template) {
      super();
      setPosition(new GUIPosition(depp.getPosition()));
      setCollisionReference(depp, template);
      initDirection = GUICompassDirection.UNKNOWN;
   }

   /**
    * The collision id is appended only when a collision reference was set.
    */
   public String toString(String indent) {
      StringBuffer retval = new StringBuffer(indent + "BackOff: " + position.toString() + ", "
                                             + initDirection.toString() );
      if (collision != null)
         retval.append(", " + collision.getId());
      return retval.toString();
   }
}
