/*
 * Collects the input seen between two polls of the polling DotWindow: the position of the latest
 * click and the sets of pressed key characters and key codes.
 */
package se.evsavia.cs.pt.dots.polling;

import java.util.Set;
import java.util.TreeSet;

public class State {
    private boolean mouseClicked = false;
    private int mouseX, mouseY;
    private Set<Character> pressedKeys = new TreeSet<>();
    private Set<Integer> pressedKeyCodes = new TreeSet<>();

    // Only the package can create these.
    State() { }

    final void addKey(char c) {
        pressedKeys.add(c);
    }

    final void addKeyCode(int code) {
        pressedKeyCodes.add(code);
    }

    final void recordClick(int x, int y) {
        mouseClicked = true;
        mouseX = x;
        mouseY = y;
    }

    /**
     * True if the key was pressed at any point since the previous poll, not whether it is still
     * held down; a repeated press is stored only once.
     */
    public boolean isKeyPressed(char c) {
        return pressedKeys.contains(c);
    }

    public boolean isKeyCodePressed(int code) {
        return pressedKeyCodes.contains(code);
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
