/*
 * Represents a bicycle road object. createGeometry loads a VRML bicycle model from the jar and
 * puts it in a writable transform group alongside rotPosInt, after super.createBehavior() has run.
 * toString lists the object followed by its events.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Bicycle;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

/**
 *
 * GUI bicycle.
 *
 */
public class GUIBicycle extends GUIVehicle {
   /**
    * Initialize an empty <code>GUIBicycle</code>.
    */
   public GUIBicycle() {
      super();
   }

   /**
    * Initialize a <code>GUIBicycle</code> using information
    * from <code>bicycle</code>.
    */
   public GUIBicycle(Bicycle bicycle) {
      super(bicycle);
   }

   public void createGeometry() {
      // tgroup is rebuilt on each call, so geometry built by an earlier call is dropped.
      tgroup = new TransformGroup();

      VrmlGroupJarLoader loader = new VrmlGroupJarLoader("models/bicycle.wrl");

      TransformGroup mygroup = loader.getTransformGroup();
      translate = new Transform3D();

      TransformGroup tgroup1 = new TransformGroup(translate);

      // Java 3D lets capability bits be set only before a node is live, so the write capability is
      // set here so that this group's transform can be changed later.
      tgroup1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

      super.createBehavior();
      tgroup1.addChild(rotPosInt);
      tgroup1.addChild(mygroup);
      tgroup.addChild(tgroup1);      
   }

   public String toString(String indent) {
      StringBuffer retval = new StringBuffer(indent + "RoadObject->Bicycle: id = " + id + ", "
                                             + pos.toString() );
      retval.append("\n");
      // Events are listed under the object, indented two more spaces.
      retval.append(eventsToString(indent + "  "));
      return retval.toString();
   }
}
