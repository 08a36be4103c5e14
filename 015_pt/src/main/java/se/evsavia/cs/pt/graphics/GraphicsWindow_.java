package se.evsavia.cs.pt.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import se.evsavia.cs.pt.util.ImageReader;

/**
 * Window with three images of the same size. The background holds permanent drawing (fillWith,
 * drawLine). The offscreen image gets the background plus the shapes. The onscreen image is shown
 * in the frame through a JLabel.
 */
public class GraphicsWindow_ {
    protected double width, height;
    /**
     * Shapes are painted in list order, so later shapes appear on top.
     */
    protected List<Shape> shapes = new LinkedList<Shape>();
	protected JFrame frame;
	// To save flicker, we draw on an offscreen image,
    // then copy that to an onscreen image, and paint that.
    protected BufferedImage offscreenImage;
    protected BufferedImage onscreenImage;
    protected BufferedImage backgroundImage;
    protected Graphics2D offscreen;
    protected Graphics2D onscreen;
    protected Graphics2D background;
	
	protected boolean autoUpdate = true;
	
	public void fillWith(Color c) {
		background.setColor(c.toAwtColor());                   // Set the new color
    	// Covers the whole background image, which also erases earlier drawLine output.
    	background.fill(background.getDeviceConfiguration().getBounds()); // Fill background image with the color
    	addClip(background.getDeviceConfiguration().getBounds());
        redraw();
        repaintClips();
	}
	
	public void drawLine(double x1, double y1, double x2, double y2, double thickness, Color color) {
    	// The line goes into the background image, not the shape list, so it cannot be removed
    	// later. Only a later fillWith covers it.
    	background.setStroke(new BasicStroke((float)thickness));    // Set line-thickness
    	background.setColor(color.toAwtColor());                    // Set color
    	Line2D line = new Line2D.Float((float)x1, (float)y1, (float)x2, (float)y2); // Create the line
    	background.draw(line);                                      // Draw the line
    	addClip(line.getBounds());
        redraw();
        repaintClips();
    }
	
	public int getWidth() {
		return (int)width;
	}
	
	public int getHeight() {
		return (int)height;
	}
	
	public void add(Shape newShape) {
		GraphicsWindow_ w;
		// Adding a shape that is already in this window does nothing. A shape in another window is
		// removed from there first, so a shape belongs to at most one window.
		if ((w = newShape.getWindow()) != this) {
			if (w != null) w.remove(newShape);
            newShape.setWindow(this);
            shapes.add(newShape);
            // Redraw comes before addClip because painting is what sets currShape. Before its
            // first paint a shape's currShape is null.
            redraw();
			addClip(newShape.getCurrShape());
			repaintClips();
		}
	}
	
	public void remove(Shape oldShape) {
		oldShape.setWindow(null);
		shapes.remove(oldShape);
		// Uses the last painted outline so the area the shape covered is repainted.
		addClip(oldShape.getCurrShape());
		redraw();
		repaintClips();
	}
	
	public Shape shapeAt(double x, double y) {
		// Searches from the end of the list, so the topmost shape under the point wins.
		ListIterator<Shape> li = shapes.listIterator(shapes.size());
		while (li.hasPrevious()) {
			Shape s;
			if ((s = li.previous()).covers(x, y)) {
				return s;
			}
		}
		return null;
	}
	
	public List<Shape> getShapes() {
		// A read-only view that still reflects later adds and removes.
		return Collections.unmodifiableList(shapes);
	}
	
	public void hide() {
		frame.setVisible(false);
	}
	
	public void show() {
		frame.setVisible(true);
	}
	
	protected void show(Shape nextShape) {
	}
	
	public void moveTo(int x, int y) {
		java.awt.Rectangle r;
        // The position is relative to the screen the frame is shown on.
        frame.setLocation(x + (r = frame.getGraphicsConfiguration().getBounds()).x, y + r.y);
	}
		
	public void autoUpdate(boolean update) {
		autoUpdate = update;
	}
	
	/**
	 * Unlike redraw, this ignores autoUpdate and repaints the whole frame. Call it after changes
	 * made with auto update off.
	 */
	public void update() {
		// Draw background and shapes to offscreen buffer
		offscreen.drawImage(backgroundImage, 0, 0, null);
    	for (Shape s : shapes) {
            s.paint(offscreen);
        }
    	// Paint offscreen buffer to onscreen buffer
        onscreen.drawImage(offscreenImage, 0, 0, null);
        
        frame.repaint();
    }
	
    protected GraphicsWindow_(double width, double height) {
	    this.width = width;
	    this.height = height;
        backgroundImage = new BufferedImage(round(width), round(height),
	                BufferedImage.TYPE_INT_ARGB);
	    backgroundImage.getGraphics().fillRect(0, 0, round(width), round(height));
	    init();
	}
	
	protected GraphicsWindow_(String imageName) {
        Image image = ImageReader.getImage(imageName);
        this.width = image.getWidth(null);
        this.height = image.getHeight(null);
        backgroundImage = new BufferedImage(round(width), round(height),
        		BufferedImage.TYPE_INT_ARGB);
        backgroundImage.getGraphics().drawImage(image, 0, 0, null);
        init();
    }
	
	protected void init() {
		// A re-init builds a new frame and new buffers and hides the old frame. The shapes and the
		// background image are kept.
		if (frame != null) frame.setVisible(false); // For multiple re-inits of the GraphicsWindow
		
		// Create frame and buffers
		offscreenImage = new BufferedImage(round(width), round(height), 
                BufferedImage.TYPE_INT_ARGB);
		onscreenImage = new BufferedImage(round(width), round(height), 
                BufferedImage.TYPE_INT_ARGB);
		
        offscreen = offscreenImage.createGraphics();
        onscreen = onscreenImage.createGraphics();
        background = backgroundImage.createGraphics();
        
        // Turn on anti-aliasing and quality rendering for the offscreen buffer
        RenderingHints rh = new RenderingHints(
        		RenderingHints.KEY_ANTIALIASING,
        		RenderingHints.VALUE_ANTIALIAS_ON);
        
        rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    	offscreen.addRenderingHints(rh);
    		
    	// Setup onscreen solution
        ImageIcon icon = new ImageIcon(onscreenImage);
        JLabel label = new JLabel(icon);
        frame = new JFrame();
		// Closing the window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(label);
        frame.setTitle("GraphicsWindow");
        frame.setResizable(false);
        frame.pack();
		frame.requestFocusInWindow();
		
		frame.setVisible(true);
        redraw();
        frame.repaint();
	}

	/**
     * Copies the background image to an offscreen image,
     * and draws all shapes on that image.
     * The result is copied to the onscreen image.
     * Does nothing when auto update is off.
     */
    final void redraw() {
    	// With auto update off, the images are not redrawn, so changes show only after update().
    	if (!autoUpdate) return;

    	// Draw background and shapes to offscreen buffer
    	offscreen.drawImage(backgroundImage, 0, 0, null);
    	for (Shape s : shapes) {
            s.paint(offscreen);
        }
        // Paint offscreen buffer to onscreen buffer
        onscreen.drawImage(offscreenImage, 0, 0, null);
    }

    /**
     * Repaints the frame for each collected clip area (when auto update
     * is on) and then clears the clips.
     */
    final void repaintClips() {
    	// Collected clips are discarded because update() repaints the whole frame anyway.
    	if (!autoUpdate) {
			clearClips();
			return;
    	}
    	
    	// Paint areas of the offscreen buffer which are clipped
		for (java.awt.Shape s : clips) {
			onscreen.clip(s);
			frame.repaint();
		}
		
		clearClips();
    }
    
    /** All shapes that have changed state (moved, changed color/shape etc.) since the last repaint. */
    protected List<java.awt.Shape> clips = new LinkedList<java.awt.Shape>();
    
    /** Adds an area that will be repainted on the next repaintClips */
    final void addClip(java.awt.Shape newShape) {
		clips.add(newShape);
	}
    
    private void clearClips() {
    	clips.clear();
		// The clip must be reset, or later copies to the onscreen image would be limited to
		// earlier clip areas.
		onscreen.setClip(null);
    }
    
    protected int round(double a) {
    	return (int)Math.round(a);
    }
}
