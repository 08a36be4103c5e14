/*
 * Records clicks and key presses from the inherited frame and panel into a State object that
 * callers collect by polling. The recorders and getState all lock the same window object, and
 * getState swaps in an empty State, so each call returns only the input that arrived since the
 * previous call.
 */
package se.evsavia.cs.pt.dots.polling;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import se.evsavia.cs.pt.dots.DotWindow_;

public class DotWindow extends DotWindow_ {
    public DotWindow(int width, int height, int margin) {
        super(width, height, margin);

        frame.addKeyListener(new KeyRecorder());
        panel.addMouseListener(new MouseClickRecorder());
    }

    private final class MouseClickRecorder extends MouseAdapter {
        private DotWindow owner = DotWindow.this;
        @Override public final void mouseClicked(MouseEvent e) {
            synchronized (owner) {
                // Coordinates are translated before they are stored, and a later click before the
                // next poll overwrites the position of an earlier one.
                owner.state.recordClick(owner.translateX(e.getX()), owner.translateY(e.getY()));
            }
        }
    }

    private final class KeyRecorder extends KeyAdapter {
        private DotWindow owner = DotWindow.this;
        @Override public final void keyPressed(KeyEvent e) {
            synchronized (owner) {
                owner.state.addKey(e.getKeyChar());
                owner.state.addKeyCode(e.getKeyCode());
            }
        }
    }

    private State state = new State();

    public synchronized State getState() {
        State oldState = state;
        state = new State();
        return oldState;
    }
}
