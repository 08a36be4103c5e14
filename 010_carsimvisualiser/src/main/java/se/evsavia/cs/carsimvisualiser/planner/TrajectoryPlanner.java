/*
 * Turns an ordered chain of driving events into a list of 2D trajectory points by walking the
 * events once and appending points for each. currTrajIndex is raised with every add and lowered
 * with every delete, so currTrajIndex-1 is used as the index of the newest point.
 * prevCurrTrajIndex marks where the latest ordinary event began, so the leave-road and overturn
 * handlers can trim that event's points. Straight roads are sampled linearly, turns become a
 * quarter-circle arc plus a straight remainder, and lane changes follow a half cosine wave.
 * Leave-road and overturn events bend or tilt off the last heading and then extend it. Problems
 * set a flag read through errors(), and the filled trajectory is read through getTrajectory after
 * plan.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import javax.vecmath.Point2f;
import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.Preferences;

/**
 * Plans trajectory for specified events.
 */
public class TrajectoryPlanner implements Planner {

	/**
	 * Number of angular steps in a quarter-circle turn; each step is π/(2·precision), so 12 gives
	 * π/24 per point. The constructor overwrites the initial value.
	 */
	public float precision = 12;		//precision for turn
	/**
	 * Slack added to the lane-change loop bounds so that accumulated float steps still reach the
	 * end coordinate, since twelve additions of 1/12 can land just past 1.
	 */
	public float errorMargin = 0.001f;		//float error margin
	/**
	 * Number of points a straight segment is split into; the constructor also overwrites this
	 * value.
	 */
	public int trajectoryPrecision = 40;
	
	private EventChain ec;
	/**
	 * Output built by plan; the leave-road and overturn handlers call delete() once for each point
	 * they drop from the previous event.
	 */
	private Trajectory trajectory;
	/**
	 * currTrajIndex counts points added minus points deleted. prevCurrTrajIndex holds its value
	 * from just before the latest non-leave-road event, so the difference between them is that
	 * event's point count.
	 */
	private int currTrajIndex, prevCurrTrajIndex;
	/**
	 * Set by any failing step and never cleared in this class, so it reports a failure from
	 * anywhere in plan.
	 */
	private boolean errorsDetected = false;
	
		
	/**
	 * Only stores the chain and an empty trajectory; no points exist until plan() runs.
	 */
	public TrajectoryPlanner(EventChain ec){
		this.ec = ec;
		trajectory = new Trajectory();
		currTrajIndex = 0;
		// Both precisions come from the same preference value, so arcs and straight segments use
		// the same point count.
		trajectoryPrecision = Preferences.properties.trajectoryPrecision;
    	precision = Preferences.properties.trajectoryPrecision;
	}
	
		
	/**
	 * Goes through the eventchain and plans trajectory for
	 * EVENT_LEAVEROADLEFT, EVENT_LEAVEROADRIGHT, EVENT_STRAIGHTROAD, EVENT_TURNLEFT, EVENT_TURNRIGHT,
	 * EVENT_STOP, EVENT_CHANGELANELEFT and EVENT_CHANGELANERIGHT
	 */
	@Override
	public void plan() {
		// An empty chain yields no points; the flag tells callers through errors() that the
		// trajectory is unusable.
		if(ec.getEventAmount() == 0){
			Messenger.message("Empty chain\n");
			errorsDetected = true;
			return;
		}
		// After a leading stop, getDirectionVector looks three points back. The extra point, 0.001
		// off the start, supplies that earlier point. The signs of the start coordinates pick the
		// shift: (+,+) raises y, (-,+) lowers x, (-,-) lowers y, and any other case raises x.
		if(ec.getEvent(0).kind == Constant.STOP){	// stop
			EventCS event = ec.getEvent(0);
			if(event.startPosX > 0 && event.startPosY > 0)
				trajectory.add(new TrajectoryPoint(event.startPosX, event.startPosY+0.001f, 0f));
			else if(event.startPosX < 0 && event.startPosY > 0)
				trajectory.add(new TrajectoryPoint(event.startPosX-0.001f, event.startPosY, 0f));
			else if(event.startPosX < 0 && event.startPosY < 0)
				trajectory.add(new TrajectoryPoint(event.startPosX, event.startPosY-0.001f, 0f));
			else
				trajectory.add(new TrajectoryPoint(event.startPosX+0.001f, event.startPosY, 0f));
			currTrajIndex++;
		}
		// The first event's start is the anchor point; every planner below reads the newest point,
		// and several also read the one before it.
		EventCS event = ec.getEvent(0);
		trajectory.add(new TrajectoryPoint(event.startPosX, event.startPosY, 0f));
		currTrajIndex++;
		prevCurrTrajIndex = currTrajIndex;
		
		// Once a leave-road event has been planned, later events only produce an "Ignoring"
		// message and add no points.
		boolean leaveRoadEvent = false;
		for(int i = 0; i < ec.getEventAmount(); i++){
			EventCS currEvent = ec.getEvent(i);
			// Both overturn branches return right after planning, so events after an overturn are
			// never processed. The previous event is passed so that its points can be trimmed.
			if (currEvent.kind == Constant.OVERTURN_LEFT){	// overturn left
				Messenger.message("Adding event <"+ec.getEvent(i).name+">...");
				planOverturnLeft(currEvent, ec.getEvent(i-1));
				Messenger.message("done\n");
				return;
			}
			else if (currEvent.kind == Constant.OVERTURN_RIGHT){	// overturn right
				Messenger.message("Adding event <"+ec.getEvent(i).name+">...");
				planOverturnRight(currEvent, ec.getEvent(i-1));
				Messenger.message("done\n");
				return;
			}
			else if (!leaveRoadEvent){
				
				Messenger.message("Adding event <"+ec.getEvent(i).name+">...");
				
				// prevCurrTrajIndex is not updated on this path, so it still marks where the
				// previous event's points began; the leave-road handlers rely on that.
				if (currEvent.kind == Constant.LEAVEROAD_LEFT){	// leave road left
					planLeaveRoadLeft(currEvent, ec.getEvent(i-1));
					leaveRoadEvent = true;
				}
				else if (currEvent.kind == Constant.LEAVEROAD_RIGHT){	// leave road right
					planLeaveRoadRight(currEvent, ec.getEvent(i-1));
					leaveRoadEvent = true;
				}
				else{
					// Recorded before dispatch so that a following leave-road or overturn handler
					// can count how many points this event added.
					prevCurrTrajIndex = currTrajIndex;
					// Kind 0 is a plain straight road; a kind matching none of these branches adds
					// no points but still reports "done".
					if (currEvent.kind == 0)
						planStraightRoad(currEvent);
					else if (currEvent.kind == Constant.STOP)
						planStop(currEvent);
					else if (currEvent.kind == Constant.TURNLEFT)
						planTurnLeft(currEvent);
					else if (currEvent.kind == Constant.TURNRIGHT)
						planTurnRight(currEvent);
					else if (currEvent.kind == Constant.CHANGELANE_LEFT)
						planChangeLaneLeft(currEvent);
					else if (currEvent.kind == Constant.CHANGELANE_RIGHT)
						planChangeLaneRight(currEvent);
				}
				Messenger.message("done\n");
			}
			else
				Messenger.message("Ignoring event <"+ec.getEvent(i).name+">.\n");
				
		}
	}
	
	
	/**
	 * Appends trajectoryPrecision evenly spaced points, from one step past the start up to the
	 * end. The start is skipped because it is already the newest point. Example: (0,0)→(0,40) with
	 * 40 gives diff (0,1) and points at y=1..40.
	 */
	private void planStraightRoad(EventCS event){
		// A critical flag also marks the existing last point, so the flagged span begins where
		// this segment begins.
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		
		float diffx = (event.endPosX-event.startPosX)/trajectoryPrecision;
		float diffy = (event.endPosY-event.startPosY)/trajectoryPrecision;
		float x = event.startPosX + diffx;
		float y = event.startPosY + diffy;
		// x and y accumulate diff rather than being computed from i, so float rounding can leave
		// the last point slightly off the exact end.
		for(int i = 0; i < trajectoryPrecision; i++){
			trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
			currTrajIndex++;
			x += diffx;
			y += diffy;
		}
	}
	
	/**
	 * Handles an end that is not a pure quarter circle by splitting it into an arc, whose radius
	 * is the smaller of the two distances, and a straight piece for the rest. The quadrant of the
	 * start-to-end vector and which distance is larger decide whether the arc comes first.
	 * Example: (0,0)→(10,4) gives distNS 10, distWE 4 and quadrant 1, so the arc runs (0,0)→(4,4)
	 * and the straight runs (4,4)→(10,4).
	 */
	private void planTurnLeft(EventCS event){
		float distNS = Math.abs(event.endPosX - event.startPosX);	//distance in x direction
		float distWE = Math.abs(event.endPosY - event.startPosY);	//distance in y direction
		int quadrant = calcQuadrant(new Vector2f(event.endPosX - event.startPosX, event.endPosY - event.startPosY));
		
		// A zero difference on either axis gives quadrant -1; this is reported as an impossible
		// turn and adds no points.
		if(quadrant == -1){
			Messenger.message("Impossible turn");
			errorsDetected = true;
			return;
		}
		
		// Both pieces carry the event's critical flag. Exactly equal distances skip both branches
		// and fall through to a single arc.
		if(distNS > distWE){
			float roadLength =  (float)Math.PI * distWE/2 + (distNS - distWE);

			EventCS straightLine = new EventCS();
			straightLine.kind = 0;
			straightLine.critical = event.critical;
			EventCS turn = new EventCS();
			turn.kind = Constant.TURNLEFT;
			turn.critical = event.critical;
			
			// When x distance is larger, quadrants 1 and 3 start with the arc and finish straight,
			// while quadrants 2 and 4 run straight first and end with the arc at the event's end.
			if(quadrant == 1){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX + distWE;
				turn.endPosY = turn.startPosY + distWE;
				straightLine.startPosX = event.startPosX + distWE;
				straightLine.startPosY = event.startPosY + distWE;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnLeft(turn);
				planStraightRoad(straightLine);
			} else if(quadrant == 2){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX + distWE;
				straightLine.endPosY = event.endPosY - distWE;
				
				turn.startPosX = event.endPosX + distWE;
				turn.startPosY = event.endPosY - distWE;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnLeft(turn);
			} else if(quadrant == 3){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX - distWE;
				turn.endPosY = turn.startPosY - distWE;
				straightLine.startPosX = event.startPosX - distWE;
				straightLine.startPosY = event.startPosY - distWE;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnLeft(turn);
				planStraightRoad(straightLine);
			} else if(quadrant == 4){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX - distWE;
				straightLine.endPosY = event.endPosY + distWE;
				
				turn.startPosX = event.endPosX - distWE;
				turn.startPosY = event.endPosY + distWE;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnLeft(turn);
			}
		}
		else if(distWE > distNS){
			float roadLength =  (float)Math.PI * distNS/2 + (distWE - distNS);

			EventCS straightLine = new EventCS();
			straightLine.kind = 0;
			straightLine.critical = event.critical;
			EventCS turn = new EventCS();
			turn.kind = Constant.TURNLEFT;
			turn.critical = event.critical;
			
			if(quadrant == 1){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX - distNS;
				straightLine.endPosY = event.endPosY - distNS;
				
				turn.startPosX = event.endPosX - distNS;
				turn.startPosY = event.endPosY - distNS;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnLeft(turn);
			} else if(quadrant == 2){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX - distNS;
				turn.endPosY = turn.startPosY + distNS;
				straightLine.startPosX = event.startPosX - distNS;
				straightLine.startPosY = event.startPosY + distNS;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnLeft(turn);
				planStraightRoad(straightLine);
			} else if(quadrant == 3){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX + distNS;
				straightLine.endPosY = event.endPosY + distNS;
				
				turn.startPosX = event.endPosX + distNS;
				turn.startPosY = event.endPosY + distNS;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnLeft(turn);
			} else if(quadrant == 4){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX + distNS;
				turn.endPosY = turn.startPosY - distNS;
				straightLine.startPosX = event.startPosX + distNS;
				straightLine.startPosY = event.startPosY - distNS;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnLeft(turn);
				planStraightRoad(straightLine);
			}
		}
		else //distNS == distWE
			planSimpleTurnLeft(event);
	}	
	
	/**
	 * Mirror of planTurnLeft using planSimpleTurnRight, with the arc-first quadrants swapped.
	 * Example: (0,0)→(10,4) is quadrant 1 with distNS larger, so the straight runs (0,0)→(6,0) and
	 * the arc runs (6,0)→(10,4).
	 */
	private void planTurnRight(EventCS event){
		float distNS = Math.abs(event.endPosX - event.startPosX);	//distance in x direction
		float distWE = Math.abs(event.endPosY - event.startPosY);	//distance in y direction
		int quadrant = calcQuadrant(new Vector2f(event.endPosX - event.startPosX, event.endPosY - event.startPosY));
		
		if(quadrant == -1){
			Messenger.message("Impossible turn");
			errorsDetected = true;
			return;
		}
		
		if(distNS > distWE){
			float roadLength =  (float)Math.PI * distWE/2 + (distNS - distWE);

			EventCS straightLine = new EventCS();
			straightLine.kind = 0;
			straightLine.critical = event.critical;
			EventCS turn = new EventCS();
			turn.kind = Constant.TURNRIGHT;
			turn.critical = event.critical;
			
			if(quadrant == 1){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX - distWE;
				straightLine.endPosY = event.endPosY - distWE;
				
				turn.startPosX = event.endPosX - distWE;
				turn.startPosY = event.endPosY - distWE;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;

				planStraightRoad(straightLine);
				planSimpleTurnRight(turn);
			} else if(quadrant == 2){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX - distWE;
				turn.endPosY = turn.startPosY + distWE;
				straightLine.startPosX = event.startPosX - distWE;
				straightLine.startPosY = event.startPosY + distWE;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnRight(turn);
				planStraightRoad(straightLine);
			} else if(quadrant == 3){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX + distWE;
				straightLine.endPosY = event.endPosY + distWE;
				
				turn.startPosX = event.endPosX + distWE;
				turn.startPosY = event.endPosY + distWE;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnRight(turn);
			} else if(quadrant == 4){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX + distWE;
				turn.endPosY = turn.startPosY - distWE;
				straightLine.startPosX = event.startPosX + distWE;
				straightLine.startPosY = event.startPosY - distWE;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnRight(turn);
				planStraightRoad(straightLine);
			}
		}
		else if(distWE > distNS){
			float roadLength =  (float)Math.PI * distNS/2 + (distWE - distNS);

			EventCS straightLine = new EventCS();
			straightLine.kind = 0;
			straightLine.critical = event.critical;
			EventCS turn = new EventCS();
			turn.kind = Constant.TURNRIGHT;
			turn.critical = event.critical;
			
			if(quadrant == 1){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX + distNS;
				turn.endPosY = turn.startPosY + distNS;
				straightLine.startPosX = event.startPosX + distNS;
				straightLine.startPosY = event.startPosY + distNS;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnRight(turn);
				planStraightRoad(straightLine);
				
			} else if(quadrant == 2){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX + distNS;
				straightLine.endPosY = event.endPosY - distNS;
				
				turn.startPosX = event.endPosX + distNS;
				turn.startPosY = event.endPosY - distNS;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnRight(turn);
			} else if(quadrant == 3){
				turn.startPosX = event.startPosX;
				turn.startPosY = event.startPosY;
				turn.endPosX = turn.startPosX - distNS;
				turn.endPosY = turn.startPosY - distNS;
				straightLine.startPosX = event.startPosX - distNS;
				straightLine.startPosY = event.startPosY - distNS;
				straightLine.endPosX = event.endPosX;
				straightLine.endPosY = event.endPosY;
				
				planSimpleTurnRight(turn);
				planStraightRoad(straightLine);
			} else if(quadrant == 4){
				straightLine.startPosX = event.startPosX;
				straightLine.startPosY = event.startPosY;
				straightLine.endPosX = event.endPosX - distNS;
				straightLine.endPosY = event.endPosY + distNS;
				
				turn.startPosX = event.endPosX - distNS;
				turn.startPosY = event.endPosY + distNS;
				turn.endPosX = event.endPosX;
				turn.endPosY = event.endPosY;
				
				planStraightRoad(straightLine);
				planSimpleTurnRight(turn);
			}
		}
		else //distNS == distWE
			planSimpleTurnRight(event);
	}
	
	/**
	 * Adds a quarter circle from start to end: precision-1 points computed on the arc, then the
	 * exact end point so that float drift cannot move the join. Precision 12 gives 11 arc points
	 * plus the end. The radius comes from the x distance only, so start and end must differ by the
	 * same amount on both axes, as planTurnLeft arranges.
	 */
	private void planSimpleTurnLeft(EventCS event){
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		
		int quadrant;
		Vector2f direction = new Vector2f(event.endPosX - event.startPosX, event.endPosY - event.startPosY);
		quadrant = calcQuadrant(direction);
		if(quadrant == -1){
			Messenger.message("Impossible turn");
			errorsDetected = true;
			return;
		}

		// The start angle is chosen so that centre + radius·(cos, sin) lands on the start point.
		// Example in quadrant 1, (0,0)→(4,4): centre (4,0) and angle π give (0,0); after a full
		// π/2 decrease, angle π/2 gives (4,4).
		float angle = 0f;
		// Quadrant 1 = (+,+)
		if(quadrant == 1)
			angle = (float)Math.PI;		
		// Quadrant 2 = (-,+)
		else if(quadrant == 2)
			angle = (float)-Math.PI/2;
		// Quadrant 3 = (-,-)
		else if (quadrant == 3)
			angle = 0;
		// Quadrant 4 = (+,-)
		else if (quadrant == 4)	
			angle = (float)Math.PI/2;
		
		// Set center point
		Point2f tCentre = new Point2f(event.startPosX, event.endPosY);
		// The centre takes the end's x and the start's y in quadrants 1 and 3, and the start's x
		// and the end's y in quadrants 2 and 4.
		if (quadrant == 1 || quadrant == 3)
			tCentre = new Point2f(event.endPosX, event.startPosY);
		// Radius is the x distance alone; for the equal-distance arcs passed in, this equals the y
		// distance.
		float radius = Math.abs(event.startPosX - event.endPosX);
		float tiny_angle = (float)Math.PI/(2*precision);
		
		// Generate points
		for(int i = 1; i <= precision-1; i++){
			// The angle falls in every quadrant, which keeps the arc on the left-turn side of each
			// chosen centre.
			angle -= tiny_angle;	//since turning left
			float x = radius * (float)Math.cos(angle) + tCentre.x;
			float y = radius * (float)Math.sin(angle) + tCentre.y;
			trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
			currTrajIndex++;
		}
		// Precision 12 stops the loop at 11 steps (angle reduced by 11π/24), and this point closes
		// the final π/24 exactly.
		trajectory.add(new TrajectoryPoint(event.endPosX, event.endPosY, 0f, event.critical));
		currTrajIndex++;
	}
	
	/**
	 * Same arc construction as planSimpleTurnLeft, but the angle rises. Example in quadrant 1,
	 * (0,0)→(4,4): centre (0,4) and angle -π/2 give (0,0), and rising to 0 gives (4,4).
	 */
	private void planSimpleTurnRight(EventCS event){
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		
		int quadrant;
		Vector2f direction = new Vector2f(event.endPosX - event.startPosX, event.endPosY - event.startPosY);
		quadrant = calcQuadrant(direction);
		if(quadrant == -1){
			Messenger.message("Impossible turn");
			errorsDetected = true;
			return;
		}

		float angle = 0f;
		// Quadrant 1 = (+,+)
		if(quadrant == 1)
			angle = (float)-Math.PI/2;
		
		// Quadrant 2 = (-,+)
		else if(quadrant == 2)
			angle = 0f;
		// Quadrant 3 = (-,-)
		else if(quadrant == 3)
			angle = (float)Math.PI/2;
		// Quadrant 4 = (+,-)
		else if(quadrant == 4)
			angle = (float)Math.PI;
		
		// Set center point
		Point2f tCentre = new Point2f(event.startPosX, event.endPosY);
		// The centre uses the opposite quadrant pairs from the left turn: the end's x and the
		// start's y for quadrants 2 and 4.
		if (quadrant == 2 || quadrant == 4)
			tCentre = new Point2f(event.endPosX, event.startPosY);
		float radius = Math.abs(event.startPosX - event.endPosX);
		float tiny_angle = (float)Math.PI/(2*precision);
		
		// Generate points
		for(int i = 1; i <= precision-1; i++){
			angle += tiny_angle;	//turning right increases angle
			float x = radius * (float)Math.cos(angle) + tCentre.x;
			float y = radius * (float)Math.sin(angle) + tCentre.y;
			trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
			currTrajIndex++;
		}
		trajectory.add(new TrajectoryPoint(event.endPosX, event.endPosY, 0f, event.critical));
		currTrajIndex++;
	}

	/**
	 * Repeats the newest point so the vehicle holds position for one step. This leaves a
	 * zero-length last step, which is why getDirectionVector looks one point further back after a
	 * stop.
	 */
	private void planStop(EventCS event) {
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		float x = trajectory.get(currTrajIndex-1).x;
		float y = trajectory.get(currTrajIndex-1).y;
		trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
		currTrajIndex++;
	}
	
	/**
	 * Moves sideways along a half cosine wave between start and end, stepping precision times
	 * along one axis. The sign pair of change and height picks the stepped axis: mixed signs step
	 * along x, and equal signs step along y.
	 */
	private void planChangeLaneLeft(EventCS event){
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		
		float change = event.endPosX - event.startPosX;
		float height = event.endPosY - event.startPosY;
		float x;
		float middle;
		
		// North-East case
		if(change > 0 && height < 0){
			// Example start (0,0), end (12,-4), precision 12: the step is 1, a=2 and middle=-2. At
			// x=6, cos(π/2)=0 gives y=-2; at x=12, cos π=-1 gives y=-4, the end.
			float alpha = (float)Math.PI/change; 
			float a = -height/2;
			middle = (event.startPosY-a);
			// Starts one step past the start, because the start is already the newest point;
			// errorMargin keeps the last step from being lost to rounding.
			for(x = event.startPosX + change/precision; 
					x <= event.endPosX + errorMargin; x += change/precision){
				float y = middle + a * (float)Math.cos(alpha*(x - event.startPosX));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// North-West case
		else if(change < 0 && height > 0){
			// alpha uses -change so it is positive, and cosine is even, so the negative x offset
			// still gives cos 0 at the start. With middle from endY, the start gives endY-2a =
			// startY.
			float alpha = (float)Math.PI/(-change); 
			float a = height/2;
			middle = event.endPosY-a;
			for(x = event.startPosX + change/precision; 
					x >= event.endPosX - errorMargin; x += change/precision){
				float y = middle - a * (float)Math.cos(alpha*(x - event.startPosX));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// South-East case
		else if(change > 0 && height > 0){
			// Here y is the stepped axis: x equals startX at y=startY and startX+change at y=endY,
			// where the cosine is -1.
			float alpha = (float)Math.PI/height;
			float a = change/2;
			middle = event.startPosX + a;
			for(float y = event.startPosY + height/precision; 
					y <= event.endPosY + errorMargin; y += height/precision){
				x = middle - a * (float)Math.cos(alpha*(y - event.startPosY));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// South-West case
		else if(change < 0 && height < 0){
			// -π/height is positive because height is negative. middle=endX+a with 2a=-change
			// gives startX at the first y and endX at the last.
			float alpha = (float)-Math.PI/height;
			float a = -change/2;
			middle = (event.endPosX + a);
			for(float y = event.startPosY + height/precision; 
					y >= event.endPosY - errorMargin; y += height/precision){
				x = middle + a * (float)Math.cos(alpha*(y - event.startPosY));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		} else {
			// All four nonzero sign pairs are handled above, so only a zero (or NaN) change or
			// height reaches this error.
			Messenger.message("Changelane left impossible");
			errorsDetected = true;
			return;
		}
	}
	
	
	
	/**
	 * Same half-cosine shape as planChangeLaneLeft with the axis choice swapped: equal signs step
	 * along x, and mixed signs step along y.
	 */
	private void planChangeLaneRight(EventCS event){
		if (event.critical)
			trajectory.get(currTrajIndex-1).critical = event.critical;
		
		float change = event.endPosX - event.startPosX;
		float height = event.endPosY - event.startPosY;
		
		float x;
		float middle;
		
		// North-East case
		if(change > 0 && height > 0){
			// At the start cos 0 = 1 gives y = startY+a-a = startY; at the end cos π = -1 gives
			// startY+2a = endY.
			float alpha = (float)Math.PI/change; 
			float a = height/2;
			middle = a+event.startPosY;
			for(x = event.startPosX + change/precision; 
					x <= event.endPosX + errorMargin; x += change/precision){
				float y = middle - a * (float)Math.cos(alpha*(x - event.startPosX));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// South-West case
		else if(change < 0 && height < 0){
			// Stepping x backwards; alpha stays positive and middle sits a above endY, so the
			// start gives endY+2a = startY.
			float alpha = (float)Math.PI/(-change); 
			float a = -height/2;
			middle = a+event.endPosY;
			for(x = event.startPosX + change/precision; 
					x >= event.endPosX - errorMargin; x += change/precision){
				float y = middle + a * (float)Math.cos(alpha*(x - event.startPosX));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// North-West case
		else if(change < 0 && height > 0){
			// Stepping y upward; x starts at middle+a = startX and ends at middle-a =
			// startX+change.
			float alpha = (float)Math.PI/height;
			float a = -change/2;
			middle = event.startPosX - a;
			for(float y = event.startPosY + height/precision; 
					y <= event.endPosY + errorMargin; y += height/precision){
				x = middle + a * (float)Math.cos(alpha*(y - event.startPosY));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		}
		
		// South-East case
		else if(change > 0 && height < 0){
			// Stepping y downward with a positive alpha; x goes from endX-2a = startX to endX.
			float alpha = (float)-Math.PI/height;
			float a = change/2;
			middle =  event.endPosX - a;
			for(float y = event.startPosY + height/precision; 
					y >= event.endPosY - errorMargin; y += height/precision){
				x = middle - a * (float)Math.cos(alpha*(y - event.startPosY));
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
		} else {
			// As in the left change, only a zero (or NaN) change or height can reach this branch.
			Messenger.message("Changelane right impossible");
			errorsDetected = true;
			return;
		}
	}
	
	/**
	 * Sends the trajectory off the road after the previous event. After a right turn it keeps only
	 * that turn's first two points and runs straight 20 units. After a left lane change it drops
	 * the latter half and runs straight 20. Otherwise it arcs with radius 20 from the newest point
	 * and then runs straight 10.
	 */
	private void planLeaveRoadLeft(EventCS event, EventCS previousEvent){
		// If previous event is TURNRIGHT
		if (previousEvent.kind == Constant.TURNRIGHT){
			// Example: a turn that added 12 points loses 10 and keeps 2, which leaves
			// addStraightLine a last step to repeat.
			int no = currTrajIndex-prevCurrTrajIndex-2;
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
			addStraightLine(20, event);
		}
		// If previous event is CHANGELANELEFT
		else if (previousEvent.kind == Constant.CHANGELANE_LEFT){
			// Math.round of half the count: 12 points drop 6, and 13 drop round(6.5)=7.
			int no = Math.round((currTrajIndex-prevCurrTrajIndex)/2f);
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
			addStraightLine(20, event);
		}
		else{
			float d = 10;					//length to get out of the curve
			float r = 20;					//radius of the curve
			
			// After a stop the newest step has zero length, so the direction comes from one point
			// further back.
			Vector2f direction = getDirectionVector(previousEvent.kind == Constant.STOP);
			int orientation = calcOrientation(direction);
			
			if(orientation == -1){
				Messenger.message("Impossible orientation of the previous event\n");
				errorsDetected = true;
				return;
			}

			// Each orientation places the centre r away from the newest point along one axis and
			// picks a start angle that maps exactly onto that point. For orientation 1 the centre
			// is (x-r, y) and angle 0 gives (x, y).
			Point2f centre = new Point2f(trajectory.get(currTrajIndex-1).x - r, trajectory.get(currTrajIndex-1).y);
			float angle = 0f;
			if (orientation == 2){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x, trajectory.get(currTrajIndex-1).y - r);
				angle = (float)Math.PI/2;
			}
			else if (orientation == 3){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x + r, trajectory.get(currTrajIndex-1).y);
				angle = (float)Math.PI;
			}
			else if (orientation == 4){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x, trajectory.get(currTrajIndex-1).y + r);
				angle = (float)-Math.PI/2;
			}
			
			// The loop runs floor(precision/3) steps of π/(2·precision) each. Precision 12 gives 4
			// steps of π/24, a π/6 bend in total.
			float tiny_angle = (float)Math.PI/(2*precision);
			
			for(int i = 1; i <= precision/3; i++){
				angle -= tiny_angle;
				//Calculate new point and add to trajectory
				float x = r * (float)Math.cos(angle) + centre.x;
				float y = r * (float)Math.sin(angle) + centre.y;
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}
			
			//add straightline event
			addStraightLine(d, event);
		}
	}
	
	/**
	 * Mirror of planLeaveRoadLeft: after a left turn it keeps two points, after a right lane
	 * change it drops half, and otherwise it arcs with radius 20 and then runs straight 5.
	 */
	private void planLeaveRoadRight(EventCS event, EventCS previousEvent){
		// If previous event is TURNLEFT
		if (previousEvent.kind == Constant.TURNLEFT){
			int no = currTrajIndex-prevCurrTrajIndex-2;
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
			addStraightLine(20, event);
		}
		// If previous event is CHANGELANERIGHT
		else if (previousEvent.kind == Constant.CHANGELANE_RIGHT){
			int no = Math.round((currTrajIndex-prevCurrTrajIndex)/2f);
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
			addStraightLine(20, event);
		}
		else{	
			float r = 20;					//radius of the curve
			float d = 5;					//length to get out of the curve
			
			Vector2f direction = getDirectionVector(previousEvent.kind == Constant.STOP);
			int orientation = calcOrientation(direction);
			
			if(orientation == -1){
				Messenger.message("Impossible orientation of the previous event\n");
				errorsDetected = true;
				return;
			}
			
			// This branch uses sin for x and cos for y, so the start angles differ from the left
			// case. For orientation 1 the centre is (x+r, y), and angle -π/2 gives offsets (-r,
			// 0), landing on the newest point.
			Point2f centre = new Point2f(trajectory.get(currTrajIndex-1).x + r, trajectory.get(currTrajIndex-1).y);
			float angle =(float)-Math.PI/2;
			if (orientation == 2){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x, trajectory.get(currTrajIndex-1).y + r);
				angle = (float)Math.PI;
			}
			else if (orientation == 3){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x - r, trajectory.get(currTrajIndex-1).y);
				angle = (float)Math.PI/2;
			}
			else if (orientation == 4){
				centre = new Point2f(trajectory.get(currTrajIndex-1).x, trajectory.get(currTrajIndex-1).y - r);
				angle = (float)0;
			}
			
			float tiny_angle = (float)Math.PI/(2*precision);
			
			for(int i = 1; i <= precision/3; i++){
				angle -= tiny_angle;
				//Calculate new point and add to trajectory
				float x = r * (float)Math.sin(angle) + centre.x;
				float y = r * (float)Math.cos(angle) + centre.y;
				
				trajectory.add(new TrajectoryPoint(x, y, 0f, event.critical));
				currTrajIndex++;
			}

			// The same extension as addStraightLine, written inline: the last arc step is repeated
			// round(d/step length) times.
			float xChange = trajectory.get(currTrajIndex-1).x - trajectory.get(currTrajIndex-2).x;
			float yChange = trajectory.get(currTrajIndex-1).y - trajectory.get(currTrajIndex-2).y;

			// With r=20 and precision 12, each chord is about 40·sin(π/48) ≈ 2.62, so d=5 adds
			// round(1.91)=2 points.
			int no = (int)(Math.round(d/Math.sqrt(xChange*xChange + yChange * yChange)));

			for(int i = 0; i < no; i++){
				//Calculate new point and add to trajectory
				trajectory.add(new TrajectoryPoint(trajectory.get(currTrajIndex-1).x + xChange,
						trajectory.get(currTrajIndex-1).y + yChange, 0f, event.critical));
				currTrajIndex++;
			}
		}
	}
	
	/**
	 * Trims half of a previous turn's or lane change's points. It then moves in 0.1-unit steps
	 * along the last heading rotated by 45°, for six steps while the two angle arguments of
	 * TrajectoryPoint fall. Then it continues round(1/0.1)=10 more steps with those angles held.
	 */
	private void planOverturnLeft(EventCS event, EventCS previousEvent){
		// If previous event is TURN- or CHANGELANE-
		if (previousEvent.kind == Constant.TURNLEFT || previousEvent.kind == Constant.TURNRIGHT
				|| previousEvent.kind == Constant.CHANGELANE_LEFT || previousEvent.kind == Constant.CHANGELANE_RIGHT){
			int no = Math.round((currTrajIndex-prevCurrTrajIndex)/2f);
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
		}
		
		//Defined variables
		int precision = 6;
		// The local precision of 6 shadows the field, so tiny_angle here is π/12 whatever the
		// preferences are. d is the distance covered after the six changing steps.
		float d = 1;		// Length after complete turn
		float r = 0;		// Radius of curve (0 for no turn in x,y-plane)
		float centre = 0;	// Centre point
		
		// Variables to vary
		float angle1 	= 0f;
		// Over six steps angle1 goes from 0 to -π/2 in steps of π/12, and angle2 goes from -π/4 to
		// -π/2 in steps of π/24.
		float angle2 	= (float)-Math.PI/4;
		
		// Calculations
		float tiny_angle = (float)Math.PI/(2*precision);	// Pi/2 / precision
		
		// Get direction vector
		Vector2f lastStep = getDirectionVector(previousEvent.kind == Constant.STOP);
		// (x+y, y-x) is the last step rotated by -45° and scaled by √2. Example: step (0,1)
		// becomes (1,1), then about (0.0707, 0.0707) after normalising and scaling to 0.1.
		float directionX = lastStep.x + lastStep.y;
		float directionY = lastStep.y - lastStep.x;
		float length = (float)Math.sqrt(directionX*directionX + directionY*directionY); 
		// Normalising before scaling makes every step exactly 0.1 long, whatever the spacing of
		// the earlier points.
		float xChange = 0.1f * directionX / length;
		float yChange = 0.1f * directionY / length;
		
		for(int i = 1; i <= precision; i++){
			//Calculate new point and add to trajectory
			float x = trajectory.get(currTrajIndex-1).x + xChange;
			float y = trajectory.get(currTrajIndex-1).y + yChange;
			
			angle1 -= tiny_angle;
			angle2 -= tiny_angle/2;
			trajectory.add(new TrajectoryPoint(x, y, angle1, angle2, 0f, event.critical));
			currTrajIndex++;
		}
		
		//Calculate amount of straight line events
		int no = (int)(Math.round(d/Math.sqrt(xChange*xChange + yChange*yChange)));

		// These steps keep the final angles; 1/0.1 rounds to 10 points.
		for(int i = 0; i < no; i++){		
			float x = trajectory.get(currTrajIndex-1).x + xChange;
			float y = trajectory.get(currTrajIndex-1).y + yChange;
			trajectory.add(new TrajectoryPoint(x, y, angle1, angle2, 0f, event.critical));
			currTrajIndex++;
		}
	}
	
	/**
	 * Mirror of planOverturnLeft: the heading is rotated by +45°, and both angle arguments rise
	 * instead of falling.
	 */
	private void planOverturnRight(EventCS event, EventCS previousEvent){
		// If previous event is TURN- or CHANGELANE-
		if (previousEvent.kind == Constant.TURNLEFT || previousEvent.kind == Constant.TURNRIGHT
				|| previousEvent.kind == Constant.CHANGELANE_LEFT || previousEvent.kind == Constant.CHANGELANE_RIGHT){
			int no = Math.round((currTrajIndex-prevCurrTrajIndex)/2f);
			for(int i = 0; i < no; i++){
				trajectory.delete();
				currTrajIndex--;
			}
		}
		
		//Defined variables
		int precision = 6;
		float d = 1;			// Length after complete turn
		float r = 0;			// Radius of curve (0 for no turn in x,y-plane)
		float centre = 0;		// Centre point
		
		// Variables to vary
		float angle1 	= 0f;
		float angle2 	= (float)Math.PI/4;
		
		// Calculations
		float tiny_angle = (float)Math.PI/(2*precision);	// Pi/2 / precision
		
		// Get direction vector
		Vector2f lastStep = getDirectionVector(previousEvent.kind == Constant.STOP);
		// (x-y, y+x) is the last step rotated by +45°. Example: step (0,1) becomes (-1,1) before
		// normalising.
		float directionX = lastStep.x - lastStep.y;
		float directionY = lastStep.y + lastStep.x;
		float length = (float)Math.sqrt(directionX*directionX + directionY*directionY); 
		float xChange = 0.1f * directionX / length;
		float yChange = 0.1f * directionY / length;
		
		for(int i = 1; i <= precision; i++){
			//Calculate new point and add to trajectory
			float x = trajectory.get(currTrajIndex-1).x + xChange;
			float y = trajectory.get(currTrajIndex-1).y + yChange;
			
			// Over six steps angle1 goes from 0 to π/2, and angle2 goes from π/4 to π/2.
			angle1 += tiny_angle;
			angle2 += tiny_angle/2;
			trajectory.add(new TrajectoryPoint(x, y, angle1, angle2, 0f, event.critical));
			currTrajIndex++;
		}
		
		//Calculate amount of straight line events
		int no = (int)(Math.round(d/Math.sqrt(xChange*xChange + yChange*yChange)));

		for(int i = 0; i < no; i++){
			float x = trajectory.get(currTrajIndex-1).x + xChange;
			float y = trajectory.get(currTrajIndex-1).y + yChange;
			trajectory.add(new TrajectoryPoint(x, y, angle1, angle2, 0f, event.critical));
			currTrajIndex++;
		}
	}

	/**
	 * Continues along the last step by repeating the difference of the two newest points
	 * round(length/step length) times, so the distance covered is about length. Example: step
	 * (0,0.5) and length 20 give 40 points. At least two points must exist.
	 */
	private void addStraightLine(float length, EventCS ev){
		float xChange = trajectory.get(currTrajIndex-1).x - trajectory.get(currTrajIndex-2).x;
		float yChange = trajectory.get(currTrajIndex-1).y - trajectory.get(currTrajIndex-2).y;
		
		int no = (int)(Math.round(length/Math.sqrt(xChange*xChange + yChange*yChange)));
		
		for(int i = 0; i < no; i++){
			trajectory.add(new TrajectoryPoint(trajectory.get(currTrajIndex-1).x + xChange,
					trajectory.get(currTrajIndex-1).y + yChange, 0f, ev.critical));
			currTrajIndex++;
		}
	}
	
	/**
	 * After a stop, planStop's duplicate point would give a zero vector, so the step ending one
	 * point earlier is used instead.
	 */
	private Vector2f getDirectionVector(boolean wasStopEvent){
		Vector2f vec;
		if(wasStopEvent)
			vec = new Vector2f(trajectory.get(currTrajIndex-2).x - trajectory.get(currTrajIndex-3).x,
					trajectory.get(currTrajIndex-2).y - trajectory.get(currTrajIndex-3).y);
		else
			vec = new Vector2f(trajectory.get(currTrajIndex-1).x - trajectory.get(currTrajIndex-2).x,
					trajectory.get(currTrajIndex-1).y - trajectory.get(currTrajIndex-2).y);
		return vec;
	}

	/**
	 * Sign quadrant of the vector: 1 (+,+), 2 (-,+), 3 (-,-), 4 (+,-). It returns -1 when either
	 * component is zero, which the turn planners treat as impossible.
	 */
	private int calcQuadrant(Vector2f v){
		if(v.x > 0 && v.y > 0)
			return 1;
		if(v.x < 0 && v.y > 0)
			return 2;
		if(v.x < 0 && v.y < 0)
			return 3;
		if(v.x > 0 && v.y < 0)
			return 4;
		else // Error - Direction not defined
			return -1;
	}

	/**
	 * Dominant axis of the vector: 2 is +x, 3 is +y, 4 is -x and 1 is -y. It returns -1 when |x|
	 * equals |y|, which covers the zero vector and exact diagonals. The numbering differs from
	 * calcQuadrant.
	 */
	private int calcOrientation(Vector2f v){
		if(Math.abs(v.x) > Math.abs(v.y) && v.x > 0)
			return 2; // Positive x-direction
		if(Math.abs(v.y) > Math.abs(v.x) && v.y > 0)
			return 3; // Positive y-direction
		if(Math.abs(v.x) > Math.abs(v.y) && v.x < 0)
			return 4; // Negative x-direction
		if(Math.abs(v.y) > Math.abs(v.x) && v.y < 0)
			return 1; // Negative y-direction
		else // Error - Direction not defined
			return -1;
	}
	
	/**
	 * Returns the same object that plan appends to, so it holds the full result only after plan
	 * has run.
	 */
	public Trajectory getTrajectory() {
		return trajectory;
	}

	/**
	 * Check if any errors were detected during the trajectory planning.
	 */
	@Override
	public boolean errors() {
		return errorsDetected;
	}
}
