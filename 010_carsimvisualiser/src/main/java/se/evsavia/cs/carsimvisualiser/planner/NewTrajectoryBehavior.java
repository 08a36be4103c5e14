/*
 * Turns one dynamic object's path positions into a looping Java 3D spline animation.
 * computeInterpolationKeys gathers the path positions of every event in iteration order and maps
 * each to a position (x, 0, y) and a yaw quaternion taken from the direction of travel. It then
 * stores them as TCB key frames on knots that rise to 1. commitInterpolator wraps those frames in
 * a RotPosScaleTCBSplinePathInterpolator driven by the shared Alpha, and createBehaviorWithOffset
 * runs offsetTrajectory in between to scale, shift and turn the keys. The key arrays are shared
 * instance state, so computeInterpolationKeys has to run before offsetTrajectory or
 * commitInterpolator.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import com.sun.j3d.utils.behaviors.interpolators.RotPosScaleTCBSplinePathInterpolator;
import com.sun.j3d.utils.behaviors.interpolators.TCBKeyFrame;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICompassDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEvent;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPathPosition;

public class NewTrajectoryBehavior{
	/**
	 * Multiplied by 1000 for the Alpha, so it counts seconds; computeInterpolationKeys reads it
	 * again, so later preference changes take effect.
	 */
	public long duration = Preferences.properties.duration;
	public Alpha alpha;
	private GUIDynamicObject moving_object;
	private TransformGroup targetGroup;
	private boolean errorsDetected = false;
	private boolean noPath = false;
	private RotPosScaleTCBSplinePathInterpolator rotPosPath;
	private TCBKeyFrame[] splineKeyFrames;
	private Point3f scaling;
	private Transform3D axisOfRotPos;
	private int posAmount;
	private float[] knots;
	private Quat4f[] quats;
	private Point3f[] positions;
	
	public NewTrajectoryBehavior(GUIDynamicObject object){
		moving_object = object;
		targetGroup = moving_object.getGeometry();	
		scaling = new Point3f(1,1,1);
		// A loop count of -1 repeats forever; each pass rises over duration*1000 ms and then holds
		// at one for 2000 ms.
		alpha = new Alpha(-1, duration*1000);
		alpha.setAlphaAtOneDuration(2000);
	}
	/**
	 * Constructor. Assigns the values to the instance variables.
	 */
	public NewTrajectoryBehavior(GUIDynamicObject object, TransformGroup group){
		moving_object = object;
		targetGroup = group;
		scaling = new Point3f(1,1,1);
		alpha = new Alpha(-1, duration*1000);
		alpha.setAlphaAtOneDuration(2000);

	}
	/**
	 * Returns true only when the object had no path positions, meaning no interpolator was built.
	 */
	public boolean createBehavior(){
		computeInterpolationKeys();
		if(!noPath){
			commitInterpolator();
			return false;
		}else{
			return true;
		}
	}
	public void createBehaviorWithOffset(float angle, Vector3f offset){
		computeInterpolationKeys();
		if(!noPath){
			offsetTrajectory(angle, offset);
			commitInterpolator();
		}
  	
  	
	}
  /**
   * Calculates the interpolation keys and stores them in the splineKeyFrames array.
   */
	public void computeInterpolationKeys(){
		// A new Alpha replaces the old one here, so an Alpha fetched earlier through getAlpha no
		// longer drives the interpolator.
		duration = Preferences.properties.duration;
		alpha = new Alpha(-1, duration*1000);
		alpha.setAlphaAtOneDuration(2000);
		Vector allPositions = new Vector();
		int eventCount = 0;
		Iterator eventIterator = moving_object.getEventIterator();
	
		// Add all path positions
		while (eventIterator.hasNext()){
			GUIEvent event = (GUIEvent)eventIterator.next();
			eventCount++;
			Vector pathPositions = event.getPathPositions();
			for (int j=0; j<pathPositions.size(); j++){
		  		allPositions.add(pathPositions.elementAt(j));
			}
		}
	
		posAmount = allPositions.size();
		// With no positions the arrays keep their previous contents and noPath makes both create
		// methods skip committing.
		if (posAmount == 0){
			System.out.println("No path positions in object: "+moving_object.getId());
			noPath = true;
			return;
		}
	
	
		axisOfRotPos = new Transform3D();
	
		knots = new float[posAmount];
	
		quats = new Quat4f[posAmount];
		positions = new Point3f[posAmount];
		splineKeyFrames = new TCBKeyFrame[posAmount];
	
	
		// Set up initial positions and rotations
		GUIPathPosition p0 = (GUIPathPosition)allPositions.elementAt(0);
		// The 2D plan maps onto the 3D ground plane, with x to x, y to z and height 0.
		positions[0] = new Point3f((float)p0.getX(), 0.0f, (float)p0.getY());
		
	
		// Hämta start (y)rotation
		float initAngle = 0.0f;
		// calcAngle returns a signed angle in -π..π. Any other direction leaves initAngle at 0.
		if (moving_object.getInitDirection()==GUICompassDirection.EAST){ initAngle = calcAngle(new Vector2f(-1.0f, 0.0f)); }
		else if (moving_object.getInitDirection()==GUICompassDirection.NORTH){ initAngle = calcAngle(new Vector2f(0.0f, -1.0f)); }
		else if (moving_object.getInitDirection()==GUICompassDirection.SOUTH){ initAngle = calcAngle(new Vector2f(0.0f, 1.0f)); }
		else if (moving_object.getInitDirection()==GUICompassDirection.WEST){ initAngle = calcAngle(new Vector2f(1.0f, 0.0f)); }
		
		// The compass heading comes first: EAST gives calcAngle(-1, 0) = atan2(1, 0) = π/2, and
		// the position's own rotation is added on top.
		initAngle += (float)p0.getRotationAngle();

		float initYRotRad = 0f;
		float initXRotRad = 0f;
		float initZRotRad = 0f;
	
		Matrix4d rotYMatrix = new Matrix4d();
		Matrix4d rotXMatrix = new Matrix4d();
	
		rotYMatrix.rotY(initAngle);
		rotXMatrix.rotX(initXRotRad);
		quats[0] = new Quat4f();
		
		quats[0].set(rotYMatrix);
		knots[0] = 0.0f;
	
	
		// Skapa första keyframe
		// knot, linear flag, position, rotation, scale, tension, continuity, bias
		splineKeyFrames[0] = new TCBKeyFrame(knots[0], 1, positions[0], quats[0], scaling, 0,0,0);
		splineKeyFrames[0].debugPrint("");
		System.out.println("\n\n***" + "Next frame" + "***\n"); 
	
	
		for (int i=1; i<posAmount; i++){
			GUIPathPosition p = (GUIPathPosition)allPositions.elementAt(i-1);
			GUIPathPosition pp = (GUIPathPosition)allPositions.elementAt(i);

			// Get current angle
			Vector2f direction = new Vector2f((float)(pp.getX() - p.getX()), 
							  -(float)(pp.getY() - p.getY()));
			System.out.println("Current position: (" + pp.getX() + ", " + pp.getY() + ")"); 	
			System.out.println("Previous position: (" + p.getX() + ", " + p.getY() + ")"); 
			// The y delta is negated: a step from (0,0) to (5,0) gives atan2(-5, 0) = -π/2, and
			// one from (0,0) to (0,5) gives direction (0,-5), so atan2(0, -5) = π.
			float YRotRad = calcAngle(direction);
			YRotRad += (float)pp.getRotationAngle();
			System.out.println(pp.getRotationAngle());
			

			System.out.println("Angle = " + YRotRad);

			// initZRotRad is 0, so every key keeps height 0 like the first.
			positions[i] = new Point3f((float)pp.getX(), initZRotRad, (float)pp.getY());

	  			// A repeated position has no direction, so the previous orientation is copied and
	  			// the object keeps its heading while standing.
	  			if ( (positions[i].x == positions[i-1].x) &&
		       (positions[i].z == positions[i-1].z)
				)
	    			{
	    			quats[i] = new Quat4f(quats[i-1]);
	    			}
	  			else
	    			{
			  // Both initial offsets are 0, so the X rotation is identity and the quaternion holds
			  // only the yaw.
			  rotYMatrix.rotY(YRotRad + initYRotRad);
			  rotXMatrix.rotX(initXRotRad);
			  rotYMatrix.mul(rotXMatrix);
			  quats[i] = new Quat4f(); //skapa ny quat
			  quats[i].set(rotYMatrix); //s0tta quaten a matrisen
		  			}	    
		
		
			// The first knot is 0 and the last is 1; with posAmount 4 the knots are 0, 0.5, 0.75
			// and 1.
			knots[i] = (i+1.0f)/posAmount;
		
			// knot, linear flag, position, rotation, scale, tension, continuity, bias
			splineKeyFrames[i] = new TCBKeyFrame(knots[i], 1, positions[i], quats[i], scaling, 0,0,0);
	  
				    splineKeyFrames[i].debugPrint("");
			System.out.println("\n\n***" + "Next frame" + "***\n"); 
		}//end for i< posAmount
	}//end compute()
	
	public void commitInterpolator(){
		// The interpolator writes this group's transform, which needs this capability.
		targetGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		rotPosPath = new RotPosScaleTCBSplinePathInterpolator(alpha, targetGroup, axisOfRotPos, splineKeyFrames);
		// A default BoundingSphere has radius 1 at the origin, and the interpolator runs only
		// while the view's activation region meets it.
		rotPosPath.setSchedulingBounds(new BoundingSphere());
	}
	
	public void offsetTrajectory(float angle, Vector3f pos){
		Matrix4f matrix = new Matrix4f();
		Matrix4f rotYMatrix = new Matrix4f();
		rotYMatrix.rotY(angle);
		
		for (int i=0; i<posAmount; i++){
			// Each coordinate is scaled by 0.3 about the origin and then shifted, so x = 10 with
			// pos.x = 2 becomes 5; the change is in place, so a second call compounds it.
			positions[i].x = 0.3f * positions[i].x + pos.x;
			positions[i].y = 0.3f * positions[i].y + pos.y;
			positions[i].z = 0.3f * positions[i].z + pos.z;			
			
			matrix.set(quats[i]);
			// The extra yaw is multiplied on after the existing rotation of each key.
			matrix.mul(rotYMatrix);
			quats[i].set(matrix);
			
						// The key frame is rebuilt from the updated position and quaternion so
						// commitInterpolator uses the offset values.
						splineKeyFrames[i] = new TCBKeyFrame(knots[i], 1, positions[i], quats[i], scaling, 0,0,0);
		}
	}
	
	 /**
	   * return the interpolator.
	   * @return interpolator the RotPosScaleTCBSplinePathInterpolator
	   */
	public RotPosScaleTCBSplinePathInterpolator getInterpolator(){
		// Null until commitInterpolator has run.
		return rotPosPath;
	}
	
	 /**
	   * return the alpha.
	   * @return alpha the Alpha of the interpolator
	   */
	public Alpha getAlpha(){
		return alpha;
	}
	
	/**
	 * Converts a vector to its angle to the (0, 1) vector.
	 */
	private float calcAngle(Vector2f v){
		// Signed angle, so mirrored vectors give opposite results.
		float angle = (float)Math.atan2(-v.x, v.y);
		System.out.println("angle = " + angle);
		return angle;
	}
	
	
	/**
	 * Returns true if errors were detected.
	 */
	public boolean errors() {
		return errorsDetected;
	}

}
