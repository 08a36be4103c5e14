/*
 * Computes where a vehicle's movement ends for a collision event: from the event's start position
 * and the collision point (collX, collY), it writes a nearby point into the event's endPosX and
 * endPosY. Callers set collX, collY, vehiclepart and the size fields before calling plan().
 */
package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;

public class CollisionPlanner implements Planner {
	public float collX = 0;
	public float collY = 0;
	// 0: front, 1: rear, 2 and 3: the two sides
	public int vehiclepart = Constant.LEFTSIDE;
	public float vehicleLength = 3.55f;
	public float vehicleWidth = 1.25f;
	EventCS collEvent;
	private boolean errorsDetected =false;
	public CollisionPlanner(EventCS evt){
		collEvent=evt;
	}
	/**
	 * If vehiclepart matches none of the four constants, neither branch runs and the event's end
	 * position stays unchanged.
	 */
	public void plan(){

		//choose impact position
		if (vehiclepart == Constant.LEFTSIDE || vehiclepart == Constant.RIGHTSIDE){ 
			sideCollision();
		}
		if (vehiclepart == Constant.FRONT || vehiclepart == Constant.REAR){
			frontrearCollision();
		}
	}
	private void sideCollision(){
		double primAngle = 0.0, newX = 0.0, newY = 0.0;
		double primX = collEvent.startPosX;
		double primY = collEvent.startPosY;
		double secX = collX;
		double secY = collY;
		double secRadius = vehicleWidth/2.0;
		double distance = Math.sqrt(Math.pow((secX-primX), 2)+Math.pow((secY-primY), 2));
		// acos(r/d) is the angle between the start and the tangent point on the circle of radius
		// r; with d below r, or d equal to 0, the argument exceeds 1 and the result is NaN.
		double anglePositive = Math.acos(secRadius/distance);
		double angleNegative = -Math.acos(secRadius/distance);
		double x = (primX-secX);
		double y = (primY-secY);
		double baseAngle = 0.0;
		// baseAngle is the full direction from the collision point to the start: atan covers only
		// (-π/2, π/2), so x < 0 adds π; e.g. start (0,0) and collision (2,0) give 0 + π.
		if (x == 0){
			if (secY>primY){
				baseAngle = -Math.PI/2;
			}
			else{
				baseAngle = Math.PI/2;
			}
		}
		else{
			baseAngle = Math.atan(y/x);
		}
		if (x < 0){
			baseAngle += Math.PI;
		}
		double endAngle = 0;
		if (vehiclepart == Constant.RIGHTSIDE){
			endAngle = anglePositive;
		}
		else{
			endAngle = angleNegative;
		}
		// Point on the circle of half the vehicle width around the collision point
		newX = (secRadius*Math.cos(endAngle+baseAngle))+secX;
		newY = (secRadius*Math.sin(endAngle+baseAngle))+secY;
		collEvent.endPosX=(float)newX;
		collEvent.endPosY=(float)newY;
	}

	private void frontrearCollision(){
		double primAngle = 0.0, newX = 0.0, newY = 0.0;
		double primX = collEvent.startPosX;
		double primY = collEvent.startPosY;
		double secX = collX;
		double secY = collY;
		double endAngle=0;
		if (vehiclepart == Constant.REAR){
			endAngle = Math.PI;
		}
		else{
			endAngle = 0;
		}
		double x = (primX-secX);
		double y = (primY-secY);
		double baseAngle = 0.0;
		if (x == 0){
			if (secY>primY){
				baseAngle = -Math.PI/2;
			}
			else{
				baseAngle = Math.PI/2;
			}
		}
		else{
			baseAngle = Math.atan(y/x);
		}


		if (x < 0){
			baseAngle += Math.PI;
		}
		// Front (endAngle 0) puts the end half a length (1.775 by default) from the collision
		// point toward the start; rear (π) puts it on the far side.
		newX = ((vehicleLength/2.0)*Math.cos(endAngle+baseAngle))+secX;
		newY = ((vehicleLength/2.0)*Math.sin(endAngle+baseAngle))+secY;
		collEvent.endPosX=(float)newX;
		collEvent.endPosY=(float)newY;
	}
	
	public boolean errors() {
		return errorsDetected;
	}
}
