/*
 * Immutable snapshot of an AWT mouse event whose coordinates pass through the window's translateX
 * and translateY, with that window kept as the source; only this package can construct it.
 */
package se.evsavia.cs.pt.dots.listeners;

public class MouseEvent {
    private int x, y, button;
    private DotWindow source;
    private long time;

    MouseEvent(java.awt.event.MouseEvent e, DotWindow w) {
        source = w;
        x = w.translateX(e.getX());
        y = w.translateY(e.getY());
        button = e.getButton();
        time = e.getWhen();
    }

    public DotWindow getSource() {
        return source;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getButton() {
        return button;
    }

    public long getTime() {
        return time;
    }
}
