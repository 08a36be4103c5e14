/*
 * Assigns start and end points to the accident's dynamic objects. plan() picks a branch by the
 * template constant, and the new-template branch does nothing. The old branch rejects the setup
 * and sets the flag read by errors() when any direction holds more than three objects. Otherwise
 * it gives the two cars of a rear collision fixed points, then places every other car by its order
 * among cars sharing its initial direction.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.CollisionInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.DynamicInfo;
import se.evsavia.cs.carsimvisualiser.Messenger;

/**
 * Calculates starting positions for the dynamic objects.
 */
class PositionPlanner implements Planner {
	private AccidentInfo ainfo;
	private boolean errorsDetected;
	/**
	 * Per-direction counters are used twice: first to total cars for the capacity check, then as
	 * running slot numbers.
	 */
	private int eastCount = 0;
	private int westCount = 0;
	private int northCount = 0;
	private int southCount = 0;

	public PositionPlanner(AccidentInfo ainfo) {
		this.ainfo = ainfo;
		this.errorsDetected = false;
	}

	public void plan() {
		if(Constant.CURRENT_TEMPLATE == Constant.USE_OLD_TEMPLATE)
			plan_old();
		else
			plan_new();
	}

	public void plan_new() {
	}

	// Sets the default positions on all cars. Here the positions are
	// hardcoded on the road.
	public void plan_old() {
		for(int i = 0; i < ainfo.getDynamicAmount(); i++) {
			DynamicInfo currentCar = ainfo.getDynamicInfo(i);

			// Directions: 2 east, 3 west, 0 north, otherwise south
			if(currentCar.initDirection == 2) { eastCount++; }
			else if(currentCar.initDirection == 3) { westCount++; }
			else if(currentCar.initDirection == 0) { northCount++;	}
			else { southCount++; }
		}

		// Only three slots exist per direction, so a fourth car would have no place.
		if(eastCount > 3 || westCount > 3
					 || northCount > 3 || southCount > 3) {
			Messenger.message("Too many dynamic objects in one direction.\n");
			errorsDetected = true;
			return;
		}

		// Reset so the placement loop numbers each direction's cars from 1.
		eastCount = 0;
		westCount = 0;
		northCount = 0;
		southCount = 0;


		// -1 matches no loop index, so with no rear collision every car is placed by direction.
		int crashCar1Index = -1;
		int crashCar2Index = -1;

		if(ainfo.getCollisionInfoAmount() != 0) {
			CollisionInfo crashInfo = ainfo.getCollisionInfo(0);

			if(crashInfo.victimPart == Constant.REAR)
			{
				crashCar1Index = crashInfo.victimIndex;
				ainfo.getDynamicInfo(crashCar1Index).startPoint = 26;
				ainfo.getDynamicInfo(crashCar1Index).endPoint = 14;

				crashCar2Index = crashInfo.actorIndex;
				ainfo.getDynamicInfo(crashCar2Index).startPoint = 32;
				ainfo.getDynamicInfo(crashCar2Index).endPoint = 8;
			}

		}

		// Place all other cars
		for(int i = 0; i < ainfo.getDynamicAmount(); i++) {
			// Crash cars are skipped before counting, so they take no direction slot.
			if(i == crashCar1Index || i == crashCar2Index)
				continue;

			DynamicInfo currentCar = ainfo.getDynamicInfo(i);
			int numCurrentDir = 0;

			// For example, the third westbound car gets 3 and falls to 32 and 8.
			if(currentCar.initDirection == 2) { numCurrentDir = ++eastCount; }
			else if(currentCar.initDirection == 3) { numCurrentDir = ++westCount; }
			else if(currentCar.initDirection == 0) { numCurrentDir = ++northCount; }
			else { numCurrentDir = ++southCount; }

			// The position is determined from the
			// car number in that direction
			if(numCurrentDir == 1) {
				currentCar.startPoint = 20;
				currentCar.endPoint = 20;
			} else if(numCurrentDir == 2) {
				currentCar.startPoint = 26;
				currentCar.endPoint = 14;
			} else {
				currentCar.startPoint = 32;
				currentCar.endPoint = 8;
			}
		}
	}

	/**
	 * True only after plan_old found more than three objects in one direction.
	 */
	public boolean errors() {
		return errorsDetected;
	}
}
