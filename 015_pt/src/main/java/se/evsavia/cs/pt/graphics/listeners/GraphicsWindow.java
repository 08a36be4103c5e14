package se.evsavia.cs.pt.graphics.listeners;

import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import se.evsavia.cs.pt.graphics.GraphicsWindow_;

/**
 * This variant calls registered listeners directly when AWT delivers input, instead of queuing
 * events.
 */
public class GraphicsWindow extends GraphicsWindow_ {
	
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
	
	// Kopplar fönstrets AWT-händelser till de registrerade lyssnarna
	private void clearClips() {
		// One dispatcher serves both mouse and mouse-motion events. Attaching to the content pane
		// makes coordinates relative to it.
		MouseDispatcher md = new MouseDispatcher();
		frame.getContentPane().addMouseListener(md);
		frame.getContentPane().addMouseMotionListener(md);
		frame.addKeyListener(new KeyDispatcher());
	}
	
	/**
	 * Listeners are called in the order added. One added twice is called twice, and remove drops
	 * only its first occurrence.
	 */
	private List<MouseListener> mouseListeners = new CopyOnWriteArrayList<MouseListener>();
	
	/**
	 * Lägger till en ny musklyssnare
	 * 
	 * @param listener Musklyssnaren i fråga
	 */
	public void addMouseListener(MouseListener listener) { mouseListeners.add(listener); }
	
	/**
	 * Tar bort en existerande musklyssnare
	 * 
	 * @param listener Musklyssnaren i fråga
	 */
	public void removeMouseListener(MouseListener listener) { mouseListeners.remove(listener); }
	
	private final class MouseDispatcher implements java.awt.event.MouseListener, MouseMotionListener {
		
		private GraphicsWindow window;
		
		private MouseDispatcher() { window = GraphicsWindow.this; }
		
		@Override
		public final void mouseClicked(java.awt.event.MouseEvent event) {
			// Each listener gets its own MouseEvent built from the same AWT event.
			for (MouseListener ml : window.mouseListeners) ml.mouseClicked(new MouseEvent(event, window));
		}
		
		@Override
		public final void mouseEntered(java.awt.event.MouseEvent event) {}
		
		@Override
		public final void mouseExited(java.awt.event.MouseEvent event) {}
		
		@Override
		public final void mousePressed(java.awt.event.MouseEvent event) {
			for (MouseListener ml : window.mouseListeners) ml.mousePressed(new MouseEvent(event, window));
		}
		
		@Override
		public final void mouseReleased(java.awt.event.MouseEvent event) {
			for (MouseListener ml : window.mouseListeners) ml.mouseReleased(new MouseEvent(event, window));
		}
		
		@Override
		public final void mouseMoved(java.awt.event.MouseEvent event) {
			for (MouseListener ml : window.mouseListeners) ml.mouseMoved(new MouseEvent(event, window));
		}
		
		@Override
		public final void mouseDragged(java.awt.event.MouseEvent event) {
			for (MouseListener ml : window.mouseListeners) ml.mouseDragged(new MouseEvent(event, window));
		}
		
	}
	
	/**
	 * Called in the order added; remove drops only the first occurrence of a listener.
	 */
	private List<KeyListener> keyListeners = new CopyOnWriteArrayList<KeyListener>();
	
	/**
	 * Lägger till en ny tangentlyssnare
	 * 
	 * @param listener Tangentlyssnaren i fråga
	 */
	public void addKeyListener(KeyListener listener) { keyListeners.add(listener); }
	
	/**
	 * Tar bort en existerande tangentlyssnare
	 * 
	 * @param listener Tangentlyssnaren i fråga
	 */
	public void removeKeyListener(KeyListener listener) { keyListeners.remove(listener); }
	
	private final class KeyDispatcher implements java.awt.event.KeyListener {
		
		private GraphicsWindow window;
		
		private KeyDispatcher() { window = GraphicsWindow.this; }
		
		@Override
		public final void keyPressed(java.awt.event.KeyEvent event) {
			// Each listener gets its own KeyEvent built from the same AWT event.
			for (KeyListener kl : window.keyListeners) kl.keyPressed(new KeyEvent(event));
		}
		
		@Override
		public final void keyReleased(java.awt.event.KeyEvent event) {
			for (KeyListener kl : window.keyListeners) kl.keyReleased(new KeyEvent(event));
		}
		
		@Override
		public final void keyTyped(java.awt.event.KeyEvent event) {
			for (KeyListener kl : window.keyListeners) kl.keyTyped(new KeyEvent(event));
		}
		
	}
	
}
