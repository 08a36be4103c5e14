/*
 * Wraps the AWT key and mouse events of the inherited frame and panel into this package's own
 * event types and passes them on to listeners registered on the window. The constructor attaches
 * one KeyForwarder to the frame and one MouseForwarder to the panel, as both mouse listener and
 * motion listener. Each forwarder walks its listener list and builds a fresh event object for
 * every listener, so listeners never share an event instance. Mouse coordinates pass through
 * translateX and translateY as each MouseEvent is built.
 */
package se.evsavia.cs.pt.dots.listeners;

import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import se.evsavia.cs.pt.dots.DotWindow_;

public class DotWindow extends DotWindow_ {
    public DotWindow(int width, int height, int margin) {
        super(width, height, margin);

        frame.addKeyListener(new KeyForwarder());
        MouseForwarder forwarder = new MouseForwarder();
        // The same forwarder instance serves clicks, presses and releases here and moves and drags
        // on the next line.
        panel.addMouseListener(forwarder);
        panel.addMouseMotionListener(forwarder);
    }

    /**
     * The override only calls the superclass, but it makes translateX reachable from MouseEvent:
     * the inherited protected method is declared in another package, while this override is
     * visible throughout the listeners package.
     */
    @Override
    protected int translateX(int x) {
        return super.translateX(x);
    }

    /**
     * Same as translateX, for the y coordinate that MouseEvent reads.
     */
    @Override
    protected int translateY(int y) {
        return super.translateY(y);
    }

    /**
     * Each event goes to the listeners registered when it arrives, so a listener may add or remove
     * listeners from inside a callback. Duplicates are kept, so a listener added twice is called
     * twice.
     */
    private List<MouseListener> mouseListeners = new CopyOnWriteArrayList<>();
    public void addMouseListener(MouseListener listener) {
        mouseListeners.add(listener);
    }
    public void removeMouseListener(MouseListener listener) {
        mouseListeners.remove(listener);
    }

    /**
     * Bridges AWT mouse callbacks to the MouseListener interface of this package, whose methods
     * match the AWT ones by name.
     */
    private final class MouseForwarder implements java.awt.event.MouseListener, MouseMotionListener {
        private DotWindow owner = DotWindow.this;

        @Override public final void mouseClicked(java.awt.event.MouseEvent e) {
            for (MouseListener l : owner.mouseListeners) {
                // The event is built inside the loop, so each listener gets its own translated
                // copy.
                l.mouseClicked(new MouseEvent(e, owner));
            }
        }

        /**
         * Enter and exit have no counterpart in MouseListener, so they are dropped here.
         */
        @Override public final void mouseEntered(java.awt.event.MouseEvent e) { }

        @Override public final void mouseExited(java.awt.event.MouseEvent e) { }

        @Override public final void mousePressed(java.awt.event.MouseEvent e) {
            for (MouseListener l : owner.mouseListeners) {
                l.mousePressed(new MouseEvent(e, owner));
            }
        }

        @Override public final void mouseReleased(java.awt.event.MouseEvent e) {
            for (MouseListener l : owner.mouseListeners) {
                l.mouseReleased(new MouseEvent(e, owner));
            }
        }

        @Override public final void mouseMoved(java.awt.event.MouseEvent e) {
            for (MouseListener l : owner.mouseListeners) {
                l.mouseMoved(new MouseEvent(e, owner));
            }
        }

        @Override public final void mouseDragged(java.awt.event.MouseEvent e) {
            for (MouseListener l : owner.mouseListeners) {
                l.mouseDragged(new MouseEvent(e, owner));
            }
        }
    }

    /**
     * Uses the same copy-on-write list as the mouse listeners, so listeners may add or remove key
     * listeners from inside a callback.
     */
    private List<KeyListener> keyListeners = new CopyOnWriteArrayList<>();
    public void addKeyListener(KeyListener l) {
        keyListeners.add(l);
    }
    public void removeKeyListener(KeyListener l) {
        keyListeners.remove(l);
    }

    private final class KeyForwarder implements java.awt.event.KeyListener {
        private DotWindow owner = DotWindow.this;

        @Override public final void keyPressed(java.awt.event.KeyEvent e) {
            for (KeyListener l : owner.keyListeners) {
                // Unlike mouse events, key events carry no source window and no coordinate
                // translation.
                l.keyPressed(new KeyEvent(e));
            }
        }

        @Override public final void keyReleased(java.awt.event.KeyEvent e) {
            for (KeyListener l : owner.keyListeners) {
                l.keyReleased(new KeyEvent(e));
            }
        }

        @Override public final void keyTyped(java.awt.event.KeyEvent e) {
            for (KeyListener l : owner.keyListeners) {
                l.keyTyped(new KeyEvent(e));
            }
        }
    }
}
