package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.CollisionInfo;
import se.evsavia.cs.carsimvisualiser.DynamicInfo;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;

/**
 * Resolves unknown (-1, part 4, kind 10, kind 13, overturn 13) values in place on the shared
 * AccidentInfo, so later planners read only resolved values.
 */
class PrePlanner implements Planner {
	
	private AccidentInfo ainfo;
	
	
	public PrePlanner(AccidentInfo ainfo) {
		this.ainfo = ainfo;
	}
	
	// Make all Event "unknown"-values "real"
	public void plan() {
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
		if (c1.victimPart == 4 && victim.initDirection == -1) {
			// An unknown victim part with an unknown direction becomes direction 0 and part 2.
			victim.initDirection = 0;
			c1.victimPart = 2;
		}
		else if (victim.initDirection == -1) {
			if (c1.victimPart == 0) victim.initDirection = 3;
			else if (c1.victimPart == 2) victim.initDirection = 0;
			else if (c1.victimPart == 3) victim.initDirection = 1;
			else if (c1.victimPart == 1) victim.initDirection = 0;
		}
		else if (c1.victimPart == 4) {
			// Direction 3 maps to part 2 here, although part 0 maps back to direction 3 above, so
			// the two tables are not inverses.
			if (victim.initDirection == 3) c1.victimPart = 2;
			else if (victim.initDirection == 0) c1.victimPart = 2;
			else if (victim.initDirection == 1) c1.victimPart = 3;
			else if (victim.initDirection == 2) c1.victimPart = 1;
		}
		
		// Must run after the victim block, because it sets every remaining -1 direction to 2 and
		// would hide the victim's unknown direction.
		fillInUnknownDirections();
		
		/* Replace unknown collision parts with the default part. */
		for (int i=0; i<ainfo.getCollisionInfoAmount(); i++) {
			// Part 4 marks an unknown part. This runs after the victim block, which still needs to
			// see part 4.
			if (ainfo.getCollisionInfo(i).actorPart == 4)
				ainfo.getCollisionInfo(i).actorPart = 0;
			if (ainfo.getCollisionInfo(i).victimPart == 4)
				ainfo.getCollisionInfo(i).victimPart = 0;
		}
		
		/* Resolve combined overturns from the collision part. */
		for (int i=0; i<ainfo.getCollisionInfoAmount(); i++) {
			CollisionInfo cx = ainfo.getCollisionInfo(i);
			// Overturn 13 becomes 15 for parts 0 and 2 and 14 for parts 1 and 3. Because part 4
			// was already replaced by 0 above, an unknown part gives 15.
			if (cx.actorOverturn == 13) {
				if (cx.actorPart == 0) cx.actorOverturn = 15;
				else if (cx.actorPart == 1) cx.actorOverturn = 14;
				else if (cx.actorPart == 2) cx.actorOverturn = 15;
				else if (cx.actorPart == 3) cx.actorOverturn = 14;
			}
			if (cx.victimOverturn == 13) {
				if (cx.victimPart == 0) cx.victimOverturn = 15;
				else if (cx.victimPart == 1) cx.victimOverturn = 14;
				else if (cx.victimPart == 2) cx.victimOverturn = 15;
				else if (cx.victimPart == 3) cx.victimOverturn = 14;
			}
		}

	}
	
	/* Sets unknown initial directions to a default and resolves
	 * unknown direction events depending on the preceding events.
	 */	
	public void fillInUnknownDirections() {
		DynamicInfo tmp;
		
		if (ainfo.getDynamicInfo(ainfo.getCollisionInfo(0).actorIndex).initDirection == -1)
			ainfo.getDynamicInfo(ainfo.getCollisionInfo(0).actorIndex).initDirection = 2;
		
		for (int k=0; k<ainfo.getDynamicAmount(); k++)
			if (ainfo.getDynamicInfo(k).initDirection == -1)
				ainfo.getDynamicInfo(k).initDirection = 2;
		
		/* First pass: turn unknown direction events into one of two potential kinds. */
		boolean preFlag = true;
		// preFlag is not reset between objects, so the last flag-setting event of one chain
		// decides the first kind 10 event of the next. Kind 10 becomes 11 when no flag-setting
		// event has been seen yet.
		for (int j=0; j<ainfo.getDynInfoAmount(); j++) {
			tmp = ainfo.getDynamicInfo(j);
			EventChain eChain = tmp.ceb;
			
			for (int i=0; i<eChain.getEventAmount(); i++) {
				int kind = eChain.getEvent(i).kind;
		  
				if (kind == 0)
					preFlag = false;
				else if (kind == 4)
					preFlag = false;
				else if (kind == 5)
					preFlag = true;
				else if (kind == 7)
					preFlag = false;
				else if (kind == 8)
					preFlag = true;
				else if (kind == 9)
					preFlag = false;
				else if (kind == 10) {
					if (preFlag == true)
						eChain.getEvent(i).kind = 11;
					else
						eChain.getEvent(i).kind = 12;
				}
			}
		}
		
		/* Second pass: resolve the remaining direction events. */
		preFlag = true;
		// Relies on the first pass having replaced every kind 10. Kinds 11 and 12 now set the
		// flag, and kind 0 sets it to true here but false in the first pass.
		for (int j=0; j<ainfo.getDynInfoAmount(); j++) {
			tmp = ainfo.getDynamicInfo(j);
			EventChain eChain = tmp.ceb;
			
			for (int i=0; i<eChain.getEventAmount(); i++) {
				int kind = eChain.getEvent(i).kind;
				
				if (kind == 0)
					preFlag = true;
				else if (kind == 4)
					preFlag = false;
				else if (kind == 5)
					preFlag = true;
				else if (kind == 8)
					preFlag = true;
				else if (kind == 9)
					preFlag = false;
				else if (kind == 11)
					preFlag = false;
				else if (kind == 12)
					preFlag = true;
				else if (kind == 13) {
					if (preFlag == true)
						eChain.getEvent(i).kind = 14;
					else
						eChain.getEvent(i).kind = 15;
				}
			}
		}
	}
    
	/* Never reports errors. */
	public boolean errors() {
		return false;
	}
}
