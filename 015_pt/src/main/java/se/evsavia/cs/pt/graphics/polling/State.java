/*
 * Holds the input gathered over one polling interval: the characters and key codes pressed, and
 * whether and where the mouse was clicked. Only code in this package can create or fill one, while
 * callers outside it can only read it.
 */
package se.evsavia.cs.pt.graphics.polling;

import java.util.Set;
import java.util.TreeSet;

public class State {
        
        private boolean mouseClicked = false;
        private int mouseX;
        private int mouseY;

        private Set<Character> keysPressed = new TreeSet<Character>();
	private Set<Integer> keyCodesPressed = new TreeSet<Integer>();
	
	State() { }
	
	final void pressKey(char ch) {
		keysPressed.add(ch);
	}
	
	final void pressKeyCode(int code) {
		keyCodesPressed.add(code);
	}
        
        /**
         * Each click overwrites the coordinates, so after several clicks only the last position is
         * kept.
         */
        final void registerMouseClick(int x, int y) {
                this.mouseClicked = true;
                this.mouseX = x;
                this.mouseY = y;
        }
	
	public boolean isKeyPressed(char ch) {
		return keysPressed.contains(ch);
	}
	
	public boolean isKeyCodePressed(int keyCode) {
		return keyCodesPressed.contains(keyCode);
	}
	
	public boolean isMouseClicked() {
		return mouseClicked;
	}
        
        public int getMouseX() {
                return mouseX;
        }

        public int getMouseY() {
                return mouseY;
        }
}
