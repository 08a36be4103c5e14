/*
 * Supplies a model's scene-graph subtree, given an animation Alpha.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import javax.media.j3d.Alpha;
import javax.media.j3d.TransformGroup;

public interface Model {

  TransformGroup getTransformGroup (Alpha anim);
}
