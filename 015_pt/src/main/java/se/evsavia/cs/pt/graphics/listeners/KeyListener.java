package se.evsavia.cs.pt.graphics.listeners;

/**
 * Called synchronously from the window's AWT key listener. A slow method delays the listeners
 * after it and further input.
 */
public interface KeyListener {
	
	/**
	 * Kallas på varje gång en tangent trycks ned
	 * 
	 * @param event Information om den tryckta tangenten
	 */
	public void keyPressed(KeyEvent event);
	
	/**
	 * Kallas på varje gång en tangent släpps
	 * 
	 * @param event Information om den släppta tangenten
	 */
	public void keyReleased(KeyEvent event);
	
	/**
	 * Kallas på varje gång ett tangenttryck genereras
	 * 
	 * @param event Information om det tryckta tecknet
	 */
	public void keyTyped(KeyEvent event);
	
}
