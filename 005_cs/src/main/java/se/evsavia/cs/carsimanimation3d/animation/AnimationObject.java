/*
 * Holds one animated object built from a declaration. The constructor takes the start position
 * from the first trajectory point, turns every point into a spline key frame, and resolves the
 * model, falling back to the configuration's default. createGeometry must run before getGeometry,
 * attachViewpoint or the label methods. It builds tgroup → movableObject, which carries the start
 * translation, the model and the interpolator that rewrites that transform as alpha runs.
 * movableObject also holds viewBg, the live attachment point for viewpoints and the label.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import com.sun.j3d.utils.behaviors.interpolators.KBKeyFrame;
import com.sun.j3d.utils.behaviors.interpolators.KBRotPosScaleSplinePathInterpolator;

import java.awt.Font;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Font3D;
import javax.media.j3d.Interpolator;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.TrajectoryPoint;

class AnimationObject {
    String label;
    Model model;

    /**
     * Needs transform write access because the spline interpolator updates it while the scene is
     * live.
     */
    private TransformGroup movableObject;
    private TransformGroup tgroup;
    private Transform3D translate;
    private BranchGroup viewBg;
    private BranchGroup labelBg;

    /**
     * Start pose taken from the first trajectory point. translate() uses only the position.
     */
    private float x0, y0, z0;
    private float heading0, pitch0, bank0;
    private float labeldx, labeldy, labeldz;
    boolean trackable;

    private KBKeyFrame[] keyFrames;
    private Interpolator interpolator;

    AnimationObject(AnimationDeclaration.AnimationObjectDeclaration obj,
	AnimatorConfiguration conf) {

	label = obj.label;
	labeldx = obj.labeldx;
	labeldy = obj.labeldy;
	labeldz = obj.labeldz;

	setStartPosition(obj.trajectory);
	createKeyFrames(obj.trajectory);

	trackable = obj.trackable;

	// A missing model name, or one not registered in conf.objects, falls back to
	// conf.defaultObject.
	model = (Model)conf.objects.get(obj.modelName);
	if (model == null)
	    model = (Model)conf.objects.get(conf.defaultObject);
    }


    void createGeometry(Alpha al) {
	tgroup = new TransformGroup();
	TransformGroup tg = model.getTransformGroup(al);

	translate();
	movableObject = new TransformGroup(translate);
	movableObject.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

	// Without these capabilities, viewBg children could not be added or removed once the scene is
	// live, and attach/detach and enable/disable would fail.
	viewBg = new BranchGroup();
	movableObject.addChild(viewBg);
	viewBg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	viewBg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	viewBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

	movableObject.addChild(tg);

	// The label is only built here. It appears only after enableLabel, and ALLOW_DETACH lets
	// disableLabel remove it again.
	if (label != null) {
	    System.out.println("label = " + label);
	    labelBg = new BranchGroup();
	    labelBg.setCapability(BranchGroup.ALLOW_DETACH);

	    // A 1-point font makes the text about one world unit high before the oriented scale.
	    Text3D txt = new Text3D(new Font3D(new Font("SansSerif", Font.PLAIN, 1), null),
				    label);
	    Transform3D txtTrf = new Transform3D();
	    txtTrf.set(new Vector3f(labeldx, labeldy, labeldz));
	    TransformGroup tg00 = new TransformGroup();
	    tg00.setTransform(txtTrf);

	    OrientedShape3D orientedShape3D= new OrientedShape3D();
	    orientedShape3D.addGeometry(txt);
	    tg00.addChild(orientedShape3D);

	    labelBg.addChild(tg00);

	    // ROTATE_ABOUT_POINT keeps the text facing the viewer. Constant scale 0.3 keeps its
	    // on-screen size fixed whatever the distance.
	    orientedShape3D.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
	    orientedShape3D.setConstantScaleEnable(true);
	    orientedShape3D.setScale(0.3);
	}
	tgroup.addChild(movableObject);

	// The interpolator becomes a child of the group it drives, so it lives and moves with the
	// object.
	if (keyFrames != null)
	    createInterpolator(al, movableObject);
    }

    private void translate() {
	translate = new Transform3D();
	translate.set(new Vector3f(x0, y0, z0));
    }

    TransformGroup getGeometry() {
	return tgroup;
    }

    private void setStartPosition(AnimationDeclaration.Trajectory3d traj) {
	// A trajectory with no points throws ArrayIndexOutOfBoundsException here, before any key
	// frames are made.
	TrajectoryPoint startPos = traj.points[0];

	x0 = startPos.x;
	y0 = startPos.y;
	z0 = startPos.z;
	heading0 = startPos.heading;
	pitch0 = startPos.pitch;
	bank0 = startPos.bank;
    }


    /**
     * Each point's alpha becomes the knot, so the points must be ordered in time from 0 to 1. The
     * linear flag is 0, which means spline, and tension, continuity and bias are all 0.
     */
    private void createKeyFrames(AnimationDeclaration.Trajectory3d traj) {
	if (traj.points.length == 1) {
	    // If the vehicle doesn't change position during the
	    // episode, i.e. it doesn't move at all, then we create
	    // two key frames here with the same geometry parameters
	    // in order to avoid later errors caused by missing
	    // keyframes.
	    keyFrames = new KBKeyFrame[2];
	    TrajectoryPoint point = traj.points[0];

	    Point3f position = new Point3f(point.x, point.y, point.z);
	    float heading = point.heading;
	    float pitch = point.pitch;
	    float bank = point.bank;
	    Point3f scale = new Point3f(point.xscale, point.yscale, point.zscale);

	    keyFrames[0] = new KBKeyFrame(0.0f, 0, position, heading, pitch, bank, scale, 0.0f, 0.0f, 0.0f);
	    keyFrames[1] = new KBKeyFrame(1.0f, 0, position, heading, pitch, bank, scale, 0.0f, 0.0f, 0.0f);
	}
	else {
	    keyFrames = new KBKeyFrame[traj.points.length];
	    for (int i = 0; i < traj.points.length; i++) {
		TrajectoryPoint point = traj.points[i];
		Point3f position = new Point3f(point.x, point.y, point.z);
		float heading = point.heading;
		float pitch = point.pitch;
		float bank = point.bank;
		Point3f scale = new Point3f(point.xscale, point.yscale, point.zscale);
		float alpha = point.alpha;

		keyFrames[i] = new KBKeyFrame(alpha, 0, position, heading, pitch, bank, scale, 0.0f, 0.0f, 0.0f);
	    }
	}
    }

    private void createInterpolator(Alpha al, TransformGroup tg) {
	Transform3D axisOfTransform = new Transform3D();
	interpolator = new KBRotPosScaleSplinePathInterpolator(al, tg, axisOfTransform, keyFrames);

	BoundingSphere bounds =
	    new BoundingSphere(new Point3d(0.0,0.0,0.0), 10000000000.0);
	interpolator.setSchedulingBounds(bounds);

	tg.addChild(interpolator);
    }


    /**
     * The view then rides along with the object's animated transform.
     */
    void attachViewpoint(BranchGroup view) {
	viewBg.addChild(view);
    }

    void detachViewpoint(BranchGroup view) {
	viewBg.removeChild(view);
    }

    /**
     * Does nothing when the declaration had no label.
     */
    void enableLabel() {
	if (labelBg != null)
	    viewBg.addChild(labelBg);
    }

    void disableLabel() {
	if (labelBg != null)
	    viewBg.removeChild(labelBg);
    }

}
