/*
 * Turns the dot window into an event source for a game loop. Key and mouse callbacks on the AWT
 * thread, and ticks from a java.util.Timer thread, all push GameEvent objects into one unbounded
 * blocking queue. The program drains that queue in arrival order through getNextEvent. Every check
 * flag starts false, so until checkKeys or checkMouse is called, only ticks are queued, and ticks
 * only start after a positive timeStep.
 */
package se.evsavia.cs.pt.dots.events;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import se.evsavia.cs.pt.dots.DotWindow_;

public class DotWindow extends DotWindow_ {
    
    /* Klockan som skapar TICK-händelser. */
    protected Timer timer;
    
    protected int timeStep;
    
    /**
     * Written by the timer and AWT threads and read by the consumer; LinkedBlockingQueue does the
     * locking.
     */
    protected BlockingQueue<GameEvent> eventQueue;
    
    /**
     * Each flag gates one listener callback; when a flag is false, that input is dropped instead
     * of queued.
     */
    protected boolean checkKeyPressed;
    protected boolean checkKeyReleased;
    protected boolean checkKeyTyped;
    protected boolean checkMouseClicked;
    protected boolean checkMousePressed;
    protected boolean checkMouseReleased;
    protected boolean checkMouseDragged;
    protected boolean checkMouseMoved;
    
    public DotWindow(int xSize, int ySize, int dotSize) {
        super(xSize, ySize, dotSize);
        
        eventQueue = new LinkedBlockingQueue<GameEvent>();
        
        InputListener listener = new InputListener();
        
        // The key listener sits on the frame and the mouse listeners on the panel, so mouse pixel
        // positions are relative to the panel whose width and height translateX and translateY
        // scale from.
        frame.addKeyListener(listener);
        
        panel.addMouseListener(listener);
        panel.addMouseMotionListener(listener);
    }
    
    public void checkKeys(boolean keyPressed, boolean keyReleased, 
        boolean keyTyped) {
        checkKeyPressed = keyPressed;
        checkKeyReleased = keyReleased;
        checkKeyTyped = keyTyped;
    }
    
    public void checkMouse(boolean mouseClicked, boolean mousePressed, 
        boolean mouseReleased, boolean mouseDragged, boolean mouseMoved) {
        
        checkMouseClicked = mouseClicked;
        checkMousePressed = mousePressed;
        checkMouseReleased = mouseReleased;
        checkMouseDragged = mouseDragged;
        checkMouseMoved = mouseMoved;
    }
    
    /* Ett positivt tidssteg startar om klockan, annars stoppas den. */
    public void timeStep(int timeStep) {
        this.timeStep = timeStep;
        
        if(timeStep > 0) {
            // Cancelling the old timer first keeps a single tick source; otherwise calling
            // timeStep twice would queue ticks from both timers.
            if(timer != null)
                timer.cancel();
            
            timer = new Timer();
            // Both the first delay and the period are timeStep milliseconds, so with 50 the first
            // tick comes after about 50 ms and then about every 50 ms; fixed-rate scheduling
            // catches up after delays.
            timer.scheduleAtFixedRate(new TimerTask() {
                
                @Override
                public final void run() {
                    enqueueEvent(GameEvent.tick());
                }
            }, this.timeStep, this.timeStep);
        }
        
        else {
            // Zero or negative values, including startClock(0), stop ticking; ticks already queued
            // stay in the queue.
            if(timer != null)
                timer.cancel();
            
            timer = null;
        }
    }
    
    public void startClock(int mSeconds) {
        timeStep(mSeconds);
    }
    
    public void stopClock() {
        timeStep(-1);
    }
    
    /**
     * Blocks until an event is queued, then removes the oldest one. If the waiting thread is
     * interrupted, it prints a message and returns null, so a loop over getNextEvent must handle
     * null.
     */
    public GameEvent getNextEvent() {
        try {
            return eventQueue.take();
        }
        
        catch(InterruptedException e) {
            System.out.println(
                "Allvarligt fel i händelsehanteringen i DotWindow");
            return null;
        }
    }
    
    final void enqueueEvent(GameEvent event) {
        // The queue is unbounded, so offer does not reject events; this method is also called from
        // the timer thread.
        eventQueue.offer(event);
    }
    
    private final class InputListener implements KeyListener, MouseListener, 
        MouseMotionListener {
        
        private DotWindow outerWindow;
        
        private InputListener() {
            super();
            
            outerWindow = DotWindow.this;
        }
        
        @Override
        public final void keyPressed(final KeyEvent event) {
            if(outerWindow.checkKeyPressed)
                outerWindow.enqueueEvent(GameEvent.keyPressed(event));
        }
        
        @Override
        public final void keyReleased(final KeyEvent event) {
            if(outerWindow.checkKeyReleased)
                outerWindow.enqueueEvent(GameEvent.keyReleased(event));
        }
        
        @Override
        public final void keyTyped(final KeyEvent event) {
            if(outerWindow.checkKeyTyped)
                outerWindow.enqueueEvent(GameEvent.keyTyped(event));
        }
        
        @Override
        public final void mouseClicked(final MouseEvent event) {
            if(outerWindow.checkMouseClicked) {
                // Pixel positions are converted to dot indices before queueing; with dot size 8,
                // pixel 20 becomes floor(20 * xSize / (xSize * 8)) = 2.
                int posX = outerWindow.translateX(event.getX());
                int posY = outerWindow.translateY(event.getY());
                outerWindow.enqueueEvent(GameEvent.mouseClicked(posX, posY, 
                    event.getButton()));
            }
        }
        
        /**
         * MouseListener requires enter and exit, but they never produce events.
         */
        @Override
        public final void mouseEntered(final MouseEvent event) {
        }
        
        @Override
        public final void mouseExited(final MouseEvent event) {
        }
        
        @Override
        public final void mousePressed(final MouseEvent event) {
            if(outerWindow.checkMousePressed) {
                int posX = outerWindow.translateX(event.getX());
                int posY = outerWindow.translateY(event.getY());
                
                outerWindow.enqueueEvent(GameEvent.mousePressed(posX, posY, 
                    event.getButton()));
            }
        }
        
        @Override
        public final void mouseReleased(final MouseEvent event) {
            if(outerWindow.checkMouseReleased) {
                
                int posX = outerWindow.translateX(event.getX());
                int posY = outerWindow.translateY(event.getY());
                
                outerWindow.enqueueEvent(GameEvent.mouseReleased(posX, posY, 
                    event.getButton()));
            }
        }
        
        @Override
        public final void mouseDragged(final MouseEvent event) {
            if(outerWindow.checkMouseDragged) {
                
                // Drag events keep arriving after the pointer leaves the panel, and translateX
                // does not clamp, so x or y can be negative or at least the grid size.
                int posX = outerWindow.translateX(event.getX());
                int posY = outerWindow.translateY(event.getY());
                
                /* Vid dragning anger getButton() ingen knapp, så den läses 
                ur modifierarna. */
                int button = 0;
                
                // Buttons are tested in the order 1, 2, 3, so with several held the
                // lowest-numbered one is reported; with none held, the event carries 0.
                if((event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) > 0) {
                    button = GameEvent.BUTTON1;
                }
                
                else if((event.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) > 0) {
                    button = GameEvent.BUTTON2;
                }
                
                else if((event.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) > 0) {
                    button = GameEvent.BUTTON3;
                }
                
                outerWindow.enqueueEvent(GameEvent.mouseDragged(posX, posY, 
                    button));
            }
        }
        
        @Override
        public final void mouseMoved(final MouseEvent event) {
            if(outerWindow.checkMouseMoved) {
                
                int posX = outerWindow.translateX(event.getX());
                int posY = outerWindow.translateY(event.getY());
                
                outerWindow.enqueueEvent(GameEvent.mouseMoved(posX, posY));
            }
        }
    }
}
