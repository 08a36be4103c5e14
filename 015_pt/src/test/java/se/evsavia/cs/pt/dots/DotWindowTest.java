/*
 * Checks each of the four dots windows (basic, events, listeners and polling) on a grid of 20 by
 * 15 dots, 10 pixels each. Mouse events are built by hand and dispatched to the window's
 * component. The pixel (35, 45) must come out as dot (3, 4), since 35 / 10 = 3 and 45 / 10 = 4.
 * The drawing test paints the panel into its own image and reads pixels from it. Every test
 * disposes its frame at the end.
 */
package se.evsavia.cs.pt.dots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.pt.dots.events.GameEvent;
import se.evsavia.cs.pt.dots.listeners.MouseEvent;
import se.evsavia.cs.pt.dots.listeners.MouseListener;
import se.evsavia.cs.pt.dots.polling.State;

/** Each dots window: what setDot draws, and how a mouse event at pixel (35, 45) reaches the user. */
class DotWindowTest {

	/**
	 * dispatchEvent delivers the event on the calling thread, so anything the window's listeners
	 * do is done before send returns. The event has click count 1, no modifiers and button 1.
	 */
	private static void send(Component c, int id, int x, int y) {
		c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1,
				false, java.awt.event.MouseEvent.BUTTON1));
	}

	@Test
	void drawsDots() {
		se.evsavia.cs.pt.dots.basic.DotWindow w = new se.evsavia.cs.pt.dots.basic.DotWindow(20, 15, 10);
		w.setDot(3, 4, Color.RED);
		assertEquals(Color.RED, w.getDot(3, 4));
		// The window's first paint on the event thread may make its own off-screen image; redraw all.
		w.update();
		// 20 × 10 by 15 × 10 pixels, the full size of the panel.
		BufferedImage shown = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		w.panel.paintComponent(shown.getGraphics());
		// Pixel (25, 45) is in dot (2, 4), which was never set and stays white.
		assertEquals(0xff0000, shown.getRGB(35, 45) & 0xffffff);
		assertEquals(0xffffff, shown.getRGB(25, 45) & 0xffffff);
		// Columns run from 0 to 19, so x = 20 is one past the last column.
		assertThrows(DotWindow_.InvalidCoordinateException.class, () -> w.setDot(20, 0, Color.RED));
		w.frame.dispose();
	}

	@Test
	void basicWaitsForClick() throws Exception {
		se.evsavia.cs.pt.dots.basic.DotWindow w = new se.evsavia.cs.pt.dots.basic.DotWindow(20, 15, 10);
		// waitForMouseClick blocks, so it runs on its own thread while this thread clicks.
		Thread waiter = new Thread(w::waitForMouseClick);
		waiter.start();
		// Clicks count only once the waiter is waiting, so click until it returns.
		for (int i = 0; i < 100 && waiter.isAlive(); i++) {
			send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 35, 45);
			// Up to 100 tries of 50 ms each, about 5 s, before the assertion below fails.
			waiter.join(50);
		}
		assertFalse(waiter.isAlive());
		assertEquals(3, w.getMouseX());
		assertEquals(4, w.getMouseY());
		w.frame.dispose();
	}

	@Test
	void eventsQueuesClicksAndTicks() {
		se.evsavia.cs.pt.dots.events.DotWindow w = new se.evsavia.cs.pt.dots.events.DotWindow(20, 15, 10);
		// Only the first flag is set, and that is enough for the click below to be queued as
		// MOUSE_CLICKED.
		w.checkMouse(true, false, false, false, false);
		send(w.panel, java.awt.event.MouseEvent.MOUSE_CLICKED, 35, 45);
		// getNextEvent blocks until an event comes, so it runs under a 5 s preemptive timeout
		// instead of being able to hang the build.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			GameEvent e = w.getNextEvent();
			assertEquals(GameEvent.MOUSE_CLICKED, e.getKind());
			assertEquals(3, e.getX());
			assertEquals(4, e.getY());
			// The clock starts only after the click has been taken, so the next event can only be
			// a tick.
			w.startClock(20);
			assertEquals(GameEvent.TICK, w.getNextEvent().getKind());
		});
		// The ticks are stopped before the frame is disposed.
		w.stopClock();
		w.frame.dispose();
	}

	@Test
	void listenersGetMouseAndMotion() {
		se.evsavia.cs.pt.dots.listeners.DotWindow w = new se.evsavia.cs.pt.dots.listeners.DotWindow(20, 15, 10);
		List<String> got = new ArrayList<>();
		w.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { got.add("clicked " + e.getX() + "," + e.getY()); }
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseMoved(MouseEvent e) { got.add("moved " + e.getX() + "," + e.getY()); }
			public void mouseDragged(MouseEvent e) { }
		});
		send(w.panel, java.awt.event.MouseEvent.MOUSE_CLICKED, 35, 45);
		// Pixel (55, 5) is dot (5, 0).
		send(w.panel, java.awt.event.MouseEvent.MOUSE_MOVED, 55, 5);
		assertEquals(List.of("clicked 3,4", "moved 5,0"), got);
		w.frame.dispose();
	}

	@Test
	void pollingReportsInputOnce() {
		se.evsavia.cs.pt.dots.polling.DotWindow w = new se.evsavia.cs.pt.dots.polling.DotWindow(20, 15, 10);
		send(w.panel, java.awt.event.MouseEvent.MOUSE_CLICKED, 35, 45);
		// The key press is handed straight to each key listener of the frame, without going
		// through focus or the event queue.
		for (java.awt.event.KeyListener l : w.frame.getKeyListeners())
			l.keyPressed(new java.awt.event.KeyEvent(w.frame, java.awt.event.KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_A, 'a'));
		State s = w.getState();
		assertTrue(s.isMouseClicked());
		assertEquals(3, s.getMouseX());
		assertEquals(4, s.getMouseY());
		assertTrue(s.isKeyPressed('a'));
		assertTrue(s.isKeyCodePressed(java.awt.event.KeyEvent.VK_A));
		// A second call with no new input reports neither the click nor the key, so each State
		// holds only the input that came since the last call.
		State next = w.getState();
		assertFalse(next.isMouseClicked());
		assertFalse(next.isKeyPressed('a'));
		w.frame.dispose();
	}
}
