package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.EventChain;

/**
 * Calculates a rectilinear path for a sequence of moving and stopping events.
 * @see Planner
 */
class PathPlanner implements Planner {
	private EventChain eventChain;
	private int startIndex;
        private int numberOfEvents;
	private boolean errorsDetected = false;
	private float beginX = 0, beginY = 0;
	private float endX = 0, endY = 0;

	/**
	 * Constructor. Assigns the values to the instance variables.
	 * @param eventChain the event chain
	 * @param startIndex the index of the first event to compute the path for
	 * @param numberOfEvents the number of events to plan for
	 */
        public PathPlanner(EventChain eventChain,int startIndex,int numberOfEvents){
                this.eventChain = eventChain;
                this.startIndex = startIndex;
                this.numberOfEvents = numberOfEvents;
        }

	/** 
	 * This method suposes that all events have an rectilinear path.
	 */
	public void plan(){
		// An out-of-range span sets the error before any event is read or changed.
		if ((startIndex + numberOfEvents) > eventChain.getEventAmount()) {
			errorsDetected = true;
			return;
		}
		//if there are no events then nothing should happen
		if (numberOfEvents == 0)  return; 			

		// The overall start and end are read before planPath rewrites the per-event positions.
		beginX = eventChain.getEvent(startIndex).startPosX;
		beginY = eventChain.getEvent(startIndex).startPosY;
		endX = eventChain.getEvent(startIndex+numberOfEvents-1).endPosX;
                endY = eventChain.getEvent(startIndex+numberOfEvents-1).endPosY;

		planPath();
	}

        private void planPath(){
		int numberOfMoving = 0;
                int numberOfStopping = 0;
                // kind 7 is a stop; the other accepted kinds move the object
                for(int eventIndex=startIndex;eventIndex<startIndex+numberOfEvents;eventIndex++){
                        int kind = eventChain.getEvent(eventIndex).kind;
                        if (kind==0){
                                numberOfMoving++;
                        } else if (kind==Constant.LEAVEROAD_LEFT){
                                numberOfMoving++;
                        } else if (kind==Constant.LEAVEROAD_RIGHT){
                                numberOfMoving++;
                        } else if (kind==Constant.OVERTURN_LEFT){
                                numberOfMoving++;
                        } else if (kind==Constant.OVERTURN_RIGHT){
                                numberOfMoving++;
                        } else if (kind==Constant.STOP){
                                numberOfStopping++;
                        } else {
                        	// Any other kind stops planning before any position is written.
                        	errorsDetected = true;
                        	return;
                        }
                }

                // Each moving event gets an equal share of the total displacement. From 0 to 10
                // with two moving events and one stop, each move adds 5 and the stop adds nothing.
                float vx = (endX - beginX)/numberOfMoving;
                float vy = (endY - beginY)/numberOfMoving;
                float tempBeginX = beginX;
                float tempBeginY = beginY;

                // Each event starts where the previous one ended, so the chain stays connected.
                // The last one ends at endX, endY up to float rounding.
                for(int eventIndex=startIndex;eventIndex<startIndex+numberOfEvents;eventIndex++){
                        EventCS currentEvent = eventChain.getEvent(eventIndex);

			currentEvent.startPosX=tempBeginX;
			currentEvent.startPosY=tempBeginY;

			if ( currentEvent.kind == Constant.STOP ) {
				currentEvent.endPosX=tempBeginX;
				currentEvent.endPosY=tempBeginY;
			} else {
				tempBeginX += vx;
				tempBeginY += vy;
				currentEvent.endPosX = tempBeginX;
				currentEvent.endPosY = tempBeginY;
			}
		}
	}
	
	/**
	 * Returns true if errors were detected. This can only be true after executing plan().
	 */
	public boolean errors() {
		return errorsDetected;
	}
}
