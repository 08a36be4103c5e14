/*
 * Callbacks that the listeners DotWindow invokes on key press, release and typing.
 */
package se.evsavia.cs.pt.dots.listeners;

public interface KeyListener {
    public void keyPressed(KeyEvent e);

    public void keyReleased(KeyEvent e);

    public void keyTyped(KeyEvent e);
}
