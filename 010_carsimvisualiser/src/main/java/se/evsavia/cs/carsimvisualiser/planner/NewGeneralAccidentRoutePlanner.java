package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.objects.Roadsign;

/**
 * Plans the routes of the dynamic objects of an accident from their event chains.
 * Only a fixed set of predefined scenarios is supported.
 */
class NewGeneralAccidentRoutePlanner implements Planner {

	/**
	 * createEventChain overwrites this for each object from the dynamic info before any scenario
	 * method reads it.
	 */
	public float startPoint = 20f;
	public float endPoint = 20f;

	/**
	 * These are the start and end distances for scenarios III to V. Unlike startPoint and
	 * endPoint, they are never replaced per object.
	 */
	public float depassStartPoint = 25f;
	public float depassEndPoint = 25f;
	/**
	 * This is the distance from the centre where the scenario III overtake leaves and rejoins its
	 * lane; scenarios IV and V use 6 instead.
	 */
	public float depassStart = 14.0f;

	private AccidentInfo ainfo;
	private GUITemplate gt;
	private int currScenario;
	private boolean errorsDetected = false;
	private int drivingforwardCount = 0;
	private int stopCount = 0;
	
	public NewGeneralAccidentRoutePlanner(GUITemplate gt) {
		
		this.gt = gt;
		// 999 is the "no scenario" value that plan() and scenario() check for.
		currScenario = Constant.UNKNOWN_SCENARIO;
	}
	
	@Override
	public void plan() {
		
		// Objects are classified and planned in order. The first unknown chain sets the error flag
		// and returns, so later objects get no trajectory while earlier ones keep theirs.
		for(int i = 0; i < ainfo.getDynamicAmount(); i++) {

			// The counters are reset for each object because scenario() and scenarioVI only ever
			// increment them.
			drivingforwardCount = 0;
			stopCount = 0;
			
			// scenario() leaves its result in the currScenario field and createEventChain reads
			// it, so these two calls must stay back to back for the same index.
			scenario(i);
			
			//Stop if unknown scenario
			if(currScenario == Constant.UNKNOWN_SCENARIO) { errorsDetected = true; return; }
			
			createEventChain(i);
		
			// The chain is read back from ainfo only after createEventChain, because scenarioIII
			// stores a rebuilt EventChain there. A reference taken before that call would not hold
			// the generated lane-change events.
			TrajectoryPlanner tp = new TrajectoryPlanner(ainfo.getDynamicInfo(i).ceb);
			tp.plan();
			ainfo.getDynamicObject(i).setTrajectory(tp.getTrajectory());
		}
	}
	
	/**
	 * This classifies the object's chain into currScenario from its event kinds. It returns at the
	 * first event that is not allowed, leaving 999.
	 */
	public void scenario(int index) {
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;
		
		int turnFound = 0, laneFound = 0;
		int j;

		currScenario = Constant.UNKNOWN_SCENARIO;
		
		for(j = 0; j < ceb.getEventAmount(); j++) {
			EventCS nextEvent = ceb.getEvent(j);
			// Every examined event is renamed and numbered from 1, so index 0 becomes "event_1: "
			// followed by the object id and the kind text. The event that ends the loop early is
			// renamed too.
			nextEvent.name = "event_" + String.valueOf(j+1) + ": " + ainfo.getDynamicObject(index).getId() + Constant.kindToString(nextEvent.kind);
			if (nextEvent.kind == 0)	{
				drivingforwardCount++;
				// Forward and stop events select scenario VI only while nothing is chosen yet.
				// They may therefore stand before or after a rule event without changing the
				// result.
				if(currScenario == Constant.UNKNOWN_SCENARIO) currScenario = Constant.SCENARIO_VI; //No rule selected? then this is the start...
			}
			else if (nextEvent.kind == Constant.STOP) {
				stopCount++;
				if(currScenario == Constant.UNKNOWN_SCENARIO) currScenario = Constant.SCENARIO_VI; //No rule selected? then this is the start...
			}
			else if(nextEvent.kind ==  Constant.TURNLEFT) { //Scenario I starts?
				// A rule event may follow only forward or stop events. A second rule event of any
				// of the five kinds makes the chain unknown.
				if(currScenario == Constant.UNKNOWN_SCENARIO || currScenario == Constant.SCENARIO_VI) currScenario = Constant.SCENARIO_I;
				else {
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
			} else if(nextEvent.kind ==  Constant.TURNRIGHT) { //Scenario II starts?
				if(currScenario == Constant.UNKNOWN_SCENARIO || currScenario == Constant.SCENARIO_VI) currScenario = Constant.SCENARIO_II;
				else {				
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
			} else if(nextEvent.kind ==  Constant.DEPASS) { //Scenario III starts?
				if(currScenario == Constant.UNKNOWN_SCENARIO || currScenario == Constant.SCENARIO_VI) currScenario = Constant.SCENARIO_III;
				else {
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
			}	
			else if(nextEvent.kind == Constant.CHANGELANE_LEFT) { //Scenario IV starts?
				if(currScenario == Constant.UNKNOWN_SCENARIO || currScenario == Constant.SCENARIO_VI) currScenario = Constant.SCENARIO_IV;
				else {				
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
			}	
			else if(nextEvent.kind == Constant.CHANGELANE_RIGHT) { //Scenario V starts?
				if(currScenario == Constant.UNKNOWN_SCENARIO || currScenario == Constant.SCENARIO_VI) currScenario = Constant.SCENARIO_V;
				else {				
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
			}	
			else if(nextEvent.kind == Constant.LEAVEROAD_LEFT) { //Only one turn allowed, and not after a lane change
				// Kinds 11 and 12 share one flag, so one of each counts as two turns. A lane
				// change after a turn is still accepted.
				if(turnFound != 0 || laneFound != 0) { 
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
				turnFound = 1;
			}
			else if(nextEvent.kind == Constant.LEAVEROAD_RIGHT) { //Only one turn allowed, and not after a lane change
				if(turnFound != 0 || laneFound != 0) { 
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
				turnFound = 1;
			}
			else if(nextEvent.kind == Constant.OVERTURN_LEFT) { //Only one lane change allowed
				// Kinds 14 and 15 share one flag, so one of each counts as two lane changes.
				if(laneFound != 0) { 
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
				laneFound = 1;
			}
			else if(nextEvent.kind == Constant.OVERTURN_RIGHT) { //Only one lane change allowed
				if(laneFound != 0) { 
					currScenario = Constant.UNKNOWN_SCENARIO;
					return;
				}
				laneFound = 1;
			}
			else { currScenario = Constant.UNKNOWN_SCENARIO; return; }
		}
	}
	
	/**
	 * This dispatches on the scenario chosen by scenario(). It must run right after that call for
	 * the same index.
	 */
	public void createEventChain(int index) {
		
		Messenger.message("Scenario detected: " + ainfo.getDynamicObject(index).getId() + ", " + Constant.scenarioToString(currScenario) + "\n");
		
		// This copies the object's start and end distances into the fields the scenario methods
		// read, replacing the defaults of 20. The depass fields are not taken from the dynamic
		// info.
		startPoint = ainfo.getDynamicInfo(index).startPoint;
		endPoint = ainfo.getDynamicInfo(index).endPoint;

		if(currScenario == Constant.SCENARIO_I) {
			scenarioI(index);
		} else if(currScenario == Constant.SCENARIO_II) {
			scenarioII(index);
		} else if(currScenario == Constant.SCENARIO_III) {
			scenarioIII(index);
		} else if(currScenario == Constant.SCENARIO_IV) {
			scenarioIV(index);
		} else if(currScenario == Constant.SCENARIO_V) {
			scenarioV(index);
		} else if(currScenario == Constant.SCENARIO_VI) {
			// The final else is reached only when this method is called without a classified
			// scenario, because plan() returns on 999 first.
			scenarioVI(index);
		} else { errorsDetected = true; return; }
	}
	
	/**
	 * This plans a chain with one kind 4 rule event: a straight approach, the rule event ending on
	 * the crossing axis, and a straight run to the destination.
	 */
	private void scenarioI(int index) {
		int ruleIdx = 0, lastIdx = 0;
		
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;
		//Find the index of the rule event of this scenario
		while(ceb.getEvent(ruleIdx).kind !=  Constant.TURNLEFT) ruleIdx++; 
		
		// lastIdx counts the events after the rule event; 5 events with the rule at index 2 give 2
		// (indices 3 and 4). The search above has no bound and relies on scenario() having seen a
		// kind 4 event. ruleIdx must be at least 1, because event ruleIdx-1 is written below.
		lastIdx = ceb.getEventAmount() - ruleIdx - 1;
		
		// The other branches mirror this one. An initDirection outside 0 to 3 sets no positions or
		// signs and plans no path, yet plan() still builds a trajectory from the chain.
		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = -startPoint;
			start.startPosY = 1.5f;
			
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			// With startPoint 20 this gives x = -6, the same distance from the centre as the 6
			// used for the exit point. Other startPoint values move this entry point, but the exit
			// stays fixed.
			end.endPosX = -startPoint + 14;
			end.endPosY = 1.5f;

			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			// PathPlanner is given a first index and an event count, here events 0 to ruleIdx-1.
			// The start of event 0 and the end of event ruleIdx-1 are set beforehand so the
			// stretch has both ends.
			pp.plan();

			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			// The rule event is not path-planned; its ends are set directly. They match the end of
			// event ruleIdx-1 and the start of event ruleIdx+1, so the route has no jump.
			addroundabout.startPosY = 1.5f;
			addroundabout.startPosX = -startPoint + 14;
			addroundabout.endPosY = -6f; 
			addroundabout.endPosX = 1.5f;
			
			// When the rule event is the last event, no tail is planned and endPoint is not used;
			// the route stops at the exit point.
			if(lastIdx > 0) { 
			
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = 1.5f;
				road.startPosY = -6.0f;
				
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosX = 1.5f;
				destination.endPosY = -endPoint;
	
				//then plan the path:
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);
				forward.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				// The static object at startsignIndex must be a Roadsign, or the cast throws
				// ClassCastException; -1 means no sign. Signs go to fixed spots 15 from the centre
				// and 3.5 off the axis, whatever startPoint is.
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = startPoint;
			start.startPosY = -1.5f;
			
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = startPoint - 14;
			end.endPosY = -1.5f;

			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = -1.5f;
			addroundabout.startPosX = startPoint - 14;
			addroundabout.endPosY = 6f; 
			addroundabout.endPosX = -1.5f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = -1.5f;
				road.startPosY = 6.0f;
				
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosX = -1.5f;
				destination.endPosY = endPoint;
	
				//then plan the path:
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);
				forward.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}	
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = startPoint;
			start.startPosX = 1.5f;
			
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = 1.5f;
			end.endPosY = startPoint - 14;

			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = startPoint - 14;
			addroundabout.startPosX = 1.5f;
			addroundabout.endPosY = -1.5f; 
			addroundabout.endPosX = -6f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = -6.0f;
				road.startPosY = -1.5f;
				
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosY = -1.5f;
				destination.endPosX = -endPoint;
	
				//then plan the path:
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);
				forward.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -startPoint;
			start.startPosX = -1.5f;
			
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = -1.5f;
			end.endPosY = -startPoint + 14;

			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = -startPoint + 14;
			addroundabout.startPosX = -1.5f;
			addroundabout.endPosY = 1.5f; 
			addroundabout.endPosX = 6f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = 6.0f;
				road.startPosY = 1.5f;
				
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosY = 1.5f;
				destination.endPosX = endPoint;
	
				//then plan the path:
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);
				forward.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
		}
	}
	
	private void scenarioII(int index) {
		int ruleIdx = 0, lastIdx = 0;
		
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;
		
		//Find the index of the rule event of this scenario
		while(ceb.getEvent(ruleIdx).kind !=  Constant.TURNRIGHT) ruleIdx++; 
		
		lastIdx = ceb.getEventAmount() - ruleIdx - 1;
		
		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = -startPoint;
			start.startPosY = 1.5f;
					
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = -startPoint + 14;
			end.endPosY = 1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
					
			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = 1.5f;
			addroundabout.startPosX = -startPoint + 14;
			// This is the only difference from scenario I: the exit goes to the opposite side,
			// (-1.5, 6) then on to y = endPoint, instead of (1.5, -6) and -endPoint.
			addroundabout.endPosY = 6f; 
			addroundabout.endPosX = -1.5f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = -1.5f;
				road.startPosY = 6.0f;
						
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosX = -1.5f;
				destination.endPosY = endPoint;
			
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
				forward.plan();
			}
			
	
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = startPoint;
			start.startPosY = -1.5f;
						
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = startPoint - 14;
			end.endPosY = -1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
					
			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = -1.5f;
			addroundabout.startPosX = startPoint - 14;
			addroundabout.endPosY = -6f; 
			addroundabout.endPosX = 1.5f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = 1.5f;
				road.startPosY = -6.0f;
						
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosX = 1.5f;
				destination.endPosY = -endPoint;
			
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
				forward.plan();
			}
			
					
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}	
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = startPoint;
			start.startPosX = 1.5f;
				
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = 1.5f;
			end.endPosY = startPoint - 14;
			
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = startPoint - 14;
			addroundabout.startPosX = 1.5f;
			addroundabout.endPosY = 1.5f; 
			addroundabout.endPosX = 6f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = 6.0f;
				road.startPosY = 1.5f;
						
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosY = 1.5f;
				destination.endPosX = endPoint;
				
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
				forward.plan();
			}
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -startPoint;
			start.startPosX = -1.5f;
				
			//Route up to the rule event
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = -1.5f;
			end.endPosY = -startPoint + 14;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
			
			//The rule event itself
			EventCS addroundabout = ceb.getEvent(ruleIdx);
			addroundabout.startPosY = -startPoint + 14;
			addroundabout.startPosX = -1.5f;
			addroundabout.endPosY = -1.5f; 
			addroundabout.endPosX = -6f;
			
			if(lastIdx > 0) {
				//Remaining events drive straight on to the destination
				EventCS road = ceb.getEvent(ruleIdx+1);
				road.startPosX = -6.0f;
				road.startPosY = -1.5f;
							
				EventCS destination = ceb.getEvent(ceb.getEventAmount()-1);
				destination.endPosY = -1.5f;
				destination.endPosX = -endPoint;
					
				PathPlanner forward = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
				forward.plan();
			}
		
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
		}
	}
	
	/**
	 * This replaces the kind 6 rule event with a generated left change, forward drive and right
	 * change. The overtake ends back in the starting lane.
	 */
	private void scenarioIII(int index) {
		int ruleIdx = 0, lastIdx = 0;
		
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;
		
		//Find the index of the rule event of this scenario
		while(ceb.getEvent(ruleIdx).kind !=  Constant.DEPASS) ruleIdx++; 
		
		lastIdx = ceb.getEventAmount() - ruleIdx - 1;
		
		//Since there are lane changes involved, let's rebuild the event list: 
		EventChain copyCeb = ainfo.getDynamicInfo(index).ceb;
		// This builds a fresh chain, which is written back into the dynamic info at the end of
		// this method; until then ainfo still holds the original chain. The rule event itself is
		// not copied: three generated events replace it, so the new chain is two events longer.
		ceb = new EventChain();
		int i;
		
		// For example, four events with the rule event at index 1 become e0, left change, forward,
		// right change, e2, e3. The tail then starts at ruleIdx+3 = 4 and holds lastIdx = 4 - 1 -
		// 1 = 2 events, so lastIdx computed on the old chain still fits.
		for(i = 0; i < ruleIdx; i++)
			ceb.addEvent(copyCeb.getEvent(i));
		
		//Put a new lane change to the left:
		EventCS newLeftEvent = new EventCS();
		// The generated kinds 8 and 9 are the kinds that select scenarios IV and V. If the stored
		// chain went through scenario() again, it would be rejected, because a second rule event
		// follows the first.
		newLeftEvent.name = "event_XXX (generated by planner): " + ainfo.getDynamicObject(index).getId() + " changing lane/toleft";
		newLeftEvent.kind = Constant.CHANGELANE_LEFT;
		ceb.addEvent(newLeftEvent);
		
		//Add one new 'forward' event:
		newLeftEvent = new EventCS();
		newLeftEvent.name = "event_XXX (generated by planner): " + ainfo.getDynamicObject(index).getId() + " driving forward";
		newLeftEvent.kind = 0;
		ceb.addEvent(newLeftEvent);
		
		//Put a new lane change to the right:
		EventCS newRightEvent = new EventCS();
		newRightEvent.name = "event_XXX (generated by planner): " + ainfo.getDynamicObject(index).getId() + " changing lane/toright";
		newRightEvent.kind = Constant.CHANGELANE_RIGHT;
		ceb.addEvent(newRightEvent);

		//Then add the rest of the eventlist
		for(i = ruleIdx + 1; i < copyCeb.getEventAmount(); i++)
			ceb.addEvent(copyCeb.getEvent(i));
		
		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north

			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = -depassStartPoint;
			start.startPosY = 1.5f;
					
			//Drive up to where the overtaking starts
			EventCS end = ceb.getEvent(ruleIdx-1);
			// With the defaults the route runs from x -25 to -14 in lane y 1.5 and crosses to y
			// -1.5 by x -6. It runs on to x 6, crosses back by x 14 and ends at x 25, so the
			// stretch in the other lane is symmetric about the centre.
			end.endPosX = -depassStart;
			end.endPosY = 1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//Change to the left lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = -depassStart;
			addleft.startPosY = 1.5f;
			addleft.endPosX = -6;
			addleft.endPosY = -1.5f;
			
			// The generated forward and lane-change events are not path-planned. Their ends are
			// set directly, each start equal to the previous end.
			EventCS driveleft = ceb.getEvent(ruleIdx+1);
			driveleft.startPosX = -6;
			driveleft.startPosY = -1.5f;
			driveleft.endPosX = 6;
			driveleft.endPosY = -1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+2);
			right.startPosX = 6;
			right.startPosY = -1.5f;
			right.endPosX = depassStart;
			right.endPosY = 1.5f;
			
			// Event ruleIdx+3 and the tail planner are used without a lastIdx check. Scenario III
			// therefore needs at least one event after the rule event in the input chain.
			EventCS forward = ceb.getEvent(ruleIdx+3);
			forward.startPosX = depassStart;
			forward.startPosY = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = depassEndPoint;
			finish.endPosY = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+3, lastIdx);				
			ppfwd.plan();

			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosX = depassStartPoint;
			start.startPosY = -1.5f;
			
			//Drive up to where the overtaking starts
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosX = depassStart;
			end.endPosY = -1.5f;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change to the left lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = depassStart;
			addleft.startPosY = -1.5f;
			addleft.endPosX = 6;
			addleft.endPosY = 1.5f;
			
			EventCS driveleft = ceb.getEvent(ruleIdx+1);
			driveleft.startPosX = 6;
			driveleft.startPosY = 1.5f;
			driveleft.endPosX = -6;
			driveleft.endPosY = 1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+2);
			right.startPosX = -6;
			right.startPosY = 1.5f;
			right.endPosX = -depassStart;
			right.endPosY = -1.5f;
			
			EventCS forward = ceb.getEvent(ruleIdx+3);
			forward.startPosX = -depassStart;
			forward.startPosY = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = -depassEndPoint;
			finish.endPosY = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+3, lastIdx);				
			ppfwd.plan();
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}	
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = depassStartPoint;
			start.startPosX = 1.5f;
					
			//Drive up to where the overtaking starts
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = depassStart;
			end.endPosX = 1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//Change to the left lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosY = depassStart;
			addleft.startPosX = 1.5f;
			addleft.endPosY = 6;
			addleft.endPosX = -1.5f;
			
			EventCS driveleft = ceb.getEvent(ruleIdx+1);
			driveleft.startPosY = 6;
			driveleft.startPosX = -1.5f;
			driveleft.endPosY = -6;
			driveleft.endPosX = -1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+2);
			right.startPosY = -6;
			right.startPosX = -1.5f;
			right.endPosY = -depassStart;
			right.endPosX = 1.5f;
			
			EventCS forward = ceb.getEvent(ruleIdx+3);
			forward.startPosY = -depassStart;
			forward.startPosX = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = -depassEndPoint;
			finish.endPosX = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+3, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -depassStartPoint;
			start.startPosX = -1.5f;
			
			//Drive up to where the overtaking starts
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = -depassStart;
			end.endPosX = -1.5f;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change to the left lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosY = -depassStart;
			addleft.startPosX = -1.5f;
			addleft.endPosY = -6;
			addleft.endPosX = 1.5f;
			
			EventCS driveleft = ceb.getEvent(ruleIdx+1);
			driveleft.startPosY = -6;
			driveleft.startPosX = 1.5f;
			driveleft.endPosY = 6;
			driveleft.endPosX = 1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+2);
			right.startPosY = 6;
			right.startPosX = 1.5f;
			right.endPosY = depassStart;
			right.endPosX = -1.5f;
			
			EventCS forward = ceb.getEvent(ruleIdx+3);
			forward.startPosY = depassStart;
			forward.startPosX = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = depassEndPoint;
			finish.endPosX = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+3, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}	
		}

		//Use the new planning:
		ainfo.getDynamicInfo(index).ceb = ceb;
	}
	
	/**
	 * This plans a chain whose kind 8 rule event is one lane change; the object finishes in the
	 * other lane.
	 */
	private void scenarioIV(int index) {
		int ruleIdx = 0, lastIdx = 0;
		
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;

		//Find the index of the rule event of this scenario
		while(ceb.getEvent(ruleIdx).kind !=  Constant.CHANGELANE_LEFT) ruleIdx++; 
		
		//Pack all that comes after the changing lane as last
		lastIdx = ceb.getEventAmount() - ruleIdx - 1;
		
		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north

			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = 1.5f;
			start.startPosX = -depassStartPoint;
					
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = 1.5f;
			end.endPosX = -6;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			// Here the rule event is itself the single lane change, spanning x -6 to 6. The route
			// then stays in the other lane (y -1.5) to the end.
			addleft.startPosX = -6;
			addleft.startPosY = 1.5f;
			addleft.endPosX = 6;
			addleft.endPosY = -1.5f;
			
			// Event ruleIdx+1 is read without a lastIdx check, so at least one event must follow
			// the rule event.
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosX = 6;
			right.startPosY = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = depassEndPoint;
			finish.endPosY = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();

			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -1.5f;
			start.startPosX = depassStartPoint;
			
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = -1.5f;
			end.endPosX = 6;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = 6;
			addleft.startPosY = -1.5f;
			addleft.endPosX = -6;
			addleft.endPosY = 1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosX = -6;
			right.startPosY = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = -depassEndPoint;
			finish.endPosY = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}	
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = depassStartPoint;
			start.startPosX = 1.5f;
					
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = 6;
			end.endPosX = 1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = 1.5f;
			addleft.startPosY = 6;
			addleft.endPosX = -1.5f;
			addleft.endPosY = -6;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosY = -6;
			right.startPosX = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = -depassEndPoint;
			finish.endPosX = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -depassStartPoint;
			start.startPosX = -1.5f;
			
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = -6;
			end.endPosX = -1.5f;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = -1.5f;
			addleft.startPosY = -6;
			addleft.endPosX = 1.5f;
			addleft.endPosY = 6;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosY = 6;
			right.startPosX = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = depassEndPoint;
			finish.endPosX = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}	
		}
	}

	/**
	 * This plans a chain whose kind 9 rule event is one lane change, mirrored from scenario IV.
	 */
	private void scenarioV(int index) {
		int ruleIdx = 0, lastIdx = 0;
		
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;

		//Find the index of the rule event of this scenario
		while(ceb.getEvent(ruleIdx).kind !=  Constant.CHANGELANE_RIGHT) ruleIdx++; 
		
		//Pack all that comes after the changing lane as last
		lastIdx = ceb.getEventAmount() - ruleIdx - 1;
		
		// This mirrors scenario IV with the lanes swapped: for this direction the route starts at
		// y -1.5 and finishes at y 1.5.
		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north

			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -1.5f;
			start.startPosX = -depassStartPoint;
					
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = -1.5f;
			end.endPosX = -6;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
	
			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = -6;
			addleft.startPosY = -1.5f;
			addleft.endPosX = 6;
			addleft.endPosY = 1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosX = 6;
			right.startPosY = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = depassEndPoint;
			finish.endPosY = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south

			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = 1.5f;
			start.startPosX = depassStartPoint;
			
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = 1.5f;
			end.endPosX = 6;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = 6;
			addleft.startPosY = 1.5f;
			addleft.endPosX = -6;
			addleft.endPosY = -1.5f;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosX = -6;
			right.startPosY = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosX = -depassEndPoint;
			finish.endPosY = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}	
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = depassStartPoint;
			start.startPosX = -1.5f;
					
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = 6;
			end.endPosX = -1.5f;
					
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();

			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = -1.5f;
			addleft.startPosY = 6;
			addleft.endPosX = 1.5f;
			addleft.endPosY = -6;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosY = -6;
			right.startPosX = 1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = -depassEndPoint;
			finish.endPosX = 1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			//It's a straight road, set init point and end point on that:
			EventCS start = ceb.getEvent(0);
			start.startPosY = -depassStartPoint;
			start.startPosX = 1.5f;
			
			//Drive up to the lane change
			EventCS end = ceb.getEvent(ruleIdx-1);
			end.endPosY = -6;
			end.endPosX = 1.5f;
				
			//At the road sections, plan the path:
			PathPlanner pp = new PathPlanner(ceb, 0, ruleIdx);
			pp.plan();
				
			//Change lane
			EventCS addleft = ceb.getEvent(ruleIdx);
			addleft.startPosX = 1.5f;
			addleft.startPosY = -6;
			addleft.endPosX = -1.5f;
			addleft.endPosY = 6;
			
			EventCS right = ceb.getEvent(ruleIdx+1);
			right.startPosY = 6;
			right.startPosX = -1.5f;
			
			EventCS finish = ceb.getEvent(ceb.getEventAmount()-1);
			finish.endPosY = depassEndPoint;
			finish.endPosX = -1.5f;
			
			PathPlanner ppfwd = new PathPlanner(ceb, ruleIdx+1, lastIdx);				
			ppfwd.plan();
				
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}	
		}
	}
	
	/**
	 * This plans a chain of forward and stop events as a straight drive across the centre, with
	 * the lane fixed by initDirection.
	 */
	public void scenarioVI(int index) {
		EventChain ceb = ainfo.getDynamicInfo(index).ceb;
		
		//A chain with a single driving-forward event gets a second generated one
		if(ceb.getEventAmount() == 1 && ceb.getEvent(0).kind == 0) {
			// After this the first and last events are different objects, so the start and end
			// positions below land on separate events. A lone stop event is not extended.
			EventCS nextTrig = new EventCS();
			nextTrig.kind = 0;
			nextTrig.name = "event_XXX (generated by planner): " + ainfo.getDynamicObject(index).getId() + " driving forward";
			ceb.addEvent(nextTrig);
			drivingforwardCount++;
		}

		if(ainfo.getDynamicInfo(index).initDirection == 2) { //Right border: driving north
	
			//It's a straight road, set init point and end point on that:
			//If stop sign first>>
			if(ceb.getEvent(0).kind == Constant.STOP) {
				// A chain that opens with a stop begins at the stop position -startPoint + 14 (-6
				// with startPoint 20). It runs through all its events to endPoint.
				EventCS start = ceb.getEvent(0);
				start.startPosY = 1.5f;
				start.startPosX = -startPoint + 14;

				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = 1.5f;
				end.endPosX = endPoint;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			} else if(ceb.getEventAmount() > 1 && ceb.getEvent(0).kind == 0 &&  ceb.getEvent(1).kind == Constant.STOP){ 
				// This branch is taken only for forward followed by stop. The size check runs
				// first, so event 1 is read only when it exists. Events 0 and 1 cover the
				// approach, e.g. x -20 to the stop at -6.
				EventCS start = ceb.getEvent(0);
				start.startPosY = 1.5f;
				start.startPosX = -startPoint; 
	
				EventCS end = ceb.getEvent(1);
				end.endPosY = 1.5f;
				end.endPosX = -startPoint + 14;
				
				PathPlanner pp = new PathPlanner(ceb, 0, 2);
				pp.plan();
	
				//Set new event after stop if more than two!
				if(ceb.getEventAmount() > 2 ){
	
					// Event 2 starts where the stop event ends, so the second stretch continues
					// from the stop without a gap. It covers events 2 to the last, a count of
					// amount - 2.
					EventCS start2nd = ceb.getEvent(2);
					start2nd.startPosY = 1.5f;
					start2nd.startPosX = -startPoint + 14;
	
					//Output
					EventCS end2nd = ceb.getEvent(ceb.getEventAmount()-1);
					end2nd.endPosY = 1.5f;
					end2nd.endPosX = endPoint;
				
					pp = new PathPlanner(ceb, 2, ceb.getEventAmount()-2);
					pp.plan();
				}
			} else {
				// Any other chain drives straight across from -startPoint to endPoint, e.g. x -20
				// to 20, with no stop point.
				EventCS start = ceb.getEvent(0);
				start.startPosY = 1.5f;
				start.startPosX = -startPoint;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = 1.5f;
				end.endPosX = endPoint;
					
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 3) { //Left border driving south

			if(ceb.getEvent(0).kind == Constant.STOP) {
				//If stop sign first>>
				EventCS start = ceb.getEvent(0);
				start.startPosY = -1.5f;
				start.startPosX = startPoint - 14;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = -1.5f;
				end.endPosX = -endPoint;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			} else if(ceb.getEventAmount() > 1 && ceb.getEvent(0).kind == 0 &&  ceb.getEvent(1).kind == Constant.STOP) {
				EventCS start = ceb.getEvent(0);
				start.startPosY = -1.5f;
				start.startPosX = startPoint; 
				
				EventCS end = ceb.getEvent(1);
				end.endPosY = -1.5f;
				end.endPosX = startPoint - 14;
				
				PathPlanner pp = new PathPlanner(ceb, 0, 2);
				pp.plan();
				
				//Set new event after stop if more than two!
				if(ceb.getEventAmount() > 2 ){
					
					EventCS start2nd = ceb.getEvent(2);
					start2nd.startPosY = -1.5f;
					start2nd.startPosX = startPoint - 14;
					
					//Output
					EventCS end2nd = ceb.getEvent(ceb.getEventAmount()-1);
					end2nd.endPosY = -1.5f;
					end2nd.endPosX = -endPoint;
					
					pp = new PathPlanner(ceb, 2, ceb.getEventAmount()-2);
					pp.plan();
				}	
			} else {
				
				EventCS start = ceb.getEvent(0);
				start.startPosY = -1.5f;
				start.startPosX = startPoint;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = -1.5f;
				end.endPosX = -endPoint;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 15;
				sign.yPos = -3.5f;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -15;
				sign.yPos = -3.5f;
			}		
		} else if(ainfo.getDynamicInfo(index).initDirection == 0) { //Top border driving west
			
			if(ceb.getEvent(0).kind == Constant.STOP) {
				//If stop sign first>>
				EventCS start = ceb.getEvent(0);
				start.startPosY = startPoint - 14;
				start.startPosX = 1.5f;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = -endPoint;
				end.endPosX = 1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			} else if(ceb.getEventAmount() > 1 && ceb.getEvent(0).kind == 0 &&  ceb.getEvent(1).kind == Constant.STOP) {
				
				EventCS start = ceb.getEvent(0);
				start.startPosY = startPoint; 
				start.startPosX = 1.5f; 
				
				EventCS end = ceb.getEvent(1);
				end.endPosY = startPoint - 14;
				end.endPosX = 1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, 2);
				pp.plan();
				
				//Set new event after stop if more than two!
				if(ceb.getEventAmount() > 2 ){
					
					EventCS start2nd = ceb.getEvent(2);
					start2nd.startPosY = startPoint - 14;
					start2nd.startPosX = 1.5f;
					
					//Output
					EventCS end2nd = ceb.getEvent(ceb.getEventAmount()-1);
					end2nd.endPosY = -endPoint;
					end2nd.endPosX = 1.5f;
					
					pp = new PathPlanner(ceb, 2, ceb.getEventAmount()-2);
					pp.plan();
				}	
			} else {
				EventCS start = ceb.getEvent(0);
				start.startPosY = startPoint;
				start.startPosX = 1.5f;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = -endPoint;
				end.endPosX = 1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			
		} else if(ainfo.getDynamicInfo(index).initDirection == 1) { //Bottom border driving east
			
			if(ceb.getEvent(0).kind == Constant.STOP) {
				//If stop sign first>>
				EventCS start = ceb.getEvent(0);
				start.startPosY = -startPoint + 14;
				start.startPosX = -1.5f;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = endPoint;
				end.endPosX = -1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			} else if(ceb.getEventAmount() > 1 && ceb.getEvent(0).kind == 0 &&  ceb.getEvent(1).kind == Constant.STOP) {

				EventCS start = ceb.getEvent(0);
				start.startPosY = -startPoint; 
				start.startPosX = -1.5f; 
				
				EventCS end = ceb.getEvent(1);
				end.endPosY = -startPoint + 14;
				end.endPosX = -1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, 2);
				pp.plan();
				
				//Set new event after stop if more than two!
				if(ceb.getEventAmount() > 2 ){
					
					EventCS start2nd = ceb.getEvent(2);
					start2nd.startPosY = -startPoint + 14;
					start2nd.startPosX = -1.5f;
					
					//Output
					EventCS end2nd = ceb.getEvent(ceb.getEventAmount()-1);
					end2nd.endPosY = endPoint;
					end2nd.endPosX = -1.5f;
					
					pp = new PathPlanner(ceb, 2, ceb.getEventAmount()-2);
					pp.plan();
				}	
			} else {
			
				EventCS start = ceb.getEvent(0);
				start.startPosY = -startPoint;
				start.startPosX = -1.5f;
	
				//Output
				EventCS end = ceb.getEvent(ceb.getEventAmount()-1);
				end.endPosY = endPoint;
				end.endPosX = -1.5f;
				
				PathPlanner pp = new PathPlanner(ceb, 0, ceb.getEventAmount());
				pp.plan();
			}
			
			//Starting sign
			if(ainfo.getDynamicInfo(index).startsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).startsignIndex);
				sign.xPos = 3.5f;
				sign.yPos = -15;
			}
			//Ending sign
			if(ainfo.getDynamicInfo(index).endsignIndex != -1) {
				Roadsign sign = (Roadsign)ainfo.getStaticObject(ainfo.getDynamicInfo(index).endsignIndex);
				sign.xPos = -3.5f;
				sign.yPos = 15;
			}	
		}
	}
	
	@Override
	public boolean errors() {
		// This stays true once set; plan() never clears it, so a reused planner keeps reporting an
		// earlier failure.
		return errorsDetected;
	}

}
