/*
 * Holds one clock, keyboard or mouse event. Only this package can create one, through static
 * factories that set the kind and the fields that kind uses. Every other field keeps its default
 * of 0, so a tick has x, y and key code 0, and a key event has no position. The creation time is
 * captured when the object is built, not when it is taken from the queue.
 */
package se.evsavia.cs.pt.dots.events;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * En h&auml;ndelse fr&aring;n klockan, tangentbordet eller musen.
 */
public class GameEvent {
    
    /* Händelsetyper. */
    public static final int TICK = 1;
    /**
     * Every factory sets one of these distinct values from 1 to 9, so getKind never returns 0.
     */
    public static final int KEY_PRESSED = 2;
    public static final int KEY_RELEASED = 3;
    public static final int KEY_TYPED = 4;
    public static final int MOUSE_CLICKED = 5;
    public static final int MOUSE_PRESSED = 6;
    public static final int MOUSE_RELEASED = 7;
    public static final int MOUSE_DRAGGED = 8;
    public static final int MOUSE_MOVED = 9;
    
    /* Tangentkoder för piltangenterna. */
    public static final int ARROW_LEFT = KeyEvent.VK_LEFT;
    /**
     * These alias KeyEvent virtual key codes, so they match values from getKeyCode, not getKey.
     */
    public static final int ARROW_RIGHT = KeyEvent.VK_RIGHT;
    public static final int ARROW_UP = KeyEvent.VK_UP;
    public static final int ARROW_DOWN = KeyEvent.VK_DOWN;
    
    /* Musknappar. */
    public static final int BUTTON1 = MouseEvent.BUTTON1;
    /**
     * These equal MouseEvent's button values, so a button number from a MouseEvent is stored
     * unchanged.
     */
    public static final int BUTTON2 = MouseEvent.BUTTON2;
    public static final int BUTTON3 = MouseEvent.BUTTON3;
    
    private int kind;
    private long time;
    
    /**
     * Both come straight from KeyEvent: for non-character keys the char is
     * KeyEvent.CHAR_UNDEFINED, and for key-typed events the code is VK_UNDEFINED.
     */
    private char key;
    private int keyCode;
    
    private int x, y;
    
    private int button;
    
    {
        // The instance initializer runs on every construction, so each factory gets a timestamp in
        // wall-clock milliseconds without setting it.
        time = System.currentTimeMillis();
    }
    
    private GameEvent() {
    }
    
    static GameEvent tick() {
        GameEvent event = new GameEvent();
        event.kind = TICK;
        
        return event;
    }
    
    static GameEvent keyPressed(KeyEvent keyEvent) {
        GameEvent event = new GameEvent();
        event.kind = KEY_PRESSED;
        event.key = keyEvent.getKeyChar();
        event.keyCode = keyEvent.getKeyCode();
        
        return event;
    }
    
    static GameEvent keyReleased(KeyEvent keyEvent) {
        GameEvent event = new GameEvent();
        event.kind = KEY_RELEASED;
        event.key = keyEvent.getKeyChar();
        event.keyCode = keyEvent.getKeyCode();
        
        return event;
    }
    
    static GameEvent keyTyped(KeyEvent keyEvent) {
        GameEvent event = new GameEvent();
        event.kind = KEY_TYPED;
        event.key = keyEvent.getKeyChar();
        event.keyCode = keyEvent.getKeyCode();
        
        return event;
    }
    
    static GameEvent mouseClicked(int x, int y, int button) {
        GameEvent event = new GameEvent();
        event.kind = MOUSE_CLICKED;
        event.x = x;
        event.y = y;
        event.button = button;
        
        return event;
    }
    
    static GameEvent mousePressed(int x, int y, int button) {
        GameEvent event = new GameEvent();
        event.kind = MOUSE_PRESSED;
        event.x = x;
        event.y = y;
        event.button = button;
        
        return event;
    }
    
    static GameEvent mouseReleased(int x, int y, int button) {
        GameEvent event = new GameEvent();
        event.kind = MOUSE_RELEASED;
        event.x = x;
        event.y = y;
        event.button = button;
        
        return event;
    }
    
    /**
     * Takes no button argument, so a moved event always reports button 0.
     */
    static GameEvent mouseMoved(int x, int y) {
        GameEvent event = new GameEvent();
        event.kind = MOUSE_MOVED;
        event.x = x;
        event.y = y;
        
        return event;
    }
    
    static GameEvent mouseDragged(int x, int y, int button) {
        GameEvent event = new GameEvent();
        event.kind = MOUSE_DRAGGED;
        event.x = x;
        event.y = y;
        event.button = button;
        
        return event;
    }
    
    public int getKind() {
        return kind;
    }
    
    public char getKey() {
        return key;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    /* Okända knappar ger 0. */
    public int getButton() {
        // The switch compiles because the constants are compile-time values. Any other stored
        // value, such as 0 from a drag with no recognised button, maps to 0.
        switch(button) {
            case BUTTON1:
                return BUTTON1;
                
            case BUTTON2:
                return BUTTON2;
                
            case BUTTON3:
                return BUTTON3;
        }
        
        return 0;
    }
    
    public int getKeyCode() {
        return keyCode;
    }
    
    public long getTime() {
        return time;
    }
}
