/*
 * Checks each graphics window (basic, events, listeners and polling) on a 300 × 200 pixel area.
 * The tests draw shapes, sprites and text and read the result from onscreenImage and from hit
 * tests with shapeAt. Mouse events are built by hand and dispatched to the content pane. Unlike
 * the dots windows, the coordinates come back as the same pixels that were sent.
 */
package se.evsavia.cs.pt.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.pt.graphics.events.GameEvent;
import se.evsavia.cs.pt.graphics.listeners.MouseEvent;
import se.evsavia.cs.pt.graphics.listeners.MouseListener;
import se.evsavia.cs.pt.graphics.polling.State;

/** Each graphics window: what shapes draw, and how a mouse event reaches the user. */
class GraphicsWindowTest {

	/**
	 * Delivers the event on the calling thread, so its effects are visible as soon as this
	 * returns.
	 */
	private static void send(Component c, int id, int x, int y) {
		c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1,
				false, java.awt.event.MouseEvent.BUTTON1));
	}

	@Test
	void drawsShapesAndSprites() {
		se.evsavia.cs.pt.graphics.basic.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.basic.GraphicsWindow(300, 200);
		Rectangle r = new Rectangle(50, 40, 20, 10);
		r.setFillColor(Color.RED);
		w.add(r);
		// The rectangle is already in onscreenImage when add returns, with no repaint needed; (50,
		// 40) is its corner pixel.
		assertEquals(0xff0000, w.onscreenImage.getRGB(50, 40) & 0xffffff);
		assertSame(r, w.shapeAt(50, 40));

		Sprite s = new Sprite("/images/walk/stone.png", 200, 100);
		w.add(s);
		// The width comes from the stone image, which is 100 pixels wide.
		assertEquals(100, s.getWidth());
		assertSame(s, w.shapeAt(200, 100));
		assertEquals(2, w.getShapes().size());

		w.remove(r);
		// Removing the shape redraws the background, so the pixel turns white again and the hit
		// test finds nothing there.
		assertEquals(0xffffff, w.onscreenImage.getRGB(50, 40) & 0xffffff);
		assertNull(w.shapeAt(50, 40));
		w.frame.dispose();
	}

	@Test
	void spriteCoversWhereDrawn() {
		se.evsavia.cs.pt.graphics.basic.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.basic.GraphicsWindow(300, 200);
		// The 100x40 stone is drawn centred on (200, 100).
		Sprite s = new Sprite("/images/walk/stone.png", 200, 100);
		w.add(s);
		// The stone, centred on (200, 100), spans x 150..250 and y 80..120. (160, 90) lies inside
		// it, while (260, 130) is outside both ranges.
		assertSame(s, w.shapeAt(160, 90));
		assertNull(w.shapeAt(260, 130));
		w.frame.dispose();
	}

	@Test
	void textCoversWhereDrawn() {
		se.evsavia.cs.pt.graphics.basic.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.basic.GraphicsWindow(300, 200);
		Text t = new Text(60, 150, "Hello");
		w.add(t);
		// The point where the text is placed counts as a hit on it.
		assertSame(t, w.shapeAt(60, 150));
		w.frame.dispose();
	}

	@Test
	void basicWaitsForClick() throws Exception {
		se.evsavia.cs.pt.graphics.basic.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.basic.GraphicsWindow(300, 200);
		Thread waiter = new Thread(w::waitForMouseClick);
		waiter.start();
		// The click is repeated until the waiter has returned, for at most 100 × 50 ms.
		for (int i = 0; i < 100 && waiter.isAlive(); i++) {
			send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
			waiter.join(50);
		}
		assertFalse(waiter.isAlive());
		// The same pixels that were sent, with no division into cells.
		assertEquals(120, w.getMouseX());
		assertEquals(80, w.getMouseY());
		w.frame.dispose();
	}

	@Test
	void eventsQueueClicksAndTimerTicks() {
		se.evsavia.cs.pt.graphics.events.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.events.GraphicsWindow(300, 200);
		// Only the first flag is needed for the click to be queued.
		w.checkMouse(true, false, false, false, false);
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			GameEvent e = w.getNextEvent();
			assertEquals(GameEvent.MOUSE_CLICKED, e.getKind());
			assertEquals(120, e.getX());
			assertEquals(80, e.getY());
			// Starts ticks every 20 ms; the next event taken must be one of them.
			w.timeStep(20);
			assertEquals(GameEvent.TICK, w.getNextEvent().getKind());
		});
		// The ticks are stopped before the frame is disposed.
		w.pauseTimer();
		w.frame.dispose();
	}

	@Test
	void listenersGetMouseAndMotion() {
		se.evsavia.cs.pt.graphics.listeners.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.listeners.GraphicsWindow(300, 200);
		List<String> got = new ArrayList<>();
		w.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { got.add("clicked " + e.getX() + "," + e.getY()); }
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseMoved(MouseEvent e) { got.add("moved " + e.getX() + "," + e.getY()); }
			public void mouseDragged(MouseEvent e) { }
		});
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_MOVED, 10, 20);
		// Both calls came through the same listener, in the order sent.
		assertEquals(List.of("clicked 120,80", "moved 10,20"), got);
		w.frame.dispose();
	}

	@Test
	void listenerMayRemoveItselfWhenClicked() {
		se.evsavia.cs.pt.graphics.listeners.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.listeners.GraphicsWindow(300, 200);
		List<String> got = new ArrayList<>();
		w.addMouseListener(new MouseListener() {
			// This listener removes itself while a click is being delivered. The second listener
			// must still get that same click, and the next click must reach only the second one,
			// which gives first, second, second.
			public void mouseClicked(MouseEvent e) { got.add("first"); w.removeMouseListener(this); }
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseMoved(MouseEvent e) { }
			public void mouseDragged(MouseEvent e) { }
		});
		w.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { got.add("second"); }
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseMoved(MouseEvent e) { }
			public void mouseDragged(MouseEvent e) { }
		});
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
		assertEquals(List.of("first", "second", "second"), got);
		w.frame.dispose();
	}

	@Test
	void pollingReportsInputOnce() {
		se.evsavia.cs.pt.graphics.polling.GraphicsWindow w =
				new se.evsavia.cs.pt.graphics.polling.GraphicsWindow(300, 200);
		send(w.frame.getContentPane(), java.awt.event.MouseEvent.MOUSE_CLICKED, 120, 80);
		State s = w.getState();
		assertTrue(s.isMouseClicked());
		assertEquals(120, s.getMouseX());
		assertEquals(80, s.getMouseY());
		// A second getState with no new click reports none.
		assertFalse(w.getState().isMouseClicked());
		w.frame.dispose();
	}
}
