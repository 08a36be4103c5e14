/*
 * Wraps a VRML resource name as a Model; the Alpha argument is ignored.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import javax.media.j3d.Alpha;
import javax.media.j3d.TransformGroup;

/**
 * VRML model.
 */
class VRMLModel implements Model {

  private String modelFileName;

  VRMLModel(String modelFileName) {
    this.modelFileName = modelFileName;
  }

  public TransformGroup getTransformGroup(Alpha anim) {
    System.out.println("Trying to load VRML model file: "+modelFileName);
	// A fresh loader reads the file on every call.
	return new VrmlGroupJarLoader(modelFileName).getTransformGroup();
  }
}
