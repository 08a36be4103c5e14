package se.evsavia.cs.pt.graphics;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Base for drawable objects. (x, y) is the point the shape is drawn around. dir is in degrees;
 * because screen y grows downward, a positive dir turns the shape counter-clockwise on screen.
 */
public abstract class Shape {
    protected GraphicsWindow_ w;
    protected double x, y;
    protected double dir = 0;
    protected java.awt.Shape currShape = null;
    protected AffineTransform at = new AffineTransform();

	protected Shape(double x, double y) {
 		this.x = x;
		this.y = y;
	}
	
    public double getX() {
        return x;
    }
    
    public double getY() {
    	return y;
    }
    
    protected abstract void draw(Graphics2D g);
    
    /**
     * currShape is null until the first paint, so a shape that has never been painted covers
     * nothing.
     */
    public boolean covers(double x, double y) {
    	if (currShape != null && currShape.contains(x, y))
    		return true;
    	else
    		return false;
    }
    
    final void paint(Graphics2D offscreen) {
        AffineTransform tx_orig = offscreen.getTransform();
        // Set translation
        at.setToTranslation(x, y);
        offscreen.transform(at);
        // Set rotation
        at.setToRotation(Math.toRadians(-dir));
        offscreen.transform(at);
        
        // All transformations are set, call the draw method.
        draw(offscreen);
        

        // Restored so the next shape starts from the window's own transform.
        offscreen.setTransform(tx_orig);
    }
    
    final java.awt.Shape getCurrShape() {
    	return currShape;
    }
    
	final void setWindow(GraphicsWindow_ w) {
        this.w = w;
    }

    final GraphicsWindow_ getWindow() {
        return w;
    }
    
    /**
     * Marks the given area to be repainted in the window this shape belongs to.
     */
    protected void addClip(java.awt.Shape s) {
    	if (w != null) {
	    	w.addClip(s);
    	}
    }
    
    public void moveTo(GraphicsWindow_ newWindow, double newX, double newY) {
		boolean newW = false;
		GraphicsWindow_ oldW = w;

		// newW records whether the shape changes window.
		if (newW = (newWindow != oldW)) {
	        if (oldW != null) {
	        	oldW.remove(this);
	        	if (currShape != null) {
		        	oldW.addClip(currShape);
		            oldW.redraw();
		        	oldW.repaintClips(); // Because it won't get repainted when we add this to the new w
	        	}
	        }
		}

        this.x = newX;
        this.y = newY;
        
        if (newW && newWindow != null) {
        	newWindow.add(this);
        } else {
        	if (newWindow != null) {
				// Order matters: clip the old outline, redraw (which moves currShape to the new
				// position), then clip the new outline.
				newWindow.addClip(currShape);
			    newWindow.redraw();
			    newWindow.addClip(currShape);
			    newWindow.repaintClips();
        	}
        }
    }
    
    public void moveTo(double newX, double newY) {    	
    	moveTo(w, newX, newY);
    }
    
    public void move(double dx, double dy) {
        moveTo(x + dx, y + dy);
    }
    
    public void rotate(double dDir) {
        // Same order as in moveTo: old outline, redraw, then new outline.
        if (w != null) addClip(currShape);
        dir += dDir;
        if (w != null) {
            w.redraw();
            w.addClip(currShape);
            w.repaintClips();
        }
    }
    
    public void rotateTo(double newDir) {
        if (w != null) addClip(currShape);
        dir = newDir;
        if (w != null) {
            w.redraw();
            w.addClip(currShape);
            w.repaintClips();
        }
    }
    
    /**
     * Call this whenever the shape's attributes change, such as color, borderColor
     * etc. This method clips the shape and calls repaint.
     */
    protected void update() {
        // Without a window, changed attributes are only stored and appear when the shape is added.
        if (w != null) {
			// Clip the old area, redraw, then clip the new area
	        if (currShape != null) addClip(currShape);
            w.redraw();
            addClip(currShape);
            w.repaintClips();
        }
    }
    
    protected int round(double d) {
    	return (int)Math.round(d);
    }
    
    protected int ceil(double d) {
    	return (int)Math.ceil(d);
    }
}
