package se.evsavia.cs.pt.graphics.events;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import se.evsavia.cs.pt.graphics.GraphicsWindow_;
import se.evsavia.cs.pt.timer.TimeListener;
import se.evsavia.cs.pt.timer.Timer;

/**
 * In this window variant, enabled input and timer ticks are queued as GameEvents and read one at a
 * time with getNextEvent().
 */
public class GraphicsWindow extends GraphicsWindow_ {
	
	/**
	 * Unbounded and thread-safe: listener and timer callbacks add while the client takes, and add
	 * never has to wait for space.
	 */
	private BlockingQueue<GameEvent> eventQueue = new LinkedBlockingQueue<GameEvent>();
	
	/**
	 * All flags start false, so nothing is queued until checkKeys or checkMouse has been called.
	 * Once set, this flag is never cleared.
	 */
	private boolean inputEnabled;
	
	private boolean keyPressedEnabled;
	private boolean keyReleasedEnabled;
	private boolean keyTypedEnabled;
	
	private boolean mouseClickedEnabled;
	private boolean mouseMovedEnabled;
	private boolean mouseDraggedEnabled;
	private boolean mousePressedEnabled;
	private boolean mouseReleasedEnabled;
	
	private Timer tickTimer;
	
	/**
	 * Konstruerar ett nytt fönster med angiven bredd och höjd (i pixlar)
	 * 
	 * @param width Bottenlinjens bredd i pixlar
	 * @param height Sidolinjens höjd i pixlar
	 */
	public GraphicsWindow(double width, double height) {
		super(width, height);
		clearClips();
	}
	
	/**
	 * Konstruerar ett nytt fönster med angiven titel
	 * 
	 * @param title Fönstrets titel
	 */
	public GraphicsWindow(String title) {
		super(title);
		clearClips();
	}
	
	// Klienterna nedan behövs ifall användaren vill ha eventkö-input
	private void clearClips() {
		MouseRelay ml = new MouseRelay();
		// Mouse listeners sit on the content pane, so coordinates are relative to it rather than
		// to the whole frame.
		frame.getContentPane().addMouseListener(ml);
		frame.getContentPane().addMouseMotionListener(ml);
		// Key listening is on the frame itself.
		frame.addKeyListener(new KeyRelay());
	}
	
	/**
	 * Väntar på nästa godkända event och returnerar detta
	 * 
	 * @return Nästa godkända event
	 */
	public GameEvent getNextEvent() {
		// An interrupt prints a warning and the wait starts again. This method only returns with a
		// real event, never null.
		while (true) try {
			return eventQueue.take();
		} catch (InterruptedException e) {
			System.err.println("Varning: Något skumt har hänt i getNextEvent!");
		}
	}
	
	/**
	 * Sätter vilka tangenthändelser som ska registreras i eventkön
	 * 
	 * Initiellt är alla typer frånkopplade
	 * 
	 * @param p En flagga som indikerar om KEY_PRESSED-event ska registreras
	 * @param r En flagga som indikerar om KEY_RELEASED-event ska registreras
	 * @param t En flagga som indikerar om KEY_TYPED-event ska registreras
	 */
	public void checkKeys(boolean p, boolean r, boolean t) {
		// All three key flags are replaced each call, so false turns a kind off again.
		keyPressedEnabled = p;
		keyReleasedEnabled = r;
		keyTypedEnabled = t;
		inputEnabled = true;
	}
	
	/**
	 * Sätter vilka musevent som ska registreras i eventkön
	 * 
	 * Initiellt är alla typer frånkopplade
	 * 
	 * @param click En flagga som indikerar om MOUSE_CLICKED-event ska registreras
	 * @param move En flagga som indikerar om MOUSE_MOVED-event ska registreras
	 * @param drag En flagga som indikerar om MOUSE_DRAGGED-event ska registreras
	 * @param press En flagga som indikerar om MOUSE_PRESSED-event ska registreras
	 * @param release En flagga som indikerar om MOUSE_RELEASED-event ska registreras
	 */
	public void checkMouse(boolean click, boolean move, boolean drag, boolean press, boolean release) {
		// All five mouse flags are replaced each call, so false turns a kind off again.
		mouseClickedEnabled = click;
		mouseMovedEnabled = move;
		mouseDraggedEnabled = drag;
		mousePressedEnabled = press;
		mouseReleasedEnabled = release;
		inputEnabled = true;
	}
	
	/**
	 * Anger huruvida speltimern ska användas, och i så fall med vilket intervall
	 * 
	 * Initiellt är timern frånkopplad
	 * 
	 * @param millis Tiden mellan TICK-eventen (i millisekunder)
	 */
	public void timeStep(int millis) {
		// Zero or negative changes nothing. Otherwise an existing timer is stopped and restarted
		// at the new interval instead of creating a second one.
		if (millis > 0) {
			if (tickTimer != null) tickTimer.stop();
			else tickTimer = new Timer();
			tickTimer.addTimeListener(new TimeListener() {
				@Override
				public final void tick() {
					// Ticks go into the same queue as input, so getNextEvent returns them in
					// arrival order with key and mouse events.
					eventQueue.add(GameEvent.ofTick());
				}
			});
			tickTimer.start(millis);
		}
	}
	
	/**
	 * Pausar speltimern
	 */
	public void pauseTimer() { tickTimer.pause(); }
	
	/**
	 * Återupptar speltimern
	 */
	public void resumeTimer() { tickTimer.resume(); }
	
	/**
	 * Queues an event only when input is enabled and that kind's flag is set. Enter and exit are
	 * never queued.
	 */
	private final class MouseRelay implements MouseListener, MouseMotionListener {
		
		private GraphicsWindow window;
		
		private MouseRelay() { window = GraphicsWindow.this; }
		
		@Override
		public final void mouseClicked(MouseEvent event) { if (window.inputEnabled) { if (window.mouseClickedEnabled) window.eventQueue.add(GameEvent.ofMouseClicked(event)); } }
		
		@Override
		public final void mouseEntered(MouseEvent event) {}
		
		@Override
		public final void mouseExited(MouseEvent event) {}
		
		@Override
		public final void mousePressed(MouseEvent event) { if (window.inputEnabled) { if (window.mousePressedEnabled) window.eventQueue.add(GameEvent.ofMousePressed(event)); } }
		
		@Override
		public final void mouseReleased(MouseEvent event) { if (window.inputEnabled) { if (window.mouseReleasedEnabled) window.eventQueue.add(GameEvent.ofMouseReleased(event)); } }
		
		@Override
		public final void mouseMoved(MouseEvent event) { if (window.inputEnabled) { if (window.mouseMovedEnabled) window.eventQueue.add(GameEvent.ofMouseMoved(event)); } }
		
		@Override
		public final void mouseDragged(MouseEvent event) { if (window.inputEnabled) { if (window.mouseDraggedEnabled) window.eventQueue.add(GameEvent.ofMouseDragged(event)); } }
		
	}
	
	/**
	 * Queues an event only when input is enabled and that key kind's flag is set.
	 */
	private final class KeyRelay implements KeyListener {
		
		private GraphicsWindow window;
		
		private KeyRelay() { window = GraphicsWindow.this; }
		
		@Override
		public final void keyPressed(KeyEvent event) { if (window.inputEnabled) { if (window.keyPressedEnabled) window.eventQueue.add(GameEvent.ofKeyPressed(event)); } }
		
		@Override
		public final void keyReleased(KeyEvent event) { if (window.inputEnabled) { if (window.keyReleasedEnabled) window.eventQueue.add(GameEvent.ofKeyReleased(event)); } }
		
		@Override
		public final void keyTyped(KeyEvent event) { if (window.inputEnabled) { if (window.keyTypedEnabled) window.eventQueue.add(GameEvent.ofKeyTyped(event)); } }
		
	}
	
}
