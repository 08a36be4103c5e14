package se.evsavia.cs.pt.timer;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls tick() on its listeners at a fixed rate from a background thread. It is created not
 * running; start can be called again after stop.
 */
public class Timer {
	
	/**
	 * Thread-safe, since listeners may be added while ticks are running.
	 */
	private List<TimeListener> listeners = new CopyOnWriteArrayList<TimeListener>();
	
	private java.util.Timer clock;
	
	/**
	 * The interval of the last start, used again by resume.
	 */
	private int interval;
	
	private boolean paused;
	
	public void addTimeListener(TimeListener l) {
		listeners.add(l);
	}
	
	/**
	 * The first tick comes after millis ms, then one every millis ms.
	 */
	public synchronized void start(int millis) {
		cancelClock();
		interval = millis;
		paused = false;
		startClock();
	}
	
	/**
	 * Stops ticking and drops all listeners.
	 */
	public synchronized void stop() {
		cancelClock();
		paused = false;
		listeners.clear();
	}
	
	/**
	 * Suspends the ticks but keeps the listeners; does nothing unless running.
	 */
	public synchronized void pause() {
		if (clock != null) {
			cancelClock();
			paused = true;
		}
	}
	
	/**
	 * Goes on at the same interval after pause; does nothing unless paused.
	 */
	public synchronized void resume() {
		if (paused) {
			paused = false;
			startClock();
		}
	}
	
	private void startClock() {
		clock = new java.util.Timer("pt.timer.Timer", true);
		clock.scheduleAtFixedRate(new TimerTask() {
			@Override
			public final void run() {
				for (TimeListener l : listeners) l.tick();
			}
		}, interval, interval);
	}
	
	private void cancelClock() {
		if (clock != null) clock.cancel();
		clock = null;
	}
}
