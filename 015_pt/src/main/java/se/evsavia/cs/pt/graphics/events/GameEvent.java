package se.evsavia.cs.pt.graphics.events;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Holds one input or timer event. Only the fields that match kind are filled, and the rest keep
 * their defaults (0, or char 0). Instances are made only by the package-private factories below.
 */
public class GameEvent {
	
	/**
	 * Kinds are plain ints 1 to 9 for comparison with getKind(); they are not AWT event ids.
	 */
	public static final int TICK = 1;
	public static final int KEY_PRESSED = 2;
	public static final int KEY_RELEASED = 3;
	public static final int KEY_TYPED = 4;
	public static final int MOUSE_CLICKED = 5;
	public static final int MOUSE_PRESSED = 6;
	public static final int MOUSE_RELEASED = 7;
	public static final int MOUSE_DRAGGED = 8;
	public static final int MOUSE_MOVED = 9;
	
	/**
	 * These reuse the AWT virtual key values, so getKeyCode() compares directly against them.
	 */
	public static final int ARROW_LEFT = KeyEvent.VK_LEFT;
	public static final int ARROW_RIGHT = KeyEvent.VK_RIGHT;
	public static final int ARROW_UP = KeyEvent.VK_UP;
	public static final int ARROW_DOWN = KeyEvent.VK_DOWN;
	
	/**
	 * The same values as AWT's button numbers, so getButton() can pass them through unchanged.
	 */
	public static final int BUTTON1 = MouseEvent.BUTTON1;
	public static final int BUTTON2 = MouseEvent.BUTTON2;
	public static final int BUTTON3 = MouseEvent.BUTTON3;
	
	// Händelsens slag samt skaparstämpel
	private int kind;
	private long createdAt;
	
	// Attribut som kan fyllas, beroende på kind
	private char key;
	private int keyCode;
	private double x, y;
	private int button;
	
	// Konstruktormetod
	private GameEvent() {
		// The stamp is taken when this object is built, not from the AWT event's own time.
		createdAt = System.currentTimeMillis();
	}
	
	// Fabriken nedan används internt i paketet
	
	static GameEvent ofTick() {
		GameEvent ev = new GameEvent();
		ev.kind = TICK;
		return ev;
	}
	
	static GameEvent ofKeyPressed(KeyEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = KEY_PRESSED;
		ev.key = event.getKeyChar();
		ev.keyCode = event.getKeyCode();
		return ev;
	}
	
	static GameEvent ofKeyReleased(KeyEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = KEY_RELEASED;
		ev.key = event.getKeyChar();
		ev.keyCode = event.getKeyCode();
		return ev;
	}
	
	static GameEvent ofKeyTyped(KeyEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = KEY_TYPED;
		ev.key = event.getKeyChar();
		ev.keyCode = event.getKeyCode();
		return ev;
	}
	
	static GameEvent ofMouseClicked(MouseEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = MOUSE_CLICKED;
		ev.x = event.getX();
		ev.y = event.getY();
		ev.button = event.getButton();
		return ev;
	}
	
	static GameEvent ofMousePressed(MouseEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = MOUSE_PRESSED;
		ev.x = event.getX();
		ev.y = event.getY();
		ev.button = event.getButton();
		return ev;
	}
	
	static GameEvent ofMouseReleased(MouseEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = MOUSE_RELEASED;
		ev.x = event.getX();
		ev.y = event.getY();
		ev.button = event.getButton();
		return ev;
	}
	
	/**
	 * For a plain move AWT normally reports no button, so getButton() then gives 0.
	 */
	static GameEvent ofMouseMoved(MouseEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = MOUSE_MOVED;
		ev.x = event.getX();
		ev.y = event.getY();
		ev.button = event.getButton();
		return ev;
	}
	
	static GameEvent ofMouseDragged(MouseEvent event) {
		GameEvent ev = new GameEvent();
		ev.kind = MOUSE_DRAGGED;
		ev.x = event.getX();
		ev.y = event.getY();
		ev.button = event.getButton();
		return ev;
	}
	
	// Metoder att använda av klienten
	
	/**
	 * Returnerar händelsens slag
	 * 
	 * @return Ett av TICK, KEY_PRESSED, KEY_RELEASED, KEY_TYPED, MOUSE_CLICKED,
	 * MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_DRAGGED, MOUSE_MOVED
	 */
	public int getKind() { return kind; }
	
	/**
	 * Returnerar tecknet för ett tangent-event
	 * 
	 * @return Tecknet som motsvarar den tryckta tangenten
	 */
	public char getKey() { return key; }
	
	/**
	 * Returnerar x-koordinaten i ett mus-event
	 * 
	 * @return x-koordinaten i pixlar relativt fönstrets vänsterkant
	 */
	public double getX() { return x; }
	
	/**
	 * Returnerar y-koordinaten i ett mus-event
	 * 
	 * @return y-koordinaten i pixlar relativt fönstrets översida
	 */
	public double getY() { return y; }
	
	/**
	 * Returnerar vilken mustangent som tryckts eller släppts
	 * 
	 * @return Ett av BUTTON1, BUTTON2, BUTTON3, annars 0
	 */
	public int getButton() {
		// Any value other than the three buttons maps to 0, e.g. no button or an extra mouse
		// button.
		switch (button) {
			case BUTTON1 : return BUTTON1;
			case BUTTON2 : return BUTTON2;
			case BUTTON3 : return BUTTON3;
			default : return 0;
		}
	}
	
	/**
	 * Returnerar tangentkoden, t.ex. ARROW_LEFT, ARROW_RIGHT, ARROW_UP, ARROW_DOWN
	 * 
	 * @return Den tryckta tangentens kod
	 */
	public int getKeyCode() { return keyCode; }
	
	/**
	 * Returnerar eventets skaparstämpel i millisekunder till epok
	 * 
	 * @return Tiden i millisekunder fr o m 1970-01-01 00:00:00 UTC
	 */
	public long getTime() { return createdAt; }
	
}
