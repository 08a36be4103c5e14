package se.evsavia.cs.carsimvisualiser.planner;

import com.sun.j3d.utils.behaviors.interpolators.RotPosScaleTCBSplinePathInterpolator;
import com.sun.j3d.utils.behaviors.interpolators.TCBKeyFrame;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.objects.DynamicAccidentObject;

/**
 * Class for creating a RotPosScaleTCBSplinePathInterpolator from a trajectory by adding knots
 */
public class TrajectoryBehavior {
	/**
	 * Read once per instance; computeInterpolationKeys reads it again, so later preference changes
	 * take effect there.
	 */
	public long duration = Preferences.properties.duration;
	public Alpha alpha;	//The controller telling how far in the trajectory the accident has progressed.
	private Trajectory traject;
	private DynamicAccidentObject target;
	private TransformGroup targetGroup;

	private boolean errorsDetected = false;

	// Objects for interpolation
	private RotPosScaleTCBSplinePathInterpolator rotPosPath;
	private TCBKeyFrame[] splineKeyFrames;
	private Point3f scaling;
	private Transform3D axisOfRotPos;
	private int posAmount; // The number of key frames
	private float[] knots;
	private Quat4f[] quats;
	private Point3f[] positions;

	public TrajectoryBehavior(DynamicAccidentObject target) {
		traject = target.getTrajectory();
		this.target = target;
		this.targetGroup = this.target.getGeometry();
		scaling = new Point3f(1.0F, 1.0F, 1.0F);
		// Loop count -1 repeats forever; duration is in seconds, so 10 gives a 10000 ms ramp.
		alpha = new Alpha(-1, duration * 1000);
		// Holds the last frame for 2 s before the loop restarts.
		alpha.setAlphaAtOneDuration(2000L);
	}

	public TrajectoryBehavior(DynamicAccidentObject target,
			TransformGroup targetGroup) {
		traject = target.getTrajectory();
		this.target = target;
		this.targetGroup = targetGroup;
		scaling = new Point3f(1.0F, 1.0F, 1.0F);
		alpha = new Alpha(-1, duration * 1000);
		alpha.setAlphaAtOneDuration(2000L);
	}

	/**
	 * 
	 * Creates the interpolator behavior from the trajectory.
	 * 
	 */
	public void createBehavior() {
		computeInterpolationKeys();
		commitInterpolator();
	}

	/**
	 * Add the behavior to the target with an offset in angle and in position
	 * 
	 * @param angle
	 *            the angle to rotate around the y axis
	 * @param offset
	 *            the offsets in x, y and z, added to the scaled positions
	 * 
	 */
	public void createBehaviorWithOffset(float angle, Vector3f offset) {
		computeInterpolationKeys();
		offsetTrajectory(angle, offset);
		commitInterpolator();
	}

	/**
	 * 
	 * Calculates the interpolation key frames.
	 * 
	 */
	public void computeInterpolationKeys() {
		duration = Preferences.properties.duration;
		// Replaces the constructor's Alpha, so a reference fetched before this call no longer
		// drives the path.
		alpha = new Alpha(-1, duration * 1000);
		alpha.setAlphaAtOneDuration(2000L);
		posAmount = traject.getAmount();
		// Leaves the arrays and key frames from any earlier call unchanged.
		if (posAmount == 0) {
			// The plan does not contain information about any key frames
			errorsDetected = true;
			return;
		}
		axisOfRotPos = new Transform3D();
		axisOfRotPos.set(new AxisAngle4f(0.0F, 0.0F, 0.0F, 0.0F));
		// The following arrays are used both for constructing the
		// TCBKeyFrames and for offsetting the trajectory if necessary
		knots = new float[posAmount];
		quats = new Quat4f[posAmount];
		positions = new Point3f[posAmount];
		splineKeyFrames = new TCBKeyFrame[posAmount];
		// The plan's 2D (x, y) maps to 3D (x, z), with height as y.
		positions[0] = new Point3f(traject.get(0).x, 0.0F, traject.get(0).y);
		float initAngle = traject.getInitAngle();
		float dummy=0.0f;
		float dummy1=0.0f;
		float dummy2=0.0f;
		Matrix4d rotationY = new Matrix4d();
		Matrix4d rotationX = new Matrix4d();
		rotationY.rotY(initAngle);
		rotationX.rotX(0.0f);
		quats[0] = new Quat4f();
		quats[0].set(rotationY);
		// The interpolator requires the first knot to be 0 and the last 1, so percentages must
		// rise to 1.0.
		knots[0] = 0.0f;
		// Linear flag 1 with zero tension, continuity and bias.
		splineKeyFrames[0] = new TCBKeyFrame(knots[0], 1, positions[0],
				quats[0], scaling, 0.0f, 0.0f, 0.0f);
		splineKeyFrames[0].debugPrint("");
		for (int i = 1; i < posAmount; i++) {
			// Heading comes from the segment arriving at point i, not the one leaving it.
			float calcAngle = Trajectory.calcAngle(new Vector2f(traject.get(i).x
					- traject.get(i - 1).x, traject.get(i).y
					- traject.get(i - 1).y));
			float overturnXAngle = traject.get(i).overturnXAngle;
			float overturnYAngle = traject.get(i).overturnYAngle;
			float abs = Math.abs((float)Math.sin(overturnXAngle) * target.getWidth() / 2);
			positions[i] = new Point3f(traject.get(i).x, abs,
					traject.get(i).y);
			// A zero-length segment has no direction, so the heading cannot be computed.
			if (positions[i].x == positions[i - 1].x
					&& positions[i].z == positions[i - 1].z) {
				// If the next position is the same as the last one,
				// keep the previous rotation
				quats[i] = new Quat4f(quats[i - 1]);
			} else {
				// Set the rotation around the y and x axes
				rotationY.rotY(calcAngle + overturnYAngle);
				rotationX.rotX(overturnXAngle);
				// The tilt is applied in the car's own frame before the heading.
				rotationY.mul(rotationX);
				quats[i] = new Quat4f();
				quats[i].set(rotationY);
			}

			// Knots are not sorted here, so the trajectory must already be in ascending order.
			knots[i] = traject.get(i).percentage;

			splineKeyFrames[i] = new TCBKeyFrame(knots[i], 1, positions[i],
					quats[i], scaling, 0.0f, 0.0f, 0.0f);
			splineKeyFrames[i].debugPrint("");
		}
	}

	/**
	 * Commit the interpolation object to the scene.
	 */
	public void commitInterpolator() {
		if (posAmount == 0) {
			// No key frames to build an interpolator from
			return;
		}
		// Must be set before the interpolator can write the transform at run time.
		targetGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		rotPosPath = new RotPosScaleTCBSplinePathInterpolator(alpha,
				targetGroup, axisOfRotPos, splineKeyFrames);
		// The default sphere has radius 1 at the origin; the behaviour only runs while the view's
		// activation region meets it.
		rotPosPath.setSchedulingBounds(new BoundingSphere());
	}

	/**
	 * @param angle
	 *            the angle to rotate around the y axis
	 * @param offset
	 *            the offsets in x, y and z
	 */
	public void offsetTrajectory(float angle, Vector3f offset) {
		// Needs computeInterpolationKeys first, since it edits its arrays in place; calling it
		// twice compounds both scale and rotation.
		Matrix4f quatMatrix = new Matrix4f();
		Matrix4f offsetRotation = new Matrix4f();
		offsetRotation.rotY(angle);
		for (int i = 0; i < posAmount; i++) {
			// Scales, then offsets: x = 10 with offset.x = 2 gives 5.
			positions[i].x = 0.3f * positions[i].x + offset.x;
			positions[i].y = 0.3f * positions[i].y + offset.y;
			positions[i].z = 0.3f * positions[i].z + offset.z;
			quatMatrix.set(quats[i]);
			// The offset rotation is multiplied on the right of each key's rotation.
			quatMatrix.mul(offsetRotation);
			quats[i].set(quatMatrix);
			// Rebuilt because the earlier key frames were built from the old values.
			splineKeyFrames[i] = new TCBKeyFrame(knots[i], 1, positions[i],
					quats[i], scaling, 0.0f, 0.0f, 0.0f);
		}
	}

	/**
	 * @return the interpolator behaviour object 
	 */
	public RotPosScaleTCBSplinePathInterpolator getBehavior() {
		return rotPosPath;
	}

	
	/**
	 * @return true if errors occurred, false otherwise 
	 */
	public boolean errors() {
		return errorsDetected;
	}

}
