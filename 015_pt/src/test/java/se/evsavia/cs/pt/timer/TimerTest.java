/*
 * Checks the project's Timer through start, pause, resume and stop. Ticks are counted with
 * AtomicInteger, since they are added on the timer's own thread. waitFor polls for a count with a
 * 5 s limit, so a slow machine delays the test instead of failing it.
 */
package se.evsavia.cs.pt.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.Test;

class TimerTest {

	private static void waitFor(IntSupplier count, int atLeast) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (count.getAsInt() < atLeast && System.currentTimeMillis() < end) Thread.sleep(5);
		assertTrue(count.getAsInt() >= atLeast, "too few ticks: " + count.getAsInt());
	}

	@Test
	void ticksPausesResumesAndStopDropsListeners() throws Exception {
		Timer timer = new Timer();
		AtomicInteger a = new AtomicInteger();
		timer.addTimeListener(a::incrementAndGet);
		timer.start(10);
		waitFor(a::get, 3);

		timer.pause();
		// The 30 ms give a tick that was already running when pause was called time to finish
		// before the count is read.
		Thread.sleep(30);
		int paused = a.get();
		Thread.sleep(100);
		assertEquals(paused, a.get());

		timer.resume();
		waitFor(a::get, paused + 3);

		// As GraphicsWindow.timeStep does: stop, add a new listener, start again.
		timer.stop();
		AtomicInteger b = new AtomicInteger();
		timer.addTimeListener(b::incrementAndGet);
		int stopped = a.get();
		timer.start(10);
		waitFor(b::get, 3);
		// The count of a stays the same, because stop dropped its listener before the restart.
		assertEquals(stopped, a.get());
		timer.stop();
	}
}
