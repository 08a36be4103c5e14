/*
 * Builds a Java 3D vehicle model from cylinders and boxes and animates it along a Trajectory with
 * a spline interpolator. createGeometry must run after the trajectory is set, because it reads the
 * first trajectory point and initial angle to place the model. It must also run before any
 * playback call, because it creates the Alpha and interpolator that play, pause, resume and stop
 * use, and those would be null otherwise. The parts sit in a local group whose origin is the
 * vehicle's ground-level centre, with the nose towards +x. That group hangs under a writable
 * TransformGroup that carries the start pose and the interpolator, and playback is steered by
 * shifting the Alpha start time.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.behaviors.interpolators.RotPosScaleTCBSplinePathInterpolator;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;

import java.util.Date;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.planner.Trajectory;
import se.evsavia.cs.carsimvisualiser.planner.TrajectoryBehavior;

public class SimpleCar implements DynamicAccidentObject {
	// size in meters
	public float length = 3.5f;
	/**
	 * Dimensions are in metres and are read only inside createGeometry, so changing them after it
	 * has run leaves the built model unchanged.
	 */
	public float width = 1.5f;
	public float height = 1.0f;
	public float wheelRadius = 0.3f;
	public float wheelWidth = 0.25f;
	public String id = "";
	/**
	 * Root of the built model returned by getGeometry; it stays null until createGeometry runs.
	 */
	private TransformGroup movingCar;
	private RotPosScaleTCBSplinePathInterpolator rotPosInt;
	/**
	 * Starts as an empty Trajectory; setTrajectory must replace it before createGeometry, which
	 * reads its first point.
	 */
	private Trajectory traject = new Trajectory();
	private Alpha alpha;
	/**
	 * After a pause this holds the milliseconds elapsed since startTime; until the first pause it
	 * holds the wall-clock time at construction.
	 */
	private long timeStamp = (new Date()).getTime();
	/**
	 * Wall-clock time in milliseconds that the Alpha counts from.
	 */
	private long startTime;

	@Override
	public void createGeometry() {
		// The trajectory's y coordinate becomes the scene's Z, because the ground is the x-z plane
		// and y points up.
		float startXPos = traject.get(0).x;
		float startZPos = traject.get(0).y;
		Transform3D carTransform = new Transform3D();
		carTransform.set(new Vector3f(0.0f, 0.0f, 0.0f));
		// carTransform is reused for every part below; each TransformGroup copies the Transform3D
		// it is given, so the later set calls do not move groups already built.
		TransformGroup b = new TransformGroup(carTransform);

		// create appearance for car
		Appearance carAppearance = new Appearance();
		// carAppearance (dark blue) is used for the nose and windshield, carAppearance2 (red) and
		// carAppearance1 (near white) alternate on the stripes, and carWindowAppearance (grey) is
		// used for the base slab.
		Appearance carAppearance1 = new Appearance();
		Appearance carAppearance2 = new Appearance();
		Appearance carWindowAppearance = new Appearance();

		Color3f black = new Color3f(0.f, 0.f, 0.f);
		Color3f dblue = new Color3f(0.2f, 0.2f, 0.25f);
		Color3f white = new Color3f(1.f, 1.f, 1.f);
		Color3f pink = new Color3f(0.9f, 0.4f, 0.6f);
		Color3f cyan = new Color3f(0.0f, 0.0f, 0.3f);
		Color3f red = new Color3f(1.f, 0.1f, 0.1f);
		Color3f whiteish = new Color3f(0.98f,0.95f,1.f);
		Color3f grey = new Color3f(0.2f, 0.2f, 0.2f);
		// The Material arguments are ambient, emissive, diffuse and specular colours, then
		// shininess.
		Material carMaterial = new Material(cyan, dblue, cyan, white, 100.0f);
		carMaterial.setLightingEnable(true);
		carAppearance.setMaterial(carMaterial);
		
		Material carMaterial2 = new Material(red, black, red, white, 100.0f);
		carMaterial2.setLightingEnable(true);
		carAppearance2.setMaterial(carMaterial2);
		
		Material carMaterial1 = new Material(whiteish, dblue, whiteish, white, 100.0f);
		carMaterial1.setLightingEnable(true);
		carAppearance1.setMaterial(carMaterial1);
		
		Material carMaterial11 = new Material(grey, black, grey, white, 100.0f);
		carMaterial11.setLightingEnable(true);
		carWindowAppearance.setMaterial(carMaterial11);
		
		Appearance wheelAppearance = new Appearance();
		Color3f specular_blk = new Color3f(0.f, 0.f, 0.f);
		Color3f specular_wht = new Color3f(1.f, 1.f, 1.f);
		Color3f specular_gray = new Color3f(0.5f, 0.5f, 0.5f);
		Material wheelMaterial = new Material(specular_gray, specular_blk, specular_gray, specular_wht, 100.0f);
		wheelMaterial.setLightingEnable(true);
		wheelAppearance.setMaterial(wheelMaterial);
		Transform3D lwheelTransform = new Transform3D();
		// Turning the cylinder's Y axis onto Z makes each wheel's axle run across the car's width;
		// it is multiplied after the translation so the wheel turns in place.
		lwheelTransform.rotX(Math.PI / 2.0);
		// The translation replaces the whole matrix, so each wheel starts fresh. Front wheel
		// example with the defaults: x = 1.75 * 0.93 - 0.3 = 1.3275, y = 0.3 so the tyre touches y
		// = 0, z = 0.75 - 0.25 - 0.02 = 0.48; its partner below uses z = -0.48.
		carTransform.set(new Vector3f((length / 2) * 0.93f - wheelRadius, wheelRadius, width / 2 - wheelWidth - 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel = new TransformGroup(carTransform);
		wheel.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel);

		carTransform.set(new Vector3f((length / 2) * 0.93f - wheelRadius, wheelRadius, -width / 2 + wheelWidth + 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel1 = new TransformGroup(carTransform);
		wheel1.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel1);

		// Ten wheels form five left/right pairs. The three forward pairs subtract the radius:
		// factor 0.55 gives x = 0.6625 and factor 0.33 gives x = -0.0125.
		carTransform.set(new Vector3f((length / 2) * 0.55f - wheelRadius, wheelRadius, width / 2 - wheelWidth - 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel2 = new TransformGroup(carTransform);
		wheel2.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel2);

		carTransform.set(new Vector3f((length / 2) * 0.55f - wheelRadius, wheelRadius, -width / 2 + wheelWidth + 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel3 = new TransformGroup(carTransform);
		wheel3.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel3);
		
		carTransform.set(new Vector3f((length / 2) * 0.33f - wheelRadius, wheelRadius, width / 2 - wheelWidth - 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel10 = new TransformGroup(carTransform);
		wheel10.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel10);
		
		carTransform.set(new Vector3f((length / 2) * 0.33f - wheelRadius, wheelRadius, -width / 2 + wheelWidth + 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel9 = new TransformGroup(carTransform);
		wheel9.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel9);
		
		// The two rear pairs add the radius instead: factor 0.68 gives x = -1.19 + 0.3 = -0.89 and
		// factor 0.9 gives x = -1.275.
		carTransform.set(new Vector3f(-(length / 2) * 0.68f + wheelRadius, wheelRadius, width / 2 - wheelWidth - 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel11 = new TransformGroup(carTransform);
		wheel11.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel11);
		
		carTransform.set(new Vector3f(-(length / 2) * 0.68f + wheelRadius, wheelRadius, -width / 2 + wheelWidth + 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel12 = new TransformGroup(carTransform);
		wheel12.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel12);
		
		carTransform.set(new Vector3f(-(length / 2) * 0.9f + wheelRadius, wheelRadius, width / 2 - wheelWidth - 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel13 = new TransformGroup(carTransform);
		wheel13.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel13);
		
		carTransform.set(new Vector3f(-(length / 2) * 0.9f + wheelRadius, wheelRadius, -width / 2 + wheelWidth + 0.02f));
		carTransform.mul(lwheelTransform);
		TransformGroup wheel14 = new TransformGroup(carTransform);
		wheel14.addChild(new Cylinder(wheelRadius, wheelWidth, wheelAppearance));
		b.addChild(wheel14);

		carTransform = new Transform3D();
		// create a model for this thing
		Box carShape = new Box(length / 2.f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carWindowAppearance);
		// Box takes half extents, so the slab is 3.5 x 0.1 x 1.5 m. Its centre is at y = 0.05 +
		// 0.45 = 0.5, so it spans y 0.45 to 0.55.
		carTransform.set(new Vector3f(0.0f, height * 0.05f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg = new TransformGroup(carTransform);
		tg.addChild(carShape);
		b.addChild(tg);
		
		//stripes
		Box carShape2 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance2);
		// Each stripe is 2.45 m long and is centred at x = -0.525, so it runs from the rear edge
		// at -1.75 to 0.7. It is 0.1 m thick, and the centres step 0.1 from y = 0.6 to 1.4, so the
		// nine slabs stack without gaps, alternating red and near white.
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.15f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg2 = new TransformGroup(carTransform);
		tg2.addChild(carShape2);
		b.addChild(tg2);
		
		Box carShape3 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance1);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.25f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg3 = new TransformGroup(carTransform);
		tg3.addChild(carShape3);
		b.addChild(tg3);
		
		Box carShape4 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance2);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.35f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg4 = new TransformGroup(carTransform);
		tg4.addChild(carShape4);
		b.addChild(tg4);
		
		Box carShape5 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance1);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.45f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg5 = new TransformGroup(carTransform);
		tg5.addChild(carShape5);
		b.addChild(tg5);
		
		Box carShape6 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance2);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.55f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg6 = new TransformGroup(carTransform);
		tg6.addChild(carShape6);
		b.addChild(tg6);
		
		Box carShape7 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance1);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.65f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg7 = new TransformGroup(carTransform);
		tg7.addChild(carShape7);
		b.addChild(tg7);
		
		Box carShape8 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance2);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.75f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg8 = new TransformGroup(carTransform);
		tg8.addChild(carShape8);
		b.addChild(tg8);
		
		Box carShape9 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance1);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.85f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg9 = new TransformGroup(carTransform);
		tg9.addChild(carShape9);
		b.addChild(tg9);
		
		Box carShape10 = new Box(length * 0.35f, height * 0.05f, width / 2.f, Box.GENERATE_NORMALS, carAppearance2);
		carTransform.set(new Vector3f(-length * 0.15f, height * 0.95f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg10 = new TransformGroup(carTransform);
		tg10.addChild(carShape10);
		b.addChild(tg10);

		//nose
		Box carShape11 = new Box(length * 0.05f, height * 0.2f, width * 0.3f, Box.GENERATE_NORMALS, carAppearance);
		// The nose is 0.35 x 0.4 x 0.9 m and is centred at x = 1.575, so its front face lies on
		// the body's front edge at 1.75.
		carTransform.set(new Vector3f(length * 0.45f, height * 0.25f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg11 = new TransformGroup(carTransform);
		tg11.addChild(carShape11);
		b.addChild(tg11);
		
		//Windshield
		Box carShape12 = new Box(length * 0.075f, height * 0.33f, width / 2, Box.GENERATE_NORMALS, carAppearance);
		// The windshield is 0.525 m long, centred at x = 1.1375, and stands from y = 0.5 to 1.16
		// across the full width.
		carTransform.set(new Vector3f(length * 0.325f, height * 0.38f + (wheelRadius * 1.5f), 0.0f));
		TransformGroup tg12 = new TransformGroup(carTransform);
		tg12.addChild(carShape12);
		b.addChild(tg12);


		
		// place the car at the start point and rotate it according to the direction
		carTransform.set(new Vector3f(startXPos, 0.0f, startZPos));
		// rotY overwrites the whole matrix, dropping the earlier X rotation. Multiplying after the
		// translation turns the car about the vertical axis at its start point.
		lwheelTransform.rotY(traject.getInitAngle());
		carTransform.mul(lwheelTransform);
		movingCar = new TransformGroup(carTransform);
		// Without this capability the transform could not be written once the group is live.
		movingCar.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// set the behavior of this car
		TrajectoryBehavior tb = new TrajectoryBehavior(this);
		tb.createBehavior();
		alpha = tb.alpha;
		rotPosInt = tb.getBehavior();
		// Disabled so the car rests at its start pose until play is called.
		rotPosInt.setEnable(false);
		movingCar.addChild(b);
		// Behaviors run only when they are part of a live scene graph, so the interpolator travels
		// with the car's subtree.
		movingCar.addChild(rotPosInt);
	}

	@Override
	public TransformGroup getGeometry() {
		return movingCar;
	}

	@Override
	public void setTrajectory(Trajectory t) {
		traject = t;
	}

	@Override
	public Trajectory getTrajectory() {
		return traject;
	}

	@Override
	public void play() {
		// Motion begins 500 ms after the call.
		startTime = (new Date()).getTime() + 500;
		alpha.setStartTime(startTime);
		rotPosInt.setEnable(true);
	}

	@Override
	public void pause() {
		// Example: play at 1000 sets start 1500; a pause at 4500 stores 3000 ms elapsed.
		timeStamp = (new Date()).getTime() - startTime;
		rotPosInt.setEnable(false);
	}

	@Override
	public void resume() {
		// Continuing the example, a resume at 10000 sets start 7000, so the Alpha again sees 3000
		// ms elapsed and the car continues from where it stopped.
		startTime = (new Date()).getTime() - timeStamp;
		alpha.setStartTime(startTime);
		rotPosInt.setEnable(true);
	}

	@Override
	public void stop() {
		// Only disables the interpolator; the next play sets a new start time, so motion restarts
		// from the beginning.
		rotPosInt.setEnable(false);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public float getLength() {
		return length;
	}

	@Override
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
