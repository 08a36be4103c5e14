/*
 * Shows a 2CV VRML model, scaled down, at the first point of its trajectory, and animates it along
 * that trajectory with a spline interpolator built by TrajectoryBehavior. Call setTrajectory
 * before createGeometry, because geometry creation reads the first point and the initial angle.
 * createGeometry must also run before play, pause, resume or stop, since they use the alpha and
 * interpolator it creates. attachViewpoint can add a second interpolator that moves the universe's
 * view platform, and the playback methods give its alpha the same start time as the car's.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.behaviors.interpolators.RotPosScaleTCBSplinePathInterpolator;

import java.util.Date;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.PositionInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.AccidentUniverse;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;
import se.evsavia.cs.carsimvisualiser.planner.Trajectory;
import se.evsavia.cs.carsimvisualiser.planner.TrajectoryBehavior;

public class FrenchDuck implements DynamicAccidentObject {

    private String id = "";

    private TransformGroup movingCar;
    private TransformGroup movingViewpointLocation;
    private TransformGroup movingViewpointAngle;
    private VrmlGroupJarLoader vgl;

    private RotPosScaleTCBSplinePathInterpolator rotPosInt;
    private RotPosScaleTCBSplinePathInterpolator rotPosIntViewpointLocation = null;
    
    /**
     * createGeometry and both viewpoint methods read point 0, so the trajectory set here needs at
     * least one point.
     */
    private Trajectory traject = new Trajectory();

    private Alpha alpha, alphaView;
    /**
     * pause overwrites this with the playback time elapsed in milliseconds, which resume then
     * uses.
     */
    private long timeStamp = new Date().getTime(); 
    private long startTime;
    
    private AccidentUniverse au;
    
    public FrenchDuck() {
    }
    
    public FrenchDuck(AccidentUniverse au) {
    	this.au = au;
    }

    /**
     * Renders the car at the traject starting position.
     */
    public void createGeometry() {
    	// creates a car at the first position on the traject
    	float x = traject.get(0).x;
        float y = traject.get(0).y;
        vgl = new VrmlGroupJarLoader("2CVV3.wrl");  // the 2cv geometry
        // The 0.3 scale sits on the model's own group, so it does not scale the position set on
        // movingCar below.
        Transform3D scale = new Transform3D();
        scale.setScale(0.3);
        TransformGroup tg = vgl.getTransformGroup();
        tg.setTransform(scale);
        Transform3D position = new Transform3D();
        Transform3D orientation = new Transform3D();
        // The trajectory's y becomes the scene's Z axis, so the car stays on the y = 0 plane;
        // multiplying position by orientation rotates the model first and then translates it.
        position.set(new Vector3f(x, 0.0f, y));
        orientation.rotY(traject.getInitAngle());
        position.mul(orientation);
        movingCar = new TransformGroup(position);
        // The interpolator writes this group's transform while the scene is live, which needs this
        // capability.
        movingCar.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        TrajectoryBehavior tb = new TrajectoryBehavior(this);
        tb.createBehavior();
        alpha = tb.alpha;
        rotPosInt = tb.getBehavior();
        // Kept disabled so the car waits at its start pose until play.
        rotPosInt.setEnable(false);
        
        movingCar.addChild(tg);
        movingCar.addChild(rotPosInt);		
    }

    public TransformGroup getGeometry() {
        return movingCar;
    }

    public void setTrajectory(Trajectory traject) {
        this.traject = traject;
    }

    public Trajectory getTrajectory() {
        return traject;
    }
     
    public void play() {
        // Starting one second in the future gives a short delay before motion begins.
        startTime = new Date().getTime() + 1000;
        alpha.setStartTime(startTime);
        rotPosInt.setEnable(true); 
        
        if (rotPosIntViewpointLocation != null) {
        	alphaView.setStartTime(startTime);
        	rotPosIntViewpointLocation.setEnable(true);
        }
    }
    
    public void pause() {
    	// Elapsed time since start; for example, started at 10000 ms and paused at 13500 ms gives
    	// 3500.
    	timeStamp = new Date().getTime() - startTime;
        rotPosInt.setEnable(false); 
        if (rotPosIntViewpointLocation != null) rotPosIntViewpointLocation.setEnable(false); 
    }
    
    public void resume() {
    	// Moves the start back by the elapsed time, so resuming at 20000 ms gives 16500 and the
    	// alpha continues from 3500 ms.
    	startTime = new Date().getTime() - timeStamp;
    	alpha.setStartTime(startTime);
        rotPosInt.setEnable(true);
        
        if (rotPosIntViewpointLocation != null) {
        	alphaView.setStartTime(startTime);
        	rotPosIntViewpointLocation.setEnable(true);
        }
    }
    
    /**
     * Only disables the interpolators; the next play sets a new start time, so the animation
     * begins again.
     */
    public void stop() {
        rotPosInt.setEnable(false);
        if (rotPosIntViewpointLocation != null) rotPosIntViewpointLocation.setEnable(false);
    }
    
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;		
	}
	
	/**
	 * Fixed size values; attachViewpoint uses the height and width to offset the camera.
	 */
	public float getLength() {
		return 3.55f;
	}
	
	public float getWidth() {
		return 1.25f;
	}
	
	public float getHeight() {
		return 1.25f;
	}
    
	public void attachViewpoint() {
		float x = traject.get(0).x;
        float y = traject.get(0).y;
		Transform3D transform = new Transform3D();
		TransformGroup zoomedOut = au.getUniverse().getViewDirectionTransform();
		// With height and width 1.25 this offset is (0, -0.625, about -6.042).
		Vector3f loc = new Vector3f(-0.0f, -0.0f - getHeight()/2, -20.0f/3.0f + getWidth()/2);
		// Resets the view direction to identity, so only the view platform interpolator places the
		// camera.
		zoomedOut.setTransform(transform);
		
		TransformGroup tr = au.getUniverse().getViewPlatformTransform();
		TrajectoryBehavior tb = new TrajectoryBehavior(this, tr);
        tb.createBehaviorWithOffset(-(float)Math.PI/2, loc);
        alphaView = tb.alpha;
        rotPosIntViewpointLocation = tb.getBehavior();
        // Disabled until play, which starts it on the same time as the car's alpha.
        rotPosIntViewpointLocation.setEnable(false);        
        tr.addChild(rotPosIntViewpointLocation);                    
	}

	public void attachViewpointOld() {
    	// Move viewpoint with car
        float x = traject.get(0).x;
        float y = traject.get(0).y;
        TransformGroup zoomedOut = au.getUniverse().getViewDirectionTransform();
        Transform3D viewpoint = new Transform3D();
        Vector3f loc = new Vector3f(0.0f, -1.0f, -6.0f);
        viewpoint.rotY(-Math.PI/2 + traject.getInitAngle()); 
        System.out.println(traject.getInitAngle());
        Transform3D shift = new Transform3D();
        shift.setTranslation(new Vector3f(-6.0f, -0.5f, 0.0f));
        viewpoint.mul(shift);
        zoomedOut.setTransform(viewpoint);
        
        TransformGroup tr = au.getUniverse().getViewPlatformTransform();
        Transform3D trans = new Transform3D();
        trans.rotY(Math.PI/2);        
        // Reuses the car's alpha, so createGeometry must run first; it moves from x/3 - 1 to 4
        // along an axis turned π/2 about Y.
        PositionInterpolator positionInt = new PositionInterpolator(alpha, tr, trans, x/3 - 1, 4.0f);
        positionInt.setSchedulingBounds(new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0));
        tr.addChild(positionInt);              	    	
	}
}
