package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;

/**
 * Computes what happens to a moving object when it collides with a static object.
 * The <code>endPosX</code> and <code>endPosY</code> instance variables represent the output.
 */
class StaticAccidentCalculator {

	public float xPos=0,yPos=0,endPosX=0,endPosY=0;
	public int vehiclepart=Constant.UNKNOWN_PART;
	private AccidentObject target;
	 
	/**
	 * Constructor.
	 */
	public StaticAccidentCalculator(AccidentObject target){
		this.target = target; 
	}
					
	/**
	 * Uses <code>xPos</code>, <code>yPos</code> and <code>vehiclepart</code> as input.
	 * Results are presented in the <code>endPosX</code> and <code>endPosY</code> instance variables.
	 */
	public void calculate(){
		// Simulate collision by using a CollisionPlanner
		// Skapar en CollisionPlanner
		EventCS e = new EventCS();

		e.startPosX=xPos;
		e.startPosY=yPos;

		// A fresh event stands in for the motion. The static object's position is the collision
		// point and its collision radius is both length and width, and the planner writes the
		// resulting end position into the event.
		CollisionPlanner cp=new CollisionPlanner(e);
		cp.collX = target.getXPos();
		cp.collY = target.getYPos();
		cp.vehiclepart=vehiclepart;
		cp.vehicleLength = target.getCollisionRadius();
		cp.vehicleWidth = target.getCollisionRadius();
		cp.plan();
		
		endPosX = e.endPosX;
		endPosY = e.endPosY;
	}

}
