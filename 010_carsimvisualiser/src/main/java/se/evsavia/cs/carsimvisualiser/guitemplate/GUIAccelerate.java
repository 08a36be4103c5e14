package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Accelerate;

/**
 *
 * GUI accelerate event.
 *
 */
public class GUIAccelerate extends GUIEvent {
   /**
    * Initialize an empty <code>GUIAccelerate</code>.
    */
   public GUIAccelerate() {
      super();
   }

   /**
    * Initialize a <code>GUIAccelerate</code> using information
    * from <code>depp</code> and <code>template</code>.
    * @param depp The <code>Accelerate</code> event to copy.
    * @param template A <code>GUITemplate</code> containing the event.
    */
   public GUIAccelerate(Accelerate depp, GUITemplate template) {
      super();
      setPosition(new GUIPosition(depp.getPosition()));
      setSpeed(depp.getSpeed());
      setCollisionReference(depp, template);
      initDirection = GUICompassDirection.UNKNOWN;
   }

   /**
    * Set speed
    * @param speed
    */
   public void setSpeed(int speed) {
      this.speed = speed;
   }

   /**
    * Get speed
    * @return speed
    */
   public int getSpeed() {
      return speed;
   }

   /**
    * The collision id is appended only when a collision reference was set.
    */
   public String toString(String indent) {
      StringBuffer retval =
         new StringBuffer(indent + "Accelerate: " + position.toString() + ", "
                          + initDirection.toString() + ", " + "speed = " + speed);
      if (collision != null)
         retval.append(", " + collision.getId());
      return retval.toString();
   }
   int speed;
}
