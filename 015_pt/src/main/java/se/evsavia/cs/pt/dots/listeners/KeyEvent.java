/*
 * Immutable snapshot of an AWT key event's character, key code and timestamp; the constructor is
 * package-private, so only this package can build one.
 */
package se.evsavia.cs.pt.dots.listeners;

public class KeyEvent {
    private char key;
    private int keyCode;
    private long time;

    KeyEvent(java.awt.event.KeyEvent e) {
        key = e.getKeyChar();
        keyCode = e.getKeyCode();
        time = e.getWhen();
    }

    public char getKey() {
        return key;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public long getTime() {
        return time;
    }
}
