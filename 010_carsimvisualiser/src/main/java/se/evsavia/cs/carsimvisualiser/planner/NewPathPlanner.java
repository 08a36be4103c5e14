/*
 * Turns the events of each dynamic road object in a scene into lists of path positions for
 * drawing. plan reads the road configuration once, deriving a roundabout's outer radius when the
 * road is a roundabout. It then walks every object and, for each of its events in order, appends a
 * start position followed by points shaped by the event's type, turn direction and compass
 * heading. Each event's span runs from its own position to the next event's position, so event
 * order decides the geometry. currQuadrant serves only the roundabout exit arc.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import java.util.Iterator;
import java.util.Vector;

import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAccelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBackOff;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBend;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBounce;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICatchFire;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIChangeLane;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICompassDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICrossroad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDecelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDrivingForward;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEvent;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILeaveRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverride;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOvertake;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverturn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPathPosition;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadConfig;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRotate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoundabout;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISeparate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISlide;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStop;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStraightRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITCrossing;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITurn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIUTurn;

/**
 * Results are delivered by adding positions to the events held in the template rather than by a
 * return value, and errors reports false in every case.
 */
public class NewPathPlanner implements Planner{
	/**
	 * Scene template that supplies the road configuration and the object iterator; plan adds path
	 * positions to the events it holds.
	 */
	GUITemplate gt;
	/**
	 * Number of shape points generated per event; the straight-line steps divide the start-to-stop
	 * distance by it, so with zero the steps become infinite or NaN and every loop adds nothing.
	 */
	int numPoints;
	/**
	 * Sweep of the circulating arc for a left turn in a roundabout; a right turn uses this value
	 * minus 180, that is 50 degrees.
	 */
	float roundaboutAngleLeft = 230;//in degrees
	float roundaboutAngleForward = 140;//in degrees
	/**
	 * Sweep of the entry and exit arcs of a roundabout turn, and also the offset subtracted from
	 * the heading's angle to find where circulation starts.
	 */
	float roundaboutAngleEnter = 70;//in degrees
	/**
	 * Radius of the roundabout entry and exit arcs, fixed and independent of the road widths.
	 */
	double roundaboutEnterRadius = 3; //m

	
	//Constructors 
	public NewPathPlanner(GUITemplate gt){
		// Defaults to 10 points per event.
		this.gt=gt;
		numPoints=10;
	}
	/**
	 * numPoints is stored as given, with no range check.
	 */
	public NewPathPlanner(GUITemplate gt, int numPoints){
		this.gt=gt;
		this.numPoints=numPoints;
	}
	
		
	/**
	 * Works in two stages: read the road configuration, then for every event of every dynamic
	 * object record a start point, shape points and, for a final colliding event, the collision
	 * position.
	 */
	@Override
	public void plan() {
		
		// These two angles are reset for each object, not per event. Each
		// Overturn or Rotate event subtracts a further quarter turn, and every later point of that
		// object is built with the values reached so far.
		double overturnAngle=0;
		double rotateAngle=0;
		
		
		// Raw iterator; each element is cast to GUIRoadObject, so any other element type throws
		// ClassCastException.
		Iterator it;
		
		
		//
		// Get road configuration
		//
		GUIRoadConfig roadConfiguration = gt.getScene().getRoadConfiguration();
		float roadWidth;
		// Stays 0 for every configuration except a roundabout; only the roundabout branches of
		// DrivingForward and Turn read it.
		float roundaboutOuterRadius = 0;
		
		if (roadConfiguration instanceof GUIStraightRoad) {
			roadWidth=(((GUIStraightRoad)roadConfiguration).getWidth());
		} else if (roadConfiguration instanceof GUIRoundabout) {
			// Twice the sum of ring width and inner radius; width 4 and inner radius 6 give 20. It
			// bounds the square skip area for driving forward and, less one lane width and halved,
			// gives the circulating radius.
			roundaboutOuterRadius=2*(((GUIRoundabout) roadConfiguration).getWidth()+((GUIRoundabout) roadConfiguration).getInnerRadius());
			// getRoad may return null, in which case a single lane width is used instead.
			GUIStraightRoad sr1 = ((GUIRoundabout) roadConfiguration).getRoad(0);
			float firstRoadWidth;
			if (sr1!=null){
				firstRoadWidth=sr1.getWidth();
			}else{
				firstRoadWidth=GUIRoadConfig.getLaneWidth();
			}
			GUIStraightRoad sr2 = ((GUIRoundabout) roadConfiguration).getRoad(1);
			float secondRoadWidth;
			if (sr2!=null){
				secondRoadWidth=sr2.getWidth();
			}else{
				secondRoadWidth=GUIRoadConfig.getLaneWidth();
			}
			
		} else if (roadConfiguration instanceof GUIBend) {
			float bendOuterRadius=(((GUIBend) roadConfiguration).getWidth()+((GUIBend) roadConfiguration).getInnerRadius());
				
		} else if (roadConfiguration instanceof GUITCrossing) {
			float mainWidth=((GUITCrossing) roadConfiguration).getMain().getWidth();
			float incomingWidth=((GUITCrossing) roadConfiguration).getIncoming().getWidth();
		} else if (roadConfiguration instanceof GUICrossroad) {
			GUIStraightRoad sr1 = ((GUICrossroad) roadConfiguration).getRoad(0);
			float crossroadRoadNorth;
			if (sr1!=null){
				crossroadRoadNorth=sr1.getWidth();
			}else{
				crossroadRoadNorth=GUIRoadConfig.getLaneWidth();
			}
			GUIStraightRoad sr2 = ((GUICrossroad) roadConfiguration).getRoad(1);
			float crossroadRoadEast;
			if (sr2!=null){
				crossroadRoadEast=sr2.getWidth();
			}else{
				crossroadRoadEast=GUIRoadConfig.getLaneWidth();
			}
			
		} else {
			// Any other configuration falls back to its generic width; a null configuration
			// matches no instanceof test and throws NullPointerException here.
			System.out.println("Unknown road configuration");
			roadWidth=(roadConfiguration.getWidth());
		}
		
		
		/**
		 * Plan movements for all objects
		 *
		 */
		it=gt.getObjectIterator();
		while (it.hasNext()) {
			//Get object
			GUIRoadObject currentObject = (GUIRoadObject) it.next();
			// Only dynamic objects get paths; other road objects are passed over without output.
			if (currentObject instanceof GUIDynamicObject) {
				System.out.println(((GUIDynamicObject)currentObject).getId()+":");
				GUIDynamicObject currentDynamicObject=(GUIDynamicObject)currentObject;
				// Reset here so one object's rotation and overturn do not carry into the next
				// object.
				overturnAngle=0;
				rotateAngle=0;
				
				//Get events
				Vector events=currentDynamicObject.getEvents();
				
				
				/*
				 * Plan every event
				 * 
				 */
				for (int i=0;i<events.size();i++){
					// Set only in the collision branch, which makes the collision partner's exact
					// position the event's last point.
					boolean endPositionKnown=false;
					//Get current event
					GUIEvent currentEvent = (GUIEvent) events.elementAt(i);
					//
					// IMPORTANT
					// establish start and end positions for current movement
					// the start position is the event's position; the end position is the next event's position if there is one,
					// otherwise the position of the collision reference, if any, otherwise the origin
					//
					GUIPathPosition startPosition = new GUIPathPosition(currentEvent.getPosition());
					GUIPathPosition stopPosition;
					if (i<events.size()-1){
						stopPosition = new GUIPathPosition(((GUIEvent)events.elementAt(i+1)).getPosition());
					}
					else if (currentEvent.getCollisionReference()!=null){
						//Get end position
						stopPosition = new GUIPathPosition(currentEvent.getCollisionReference().getPosition());
						endPositionKnown=true;
					}
					else{
						// A final event with no collision aims at the origin; with start (10,5)
						// and 10 points its straight steps are -1 in X and -0.5 in Y.
						stopPosition = new GUIPathPosition(0,0);
					}
					System.out.println(" Event positions: ");
					System.out.println(startPosition.toString("  "));
					System.out.println(stopPosition.toString("  "));

					//The step between points
					double yStep = 	(stopPosition.getX()-startPosition.getX())/(numPoints);
					double xStep = 	(stopPosition.getY()-startPosition.getY())/(numPoints);
					// The start is the first point of every event, added before the type dispatch.
					currentEvent.addPathPosition(startPosition);
					// Event types matching none of the branches, and the Stop and Separate
					// branches, add nothing beyond the start and the optional collision position.
					if (currentEvent instanceof GUIAccelerate) {
						// The heading picks the moving axis: EAST and WEST advance only X, NORTH
						// and SOUTH only Y, and any other heading keeps the X default. The other
						// coordinate stays at its start value, so with the example steps an EAST
						// event gives (1,0), (2,0) up to (10,0), ignoring the 4 units of Y.
						int xDir=1;
						int yDir=0;
						GUIPathPosition nextPathPosition=startPosition;
						if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
							xDir=1;
							yDir=0;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
							xDir=0;
							yDir=1;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
							xDir=0;
							yDir=1;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
							xDir=1;
							yDir=0;
						}
						for (int j=0;j<numPoints;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUIBackOff) {
						//give situation and position
						
						GUIPathPosition nextPathPosition=startPosition;
						// Evenly spaced straight line: after numPoints steps the last point
						// reaches the stop position, up to rounding.
						for (int j=0;j<numPoints;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUIBounce) {
						GUIPathPosition nextPathPosition=startPosition;
						// Same even interpolation from start toward stop as BackOff.
						for (int j=0;j<numPoints;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
						
					} else if (currentEvent instanceof GUICatchFire) {
						
						GUIPathPosition nextPathPosition = startPosition;
						// Adds a single point one step toward the stop position, so the object
						// covers only a tenth of the span with the default 10 points.
						nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
						currentEvent.addPathPosition(nextPathPosition);
						
					} else if (currentEvent instanceof GUIChangeLane) {
						GUIPathPosition nextPathPosition=startPosition;
						// Integer third of numPoints: with 10 points each tier has 3 and the event
						// records 9, ending one step short of the stop along the heading. With
						// fewer than 3 points the tiers are empty and only the start is recorded.
						int tier=numPoints/3;
						int xDir=1;
						int yDir=0;
						if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
							xDir=1;
							yDir=0;
							// The cross-axis step is tripled because only the middle tier moves
							// sideways; with start (0,0), stop (10,3) and 10 points, xStep becomes
							// 0.9 and the middle tier reaches Y 2.7.
							xStep = xStep*3;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
							yDir=1;
							xDir=0;
							yStep = yStep*3;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
							yDir=1;
							xDir=0;
							yStep = yStep*3;

						}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
							xDir=1;
							yDir=0;
							xStep = xStep*3;

						}
						
						// First tier moves only along the heading axis, staying in the old lane.
						for (int j=0;j<tier;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
						// Middle tier moves on both axes, using the tripled cross step to shift
						// lanes.
						for (int j=0;j<tier;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
						// Last tier again moves only along the heading; the example continues with
						// (7,2.7), (8,2.7), (9,2.7).
						for (int j=0;j<tier;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUIDecelerate) {
						
						GUIPathPosition nextPathPosition=startPosition;
						// Points are evenly spaced, so deceleration does not change their spacing.
						for (int j=0;j<numPoints;j++){
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUIDrivingForward) {
						GUIPathPosition nextPathPosition=startPosition;
						// Axis choice is the same as for Accelerate.
						int xDir=1;
						int yDir=0;
						if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
							xDir=1;
							yDir=0;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
							yDir=1;
							xDir=0;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
							yDir=1;
							xDir=0;
						}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
							xDir=1;
							yDir=0;
						}
						// Inside the roundabout area, points are computed but not recorded, so the
						// path jumps across it. The area is a square test of |x| and |y| against
						// roundaboutOuterRadius, measured from the origin. Leaving needs either
						// coordinate past the bound; entering needs both below it.
						if (roadConfiguration instanceof GUIRoundabout){
							boolean isInside=false;
							if (Math.abs(nextPathPosition.getX()+yStep)<roundaboutOuterRadius && (Math.abs(nextPathPosition.getY()+xStep)<roundaboutOuterRadius) ){
								isInside=true;
							}
							
							// Each switch test looks one step ahead. Tracing outer radius 20,
							// EAST, start (-30,0), stop (30,0), 10 points: -24 is recorded and
							// flips the flag, -18 through 18 are computed but dropped, and 24 and
							// 30 are recorded, so the path jumps from -24 to 24.
							for (int j=0;j<numPoints;j++){
								if (isInside){
									nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
									if (Math.abs(nextPathPosition.getX()+(xDir*yStep))>roundaboutOuterRadius || (Math.abs(nextPathPosition.getY()+(yDir*xStep))>roundaboutOuterRadius) ){
										isInside=false;
									}									
								}else {
									nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
									if (Math.abs(nextPathPosition.getX()+(xDir*yStep))<roundaboutOuterRadius && (Math.abs(nextPathPosition.getY()+(yDir*xStep))<roundaboutOuterRadius) ){
										isInside=true;
									}
									// Only points computed while outside the area are added.
									currentEvent.addPathPosition(nextPathPosition);

								}
							}
						}else{
						
						
							// Any other road shape: plain straight steps along the heading axis.
							for (int j=0;j<numPoints;j++){
								nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+(xDir*yStep),nextPathPosition.getY()+(yDir*xStep),rotateAngle,overturnAngle);
								currentEvent.addPathPosition(nextPathPosition);
							}
						}
					} else if (currentEvent instanceof GUILeaveRoad) {
						GUIPathPosition nextPathPosition=startPosition;
						GUIPathPosition centrePoint;
						centrePoint=new GUIPathPosition(0,0);
						double angle=0;
						double a90=Math.PI/2;
						// A quarter turn is split into numPoints+1 parts but only numPoints are
						// taken, so the arc stops one step short of 90 degrees; with 10 points
						// each step is about 8.2 degrees and the sweep about 81.8.
						double step=a90/(numPoints+1);
						double side=0;
						// The arc radius is the X distance between start and stop for every
						// heading, NORTH and SOUTH included.
						double range=Math.abs(startPosition.getX()-stopPosition.getX());
						GUIPathPosition startP;
						// Each heading sets a start angle at which the formula yields exactly the
						// start position, then the angle moves by sign*step per point: LEFT adds,
						// RIGHT subtracts. A direction other than LEFT or RIGHT, or an unmatched
						// heading, adds no shape points.
						if (((GUILeaveRoad)currentEvent).getDirection()==GUIDirection.LEFT){
							double sign=+1;
							if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
								startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
								
								angle=a90;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									// With start (10,0) and stop (0,0), range is 10 and the first
									// angle about 98.2 degrees, giving roughly (8.6, 0.1); near
									// 180 degrees points approach (startX - range, startY +
									// range).
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-Math.abs(range*Math.cos(angle)),startPosition.getY()+(range-range*Math.sin(angle)),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
								startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());

								
								angle=Math.PI;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(range-Math.abs(range*Math.cos(angle))),startPosition.getY()+Math.abs(range*Math.sin(angle)),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
								startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());

								
								angle=0;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(range-range*Math.cos(angle)),startPosition.getY()-Math.abs(range*Math.sin(angle)),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
								startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());

								
								angle=a90*3;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(Math.abs(range*Math.cos(angle))),startPosition.getY()-(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
								}
								
							}
							
						}else if (((GUILeaveRoad)currentEvent).getDirection()==GUIDirection.RIGHT){
							// The negative sign sweeps the angle downward from each heading's
							// start angle.
							double sign=-1;
							if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
								startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
								
								angle=a90*3;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									// Starts at 270 degrees and mirrors the EAST left arc, so Y
									// falls toward startY - range while X moves toward startX -
									// range.
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(Math.abs(range*Math.cos(angle))),startPosition.getY()-(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
								startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());

								
								angle=0;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(range-Math.abs(range*Math.cos(angle))),startPosition.getY()+(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
								startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());

								
								angle=Math.PI;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(range-Math.abs(range*Math.cos(angle))),startPosition.getY()-(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
								}
							}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
								startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());

								
								angle=a90;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(Math.abs(range*Math.cos(angle))),startPosition.getY()+(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
								}
								
							}
						}
						
					} else if (currentEvent instanceof GUIOverride || currentEvent instanceof GUIOvertake) {

						
						
					}
					 else if (currentEvent instanceof GUIOverturn) {
						GUIPathPosition nextPathPosition = startPosition;
						// Each step is a quarter turn divided by numPoints, so after the loop the
						// angle has fallen by exactly pi/2.
						double step2=(Math.PI/2)/(numPoints);

						for (int j=0;j<numPoints;j++){
							// Decremented before the point is built, so the first point already
							// carries one step and the last carries the full quarter turn.
							overturnAngle-=step2;
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUIRotate) {
						GUIPathPosition nextPathPosition = startPosition;
						double step2=(Math.PI/2)/(numPoints);

						for (int j=0;j<numPoints;j++){
							// Same scheme as Overturn, applied to the rotation angle instead.
							rotateAngle-=step2;
							
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
						}
					} else if (currentEvent instanceof GUISeparate) {
						
					} else if (currentEvent instanceof GUISlide) {
						
						GUIPathPosition nextPathPosition = startPosition;

						for (int j=0;j<numPoints;j++){
							
							nextPathPosition = new GUIPathPosition(nextPathPosition.getX()+yStep,nextPathPosition.getY()+xStep,rotateAngle,overturnAngle);
							currentEvent.addPathPosition(nextPathPosition);
							// Each slide point is also printed to standard output.
							System.out.println("Adding PathPosition: "+nextPathPosition.toString());

						}
						
					} else if (currentEvent instanceof GUIStop) {
						
					} else if (currentEvent instanceof GUITurn) {
						// A roundabout turn is three arcs: entry from the start with radius
						// roundaboutEnterRadius, circulation around the origin, and an exit arc
						// near the stop position. LEFT or RIGHT changes only the circulating
						// sweep.
						if (roadConfiguration instanceof GUIRoundabout){
							//Plan the turn into the roundabout
							GUIPathPosition nextPathPosition=startPosition;
							double angle=0;
							// Entry sweep of 70 degrees over numPoints+1 parts: about 6.4 degrees
							// per step with 10 points, about 63.6 degrees in all.
							double step=(Math.PI*roundaboutAngleEnter/180)/(numPoints+1);
							// With outer radius 20 and a lane width of 4, the circulating radius
							// is (20-4)/2 = 8.
							double radius=(roundaboutOuterRadius-GUIRoadConfig.getLaneWidth())/2;
							double roundaboutRadius=roundaboutEnterRadius;
							double sign=-1;
							if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
								
								// Entry arcs use the same start angles and formulas as the
								// non-roundabout right turn, with the fixed entry radius in place
								// of the start-to-stop distance.
								angle=(Math.PI/2)*3;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(Math.abs(roundaboutRadius*Math.cos(angle))),startPosition.getY()-(roundaboutRadius-Math.abs(roundaboutRadius*Math.sin(angle))),rotateAngle,overturnAngle);
									currentEvent.addPathPosition(nextPathPosition);
								}
								
							}
							else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
								
								angle=0;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(roundaboutRadius-roundaboutRadius*Math.cos(angle)),startPosition.getY()+(Math.abs(roundaboutRadius*Math.sin(angle))),rotateAngle,overturnAngle);
									currentEvent.addPathPosition(nextPathPosition);
								}
								
							}
							else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
								
								angle=Math.PI;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(roundaboutRadius-Math.abs(roundaboutRadius*Math.cos(angle))),startPosition.getY()-(Math.abs(roundaboutRadius*Math.sin(angle))),rotateAngle,overturnAngle);
									currentEvent.addPathPosition(nextPathPosition);
								}
								
							}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
								
								angle=Math.PI/2;
								for (int j=0;j<numPoints;j++){
									angle+=sign*step;
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(Math.abs(roundaboutRadius*Math.cos(angle))),startPosition.getY()+(roundaboutRadius-Math.abs(roundaboutRadius*Math.sin(angle))),rotateAngle,overturnAngle);
									currentEvent.addPathPosition(nextPathPosition);
								}
								
							}
							//Plan the path around the roundabout
							if (((GUITurn)currentEvent).getDirection()==GUIDirection.RIGHT){
								// Right turns circulate 50 degrees and left turns 230; with 10
								// points that is about 4.5 or 20.9 degrees per step. A turn with
								// neither direction keeps the 70 degree entry step.
								step=(Math.PI*(roundaboutAngleLeft-180)/180)/(numPoints+1);
							}
							else if (((GUITurn)currentEvent).getDirection()==GUIDirection.LEFT){
								step=(Math.PI*(roundaboutAngleLeft)/180)/(numPoints+1);
							}
							sign=1;
							if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
								
								// Circulation starts at the heading's angle minus the entry angle:
								// 20 degrees for EAST, 110 for NORTH, -70 for SOUTH and 200 for
								// WEST.
								angle=Math.PI*(90-roundaboutAngleEnter)/180;
								
							}
							else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
								
								angle=Math.PI*(180-roundaboutAngleEnter)/180;
								
							}
							else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
								
								angle=Math.PI*(0-roundaboutAngleEnter)/180;
								
							}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
								
								angle=Math.PI*(270-roundaboutAngleEnter)/180;
								
							}
							for (int j=0;j<numPoints;j++){
								
								angle+=sign*step;
								// Points are (r cos, -r sin) around the origin, so Y is mirrored;
								// they use the two-argument constructor, so the current rotate and
								// overturn angles are not passed in.
								nextPathPosition = new GUIPathPosition(radius*Math.cos(angle),-(radius*Math.sin(angle)));
								
								currentEvent.addPathPosition(nextPathPosition);
							}
							
							//Plan the exit from the roundabout

							step=(Math.PI*roundaboutAngleEnter/180)/(numPoints+1);
							sign=-1;
							// The final circulating angle picks the exit arc. EAST with LEFT ends
							// near 20 + 209.1 = 229.1 degrees, quadrant 2, so the exit starts at
							// 340 degrees around a centre 3 below the stop position.
							int cq=currQuadrant(angle);
							GUIPathPosition centre;
							
							// If currQuadrant returns 0 (a non-finite angle), the centre stays at
							// the origin and the angle keeps its circulating value.
							centre=new GUIPathPosition(0,0);
							GUIPathPosition exitStartPosition=nextPathPosition;
							if (cq==1){
								angle=Math.PI+roundaboutAngleEnter*Math.PI/180;
								centre=new GUIPathPosition(stopPosition.getX()+roundaboutRadius,stopPosition.getY());
							}else if (cq==2){
								angle=3*Math.PI/2+roundaboutAngleEnter*Math.PI/180;
								centre=new GUIPathPosition(stopPosition.getX(),stopPosition.getY()-roundaboutRadius);
							}else if (cq==4){
								angle=Math.PI/2+roundaboutAngleEnter*Math.PI/180;
								centre=new GUIPathPosition(stopPosition.getX(),stopPosition.getY()+roundaboutRadius);
								
							}else if (cq==3){
								angle=roundaboutAngleEnter*Math.PI/180;
								centre=new GUIPathPosition(stopPosition.getX()-roundaboutRadius,stopPosition.getY());
							}
							
							for (int j=0;j<numPoints;j++){
								angle+=sign*step;
								// Exit points lie on a circle of radius roundaboutRadius about the
								// chosen centre, with Y mirrored as in circulation.
								nextPathPosition = new GUIPathPosition(centre.getX()+roundaboutRadius*Math.cos(angle),centre.getY()-roundaboutRadius*Math.sin(angle),rotateAngle,overturnAngle);
								System.out.println("Adding PathPosition: "+nextPathPosition.toString());
								currentEvent.addPathPosition(nextPathPosition);

							}
							
							
						}else { 
							// Outside a roundabout a turn is a single near-quarter arc, built like
							// LeaveRoad: radius is the X distance from start to stop, and the
							// sweep is numPoints of numPoints+1 quarter-turn steps.
							GUIPathPosition nextPathPosition=startPosition;
							GUIPathPosition centrePoint;
							centrePoint=new GUIPathPosition(0,0);
							double angle=0;
							double a90=Math.PI/2;
							double step=a90/(numPoints+1);
							
							angle=0;
							double side=0;
							double range=Math.abs(startPosition.getX()-stopPosition.getX());
							GUIPathPosition startP;
							// A direction other than LEFT or RIGHT adds nothing beyond the start
							// position.
							if (((GUITurn)currentEvent).getDirection()==GUIDirection.LEFT){
								int sign=1;
								if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
									startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
									
									angle=a90;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(Math.abs(range*Math.cos(angle))),startPosition.getY()+(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
									startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());
	
									
									angle=Math.PI;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(range-Math.abs(range*Math.cos(angle))),startPosition.getY()+(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
									startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());
	
									
									angle=0;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(range-Math.abs(range*Math.cos(angle))),startPosition.getY()-(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
									startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
	
									
									angle=a90*3;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(Math.abs(range*Math.cos(angle))),startPosition.getY()-(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
									
								}
								
							}else if (((GUITurn)currentEvent).getDirection()==GUIDirection.RIGHT){
								int sign=-1;
								if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
									startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
									
									angle=a90*3;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(Math.abs(range*Math.cos(angle))),startPosition.getY()-(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
									startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());
	
									
									angle=0;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()-(range-range*Math.cos(angle)),startPosition.getY()+(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
									startP=new GUIPathPosition(startPosition.getX(),stopPosition.getY());
	
									
									angle=Math.PI;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(range-Math.abs(range*Math.cos(angle))),startPosition.getY()-(Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
								}else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
									startP=new GUIPathPosition(stopPosition.getX(),startPosition.getY());
	
									
									angle=a90;
									for (int j=0;j<numPoints;j++){
										angle+=sign*step;
										currentEvent.addPathPosition(new GUIPathPosition(startPosition.getX()+(Math.abs(range*Math.cos(angle))),startPosition.getY()+(range-Math.abs(range*Math.sin(angle))),rotateAngle,overturnAngle));
									}
									
								}
							}
							
						}
						
					} else if (currentEvent instanceof GUIUTurn) {
						GUIPathPosition nextPathPosition=startPosition;
						GUIPathPosition centrePoint;
						centrePoint=new GUIPathPosition(0,0);
						double angle=0;
						// Step is pi over numPoints+1, so the sweep covers numPoints/(numPoints+1)
						// of a half turn and stops short of it.
						double step=Math.PI/(numPoints+1);
						double sign=1;
						double radius;
						boolean firstHalf=true;
						if (currentEvent.getInitDirection()==GUICompassDirection.EAST){
							// Radius is half the cross-axis distance: Y for EAST and WEST, X for
							// NORTH and SOUTH.
							radius=Math.abs(stopPosition.getY()-startPosition.getY())/2;
							angle=(Math.PI/2);// starting angle with respect to stop position
							firstHalf=true;
							for (int j=0;j<numPoints;j++){
								angle+=sign*step;
								// The first quarter is drawn relative to the start; past the
								// threshold the reference point moves once and the second quarter
								// continues from it. EAST, start (0,0), stop Y 4: radius 2, the
								// first quarter reaches about (-2,2), that becomes the new
								// reference, and the second quarter heads toward (0,4).
								if (angle<=Math.PI){
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(Math.abs(radius*Math.cos(angle))),startPosition.getY()+(radius-Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								} else{
									//second half of the turn: move the reference point once
									if (firstHalf){
										// A new object replaces the local reference; the position
										// already added as the first point keeps its coordinates,
										// and clearing firstHalf keeps the shift to one per event.
										startPosition=new GUIPathPosition(startPosition.getX()-(float)radius,startPosition.getY()+(float)radius);
										firstHalf=false;
									}
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(radius-Math.abs(radius*Math.cos(angle))),startPosition.getY()+(Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								}
								
								
								currentEvent.addPathPosition(nextPathPosition);
							}
						} else if (currentEvent.getInitDirection()==GUICompassDirection.NORTH){
							firstHalf=true;
							radius=Math.abs(stopPosition.getX()-startPosition.getX())/2;
							angle=Math.PI;// starting angle with respect to stop position
							for (int j=0;j<numPoints;j++){
								angle+=sign*step;
								if (angle<=3*Math.PI/2){
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(radius-Math.abs(radius*Math.cos(angle))),startPosition.getY()+(Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								} else{
									if (firstHalf){
										startPosition=new GUIPathPosition(startPosition.getX()+(float)radius,startPosition.getY()+(float)radius);
										firstHalf=false;
									}
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(Math.abs(radius*Math.cos(angle))),startPosition.getY()-(radius-Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								}
								
								
								currentEvent.addPathPosition(nextPathPosition);
							}
						} else if (currentEvent.getInitDirection()==GUICompassDirection.SOUTH){
							firstHalf=true;
							radius=Math.abs(stopPosition.getX()-startPosition.getX())/2;
							angle=0;// starting angle with respect to stop position
							for (int j=0;j<numPoints;j++){
								angle+=sign*step;
								// Each heading's threshold is its start angle plus a quarter turn:
								// pi for EAST, 3pi/2 for NORTH, pi/2 for SOUTH and 2pi for WEST.
								if (angle<=Math.PI/2){
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(radius-Math.abs(radius*Math.cos(angle))),startPosition.getY()-(Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								} else{
									if (firstHalf){
										startPosition=new GUIPathPosition(startPosition.getX()+(float)radius,startPosition.getY()-(float)radius);
										firstHalf=false;
									}
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(Math.abs(radius*Math.cos(angle))),startPosition.getY()+(radius-Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								}
								
								
								currentEvent.addPathPosition(nextPathPosition);
							}
						} else if (currentEvent.getInitDirection()==GUICompassDirection.WEST){
							firstHalf=true;
							radius=Math.abs(stopPosition.getY()-startPosition.getY())/2;
							angle=3*Math.PI/2;// starting angle with respect to stop position
							for (int j=0;j<numPoints;j++){
								angle+=sign*step;
								if (angle<Math.PI*2){
									nextPathPosition = new GUIPathPosition(startPosition.getX()+(Math.abs(radius*Math.cos(angle))),startPosition.getY()-(radius-Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								} else{
									if (firstHalf){
										startPosition=new GUIPathPosition(startPosition.getX()+(float)radius,startPosition.getY()-(float)radius);
										firstHalf=false;
									}
									nextPathPosition = new GUIPathPosition(startPosition.getX()-(radius-Math.abs(radius*Math.cos(angle))),startPosition.getY()-(Math.abs(radius*Math.sin(angle))),rotateAngle,overturnAngle);
								}
								
								
								currentEvent.addPathPosition(nextPathPosition);
							}
						}
						
					}

					// Runs after every event type, including those that add no shape points, so a
					// final colliding event ends exactly on the collision partner's position.
					if (endPositionKnown){
						currentEvent.addPathPosition(stopPosition);
					}
					
				}
			}
		}
		
		
		
		
	}
	/**
	 * Reduces the angle into [0, 2pi) and maps it to 1 for [90,180] degrees, 2 for (180,270], 3
	 * for (270,360) and 4 for [0,90). Boundary values go to the first matching test, so 90 and 180
	 * give 1, 270 gives 2 and 0 gives 4. A NaN or infinite angle matches nothing and yields 0.
	 */
	private int currQuadrant(double angle){
		//normalise the angle to [0, 2*PI)
		angle=angle%(Math.PI*2);
		// Java's % keeps the dividend's sign, so an angle of -70 degrees stays negative and needs
		// 2pi added, giving 290, quadrant 3.
		if (angle<0)
			angle+=Math.PI*2;
		if (angle>=Math.PI/2&&angle<=Math.PI){
			return 1;
		}else if (angle>=Math.PI&&angle<=3*Math.PI/2){
			return 2;
		}else if (angle>=3*Math.PI/2&&angle<=2*Math.PI){
			return 3;
		}else if (angle>=0&&angle<=Math.PI/2){
			return 4;
		}
		return 0;
		
	}
	@Override
	public boolean errors() {
		// Always false, whatever plan did.
		return false;
	}
	

}
