package se.evsavia.cs.pt.graphics.listeners;

/**
 * All five methods must be implemented; an empty body ignores that kind. Moves and drags arrive
 * often, and each call blocks later listeners until it returns.
 */
public interface MouseListener {
	
	/**
	 * Kallas på varje gång fönstret klickas på
	 * 
	 * @param event Information om klicket
	 */
	public void mouseClicked(MouseEvent event);
	
	/**
	 * Kallas på varje gång en mustangent trycks ned
	 * 
	 * @param event Information om den tryckta mustangenten
	 */
	public void mousePressed(MouseEvent event);
	
	/**
	 * Kallas på varje gång en mustangent släpps
	 * 
	 * @param event Information om den släppta mustangenten
	 */
	public void mouseReleased(MouseEvent event);
	
	/**
	 * Kallas på varje gång musen uppdateras (utan knapptryck)
	 * 
	 * @param event Information om musens nuvarande position
	 */
	public void mouseMoved(MouseEvent event);
	
	/**
	 * Kallas på varje gång musen uppdateras (med knapptryck)
	 * 
	 * @param event Information om musens nuvarande position
	 */
	public void mouseDragged(MouseEvent event);
	
}
