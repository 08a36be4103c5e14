package se.evsavia.cs.pt.graphics.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import se.evsavia.cs.pt.event.Event;
import se.evsavia.cs.pt.graphics.GraphicsWindow_;

public class GraphicsWindow extends GraphicsWindow_ {
	
	private int mouseX, mouseY;
	/**
	 * Non-null only while waitForMouseClick is blocked; clicks at other times are ignored and
	 * leave mouseX and mouseY unchanged.
	 */
	private volatile Event clickWait;
	
	/**
	 * Konstruerar ett nytt fönster med angiven bredd och höjd (i pixlar)
	 * 
	 * @param width Bottenlinjens bredd i pixlar
	 * @param height Sidolinjens höjd i pixlar
	 */
	public GraphicsWindow(double width, double height) {
		super(width, height);
		clearClips();
	}
	
	/**
	 * Konstruerar ett nytt fönster med angiven titel
	 * 
	 * @param title Fönstrets titel
	 */
	public GraphicsWindow(String title) {
		super(title);
		clearClips();
	}
	
	private final class ClickListener extends MouseAdapter {
		
		private GraphicsWindow window;
		
		private ClickListener() { window = GraphicsWindow.this; }
		
		@Override
		public final void mouseClicked(MouseEvent event) {
			Event wait = window.clickWait;
			if (wait != null) {
				// The position is stored before signal so the woken caller reads this click's
				// coordinates.
				window.mouseX = event.getX();
				window.mouseY = event.getY();
				wait.signal();
			}
		}
		
	}
	
	// Klienten nedan behövs ifall användaren vill vänta på musklick
	private void clearClips() {
		frame.getContentPane().addMouseListener(new ClickListener());
	}
	
	/**
	 * Blocks until the next click on the content pane; getMouseX and getMouseY then return that
	 * click's position.
	 */
	public void waitForMouseClick() {
		clickWait = new Event();
		clickWait.await();
		clickWait = null;
	}
	
	public int getMouseX() { return mouseX; }
	
	public int getMouseY() { return mouseY; }
	
}
