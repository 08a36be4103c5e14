/*
 * Adds a blocking wait for one mouse click to the dot window. waitForMouseClick puts a fresh Event
 * in the volatile clickWaiter and awaits it. The AWT click listener, seeing a non-null waiter,
 * stores the click as dot coordinates and signals the waiter. After that, getMouseX and getMouseY
 * return the stored coordinates.
 */
package se.evsavia.cs.pt.dots.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import se.evsavia.cs.pt.dots.DotWindow_;
import se.evsavia.cs.pt.event.Event;

public class DotWindow extends DotWindow_ {
    
    private int mouseX;
    private int mouseY;
    private volatile Event clickWaiter;
    
    public DotWindow(int xSize, int ySize, int dotSize) {
        super(xSize, ySize, dotSize);
        
        frame.getContentPane().addMouseListener(new ClickListener());
    }
    
    private final class ClickListener extends MouseAdapter {
        
        private DotWindow outerWindow;
        
        private ClickListener() {
            super();
            
            outerWindow = DotWindow.this;
        }
        
        @Override
        public final void mouseClicked(final MouseEvent event) {
            /* Klick räknas bara medan någon väntar på dem. */
            Event waiter = outerWindow.clickWaiter;
            if(waiter != null) {
                // Pixels become dot indices by floor(pixel * xSize / width): with 20 dots of 10
                // pixels, pixel 57 gives floor(5.7) = 5.
                outerWindow.mouseX = translateX(event.getX());
                outerWindow.mouseY = translateY(event.getY());
                
                waiter.signal();
            }
        }
    }
    
    public void waitForMouseClick() {
        clickWaiter = new Event();
        clickWaiter.await();
        clickWaiter = null;
    }
    
    public int getMouseX() {
        return mouseX;
    }
    
    public int getMouseY() {
        return mouseY;
    }
}
