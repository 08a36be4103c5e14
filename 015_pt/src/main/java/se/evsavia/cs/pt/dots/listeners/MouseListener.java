/*
 * Callbacks that the listeners DotWindow invokes for mouse clicks, presses, releases, moves and
 * drags.
 */
package se.evsavia.cs.pt.dots.listeners;

public interface MouseListener {
    public void mouseClicked(MouseEvent e);
    public void mousePressed(MouseEvent e);
    public void mouseReleased(MouseEvent e);
    public void mouseMoved(MouseEvent e);
    public void mouseDragged(MouseEvent e);
}
