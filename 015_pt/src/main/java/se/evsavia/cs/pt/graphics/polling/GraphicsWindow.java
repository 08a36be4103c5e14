/*
 * Collects mouse clicks and key presses from the window's frame into a State that callers poll.
 * Swing listeners write into the current State while holding the window's monitor. getState locks
 * the same window, hands that State out and swaps in an empty one, so each returned State holds
 * the input seen since the previous call.
 */
package se.evsavia.cs.pt.graphics.polling;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import se.evsavia.cs.pt.graphics.GraphicsWindow_;

public class GraphicsWindow extends GraphicsWindow_ {
	
        public GraphicsWindow(double width, double height) {
                super(width, height);
		clearClips();
	}
        
        public GraphicsWindow(String title) {
		super(title);
                clearClips();
	}
	
        /**
         * Both constructors call this once the superclass constructor has run. The click listener
         * goes on the content pane and the key listener on the frame itself.
         */
        private void clearClips() {
                frame.getContentPane().addMouseListener(new ClickListener());
                frame.addKeyListener(new KeyPressListener());
        }
        
        private final class ClickListener extends MouseAdapter {
                private GraphicsWindow window;
                private ClickListener() { window = GraphicsWindow.this; }
                public final void mouseClicked(MouseEvent e) {
                        synchronized (window) {
                                window.state.registerMouseClick(e.getX(), e.getY());
                        }
                }
        }
        
	private final class KeyPressListener extends KeyAdapter {
                private GraphicsWindow window;
                private KeyPressListener() { window = GraphicsWindow.this; }
                public final void keyPressed(KeyEvent e) {
                        synchronized (window) {
                                window.state.pressKey(e.getKeyChar());
                                window.state.pressKeyCode(e.getKeyCode());
                        }
                }
	}
	
        private State state = new State();
	
	public synchronized State getState() {
		State returnThis = state;
		state = new State();
		return returnThis;
	}
}
