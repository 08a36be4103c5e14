package se.evsavia.cs.pt.game.graphics;

import se.evsavia.cs.pt.graphics.events.GameEvent;
import se.evsavia.cs.pt.graphics.events.GraphicsWindow;

/**
 * Template for event-driven games. A subclass implements setup() and overrides only the handlers
 * for the events its window produces. Any other event reaches a default handler that throws
 * UnsupportedOperationException, and that exception leaves run().
 */
public abstract class GameTemplate {
	/**
	 * GraphicsWindow, where the events are captured from.
	 */
	protected GraphicsWindow w;
	
	private boolean quitRequested = false;
	
	/**
     * To be overridden by students with their own setup
     * methods.<p>
     * It is of utmost importance that the student correctly initializes
     * the <var>w</var> variable with a graphics object reference
     * corresponding to the main window on the screen.
     */
	public abstract void setup();
	
    /**
     * Main method of the class. Calls setup() and starts the event loop.
	 */
	public final void run() {
        setup();
        // A subclass that declares its own w hides this field, so this one stays null even after
        // setup() creates a window. The program exits with status 1 here instead of failing on the
        // first getNextEvent call.
        if (w == null) {
        	System.out.println("I setup() måste du skapa ett fönster w som GameTemplate kan lyssna på,");
        	System.out.println("men om du har en egen variabel w i din subklass så är det den som får");
        	System.out.println("ett värde när du skapar ditt fönster -- inte w i GameTemplate.");
        	System.out.println("Om programmet skall fungera måste du ta bort deklarationen av");
        	System.out.println("w i din subklass.");
        	System.exit(1);
        }
	    
        // The quit flag is checked only between events, so the handler running when quit() is
        // called always finishes first.
        while (!timeToQuit()) {
            GameEvent e = w.getNextEvent();
            // Event kinds: 1 tick, 2-4 key events, 5-9 mouse events
            switch (e.getKind()) {
                // Kinds outside 1-9 match no case and are ignored.
                case 1:
                    tick(); break;
                case 2:
                    keyPressed(e.getKey(), e.getKeyCode()); break;
                case 3:
                    keyReleased(e.getKey(), e.getKeyCode()); break;
                case 4:
                    keyTyped(e.getKey(), e.getKeyCode()); break;
                case 5:
                    mouseClicked(e.getX(), e.getY(), e.getButton()); break;
                case 6:
                    mousePressed(e.getX(), e.getY(), e.getButton()); break;
                case 7:
                    mouseReleased(e.getX(), e.getY(), e.getButton()); break;
                case 8:
                    mouseDragged(e.getX(), e.getY(), e.getButton()); break;
                case 9:
                    mouseMoved(e.getX(), e.getY()); break;
            }
        }
	}
	
	/** Call to quit main loop */
	public final void quit() {
		// Takes effect only when control returns to the event loop in run().
		quitRequested = true;
	}
	
	/** Method to override if you wish to specificy additional conditions
	    for quitting the game. Remember to call super.timeToQuit() if
	    you override! */
    public boolean timeToQuit() {return quitRequested;}
    
    /** Called each time interval */
    public void tick() {
        // Every default handler throws, so an event the subclass does not handle stops the game
        // with an error instead of being dropped.
        throw new UnsupportedOperationException("Du tar inte hand om tidssteg.");
    }
    
    /** Called when a key is pressed */
    public void keyPressed(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om tangentnedtryckningar.");
    }
    
    /** Called when a key is released */
    public void keyReleased(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om tangentsläpp.");
    }
    
    /** Called when a key is typed */
    public void keyTyped(char key, int keyCode) {
        throw new UnsupportedOperationException("Du tar inte hand om fullbordade tangenttryckningar.");
    }
    
    /** Called when a mouse button has been clicked */
    public void mouseClicked(double x, double y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musklick.");
    }
    
    /** Called when a mouse button has been pressed */
    public void mousePressed(double x, double y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musnedtryckning.");
    }
    
    /** Called when a mouse button has been released */
    public void mouseReleased(double x, double y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om mussläpp.");
    }
    
    /** Called when the mouse is dragged */
    public void mouseDragged(double x, double y, int button) {
        throw new UnsupportedOperationException("Du tar inte hand om musdragning.");
    }
    
    /** Called when the mouse is moved */
    public void mouseMoved(double x, double y) {
        throw new UnsupportedOperationException("Du tar inte hand om musflytt.");
    }
}
