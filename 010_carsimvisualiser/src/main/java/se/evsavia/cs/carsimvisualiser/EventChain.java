/*
 * Holds up to 20 events in a fixed array, in the order they were added, with a count marking how
 * many slots are in use. Adds beyond the limit are reported and dropped.
 */
package se.evsavia.cs.carsimvisualiser;

public class EventChain {
	private EventCS[] eventChain;
	private final static int MAX_EVENTS = 20;
	private int eventAmount;

	public EventChain() {
		eventChain = new EventCS[MAX_EVENTS];
		eventAmount = 0;
	}

	public void addEvent(EventCS event) {
		if (eventAmount < MAX_EVENTS) {
			eventChain[eventAmount] = event;
			// A stop event ends where the previous event ended
			if (eventAmount != 0)
				if (event.kind == Constant.STOP) {
					eventChain[eventAmount].endPosX = eventChain[eventAmount - 1].endPosX;
					eventChain[eventAmount].endPosY = eventChain[eventAmount - 1].endPosY;
				}
			eventAmount++;
		} else {
			Messenger.message("Event overflow.");
		}
	}

	public int getEventAmount() {
		return eventAmount;
	}

	public EventCS getEvent(int i) {
		if (i >= 0 && i < eventAmount)
			return eventChain[i];
		// An index outside the used range returns a fresh default event, not null and not an
		// exception.
		return new EventCS();
	}

	public void deleteEvent() {
		if (eventAmount > 0)
			eventAmount--;
	}

	public void print() {
		System.out.println("=======================");
		for (int i = 0; i < eventAmount; i++) {
			System.out.println("Event: " + i);
			eventChain[i].print();
			System.out.println("=======================");
		}
	}
}
