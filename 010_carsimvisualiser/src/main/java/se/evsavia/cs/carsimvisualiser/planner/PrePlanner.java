/*
 * Replaces unknown placeholders in the accident description with concrete values, editing the
 * shared AccidentInfo objects in place. plan() branches on the collision count. With no
 * collisions, only directions are filled in. With collisions, the first collision's victim
 * direction and part are derived from each other. Then directions are filled in, unknown collision
 * parts default to FRONT, and plain overturns become left or right according to the hit part.
 * errors() always reports false.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.CollisionInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.DynamicInfo;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;

class PrePlanner implements Planner {
	
	/**
	 * Accident description that every method reads and mutates directly.
	 */
	private AccidentInfo ainfo;
	
	
	public PrePlanner(AccidentInfo ainfo) {
		this.ainfo = ainfo;
	}
	
	// Make all Event "unknown"-values "real"
	public void plan() {
		// With no collisions, only direction defaults and direction events need resolving.
		if (ainfo.getCollisionInfoAmount() == 0) {
			Messenger.message("No accident modeling required.\n");
			
			/* See fillInUnknownDirections. */
			fillInUnknownDirections();
		}
		else {
			fillInUnknownCollisionValues();
		}
	}
	
	// Resolves unknown collision parts, directions and overturns.
	private void fillInUnknownCollisionValues() {
		CollisionInfo c1 = ainfo.getCollisionInfo(0);
		ainfo.getDynamicInfo(c1.actorIndex);
		DynamicInfo victim = ainfo.getDynamicInfo(c1.victimIndex);
		
		// We need initDirections for other parts of this procedure.
		// Resolve what can be resolved directly from the corresponding part.
		if (c1.victimPart == Constant.UNKNOWN_PART && victim.initDirection == -1) {
			victim.initDirection = 0;
			c1.victimPart = Constant.LEFTSIDE;
		}
		else if (victim.initDirection == -1) {
			if (c1.victimPart == Constant.FRONT) victim.initDirection = 3;
			else if (c1.victimPart == Constant.LEFTSIDE) victim.initDirection = 0;
			else if (c1.victimPart == Constant.RIGHTSIDE) victim.initDirection = 1;
			else if (c1.victimPart == Constant.REAR) victim.initDirection = 0;
		}
		else if (c1.victimPart == Constant.UNKNOWN_PART) {
			if (victim.initDirection == 3) c1.victimPart = Constant.LEFTSIDE;
			else if (victim.initDirection == 0) c1.victimPart = Constant.LEFTSIDE;
			else if (victim.initDirection == 1) c1.victimPart = Constant.RIGHTSIDE;
			else if (victim.initDirection == 2) c1.victimPart = Constant.REAR;
		}
		
		// Must follow the victim resolution above, otherwise the victim's unknown direction would
		// be overwritten with the default 2.
		fillInUnknownDirections();
		
		/* Replace unknown collision parts with the default part. */
		for (int i=0; i<ainfo.getCollisionInfoAmount(); i++) {
			if (ainfo.getCollisionInfo(i).actorPart == Constant.UNKNOWN_PART)
				ainfo.getCollisionInfo(i).actorPart = Constant.FRONT;
			if (ainfo.getCollisionInfo(i).victimPart == Constant.UNKNOWN_PART)
				ainfo.getCollisionInfo(i).victimPart = Constant.FRONT;
		}
		
		/* Resolve combined overturns from the collision part. */
		for (int i=0; i<ainfo.getCollisionInfoAmount(); i++) {
			CollisionInfo cx = ainfo.getCollisionInfo(i);
			if (cx.actorOverturn == Constant.OVERTURN) {
				if (cx.actorPart == Constant.FRONT) cx.actorOverturn = Constant.OVERTURN_RIGHT;
				else if (cx.actorPart == Constant.REAR) cx.actorOverturn = Constant.OVERTURN_LEFT;
				else if (cx.actorPart == Constant.LEFTSIDE) cx.actorOverturn = Constant.OVERTURN_RIGHT;
				else if (cx.actorPart == Constant.RIGHTSIDE) cx.actorOverturn = Constant.OVERTURN_LEFT;
			}
			if (cx.victimOverturn == Constant.OVERTURN) {
				if (cx.victimPart == Constant.FRONT) cx.victimOverturn = Constant.OVERTURN_RIGHT;
				else if (cx.victimPart == Constant.REAR) cx.victimOverturn = Constant.OVERTURN_LEFT;
				else if (cx.victimPart == Constant.LEFTSIDE) cx.victimOverturn = Constant.OVERTURN_RIGHT;
				else if (cx.victimPart == Constant.RIGHTSIDE) cx.victimOverturn = Constant.OVERTURN_LEFT;
			}
		}

	}
	
	/* Sets unknown initial directions to a default and resolves
	 * unknown direction events depending on the preceding events.
	 */	
	public void fillInUnknownDirections() {
		DynamicInfo tmp;
		
		// The first collision's actor is checked by index before the general loop; both give 2 to
		// an unknown direction.
		if (ainfo.getDynamicInfo(ainfo.getCollisionInfo(0).actorIndex).initDirection == -1)
			ainfo.getDynamicInfo(ainfo.getCollisionInfo(0).actorIndex).initDirection = 2;
		
		for (int k=0; k<ainfo.getDynamicAmount(); k++)
			if (ainfo.getDynamicInfo(k).initDirection == -1)
				ainfo.getDynamicInfo(k).initDirection = 2;
		
		/* First pass: turn unknown direction events into one of two potential kinds. */
		boolean preFlag = true;
		// preFlag remembers the side implied by the latest event kind that sets it. For example,
		// TURNRIGHT then LEAVEROAD gives LEAVEROAD_LEFT. Kinds not listed leave it unchanged. It
		// is not reset between objects, so one chain's last event can decide the next chain's
		// first LEAVEROAD.
		for (int j=0; j<ainfo.getDynInfoAmount(); j++) {
			tmp = ainfo.getDynamicInfo(j);
			EventChain eChain = tmp.ceb;
			
			for (int i=0; i<eChain.getEventAmount(); i++) {
				int kind = eChain.getEvent(i).kind;
		  
				if (kind == 0)
					preFlag = false;
				else if (kind == Constant.TURNLEFT)
					preFlag = false;
				else if (kind == Constant.TURNRIGHT)
					preFlag = true;
				else if (kind == Constant.STOP)
					preFlag = false;
				else if (kind == Constant.CHANGELANE_LEFT)
					preFlag = true;
				else if (kind == Constant.CHANGELANE_RIGHT)
					preFlag = false;
				else if (kind == Constant.LEAVEROAD) {
					if (preFlag == true)
						eChain.getEvent(i).kind = Constant.LEAVEROAD_LEFT;
					else
						eChain.getEvent(i).kind = Constant.LEAVEROAD_RIGHT;
				}
			}
		}
		
		/* Second pass: resolve the remaining direction events. */
		preFlag = true;
		// Relies on the first pass having turned LEAVEROAD into its left or right kind. For
		// example, LEAVEROAD_RIGHT then OVERTURN gives OVERTURN_LEFT. Here kind 0 sets the flag
		// true, unlike in the first pass.
		for (int j=0; j<ainfo.getDynInfoAmount(); j++) {
			tmp = ainfo.getDynamicInfo(j);
			EventChain eChain = tmp.ceb;
			
			for (int i=0; i<eChain.getEventAmount(); i++) {
				int kind = eChain.getEvent(i).kind;
				
				if (kind == 0)
					preFlag = true;
				else if (kind == Constant.TURNLEFT)
					preFlag = false;
				else if (kind == Constant.TURNRIGHT)
					preFlag = true;
				else if (kind == Constant.CHANGELANE_LEFT)
					preFlag = true;
				else if (kind == Constant.CHANGELANE_RIGHT)
					preFlag = false;
				else if (kind == Constant.LEAVEROAD_LEFT)
					preFlag = false;
				else if (kind == Constant.LEAVEROAD_RIGHT)
					preFlag = true;
				else if (kind == Constant.OVERTURN) {
					if (preFlag == true)
						eChain.getEvent(i).kind = Constant.OVERTURN_LEFT;
					else
						eChain.getEvent(i).kind = Constant.OVERTURN_RIGHT;
				}
			}
		}
	}
    
	/* Never reports errors. */
	public boolean errors() {
		// Every unknown value is replaced by a default, so nothing is reported.
		return false;
	}
}
