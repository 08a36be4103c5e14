/*
 * Adds up elapsed wall-clock milliseconds over one or more start-stop intervals, with every public
 * method synchronized on the instance.
 */
package se.evsavia.cs.pt.clock;

public class StopWatch {
	private long startTime;
	private long elapsed = 0l;
	private boolean running = false;
	
	public StopWatch() {
		stop();
		reset();
	}
	
	public synchronized void start() {
		if (!running) {
			startTime = System.currentTimeMillis();
		}
		running = true;
	}
	
	public synchronized void restart() {
		stop();
		reset();
		start();
	}
	
	public synchronized void stop() {
		if (running) {
			long now = System.currentTimeMillis();
			elapsed += now-startTime;
		}
		running = false;
	}
	
	public synchronized void reset() {
		startTime = System.currentTimeMillis();
		elapsed = 0l;
	}
	
	/**
	 * Only completed intervals are counted, so a running watch reports time up to its last stop.
	 */
	public synchronized int getValue() {
		return (int)elapsed;
	}
}
