/*
 * Draws a filled, bordered ellipse centred on its position; each setter stores its value and calls
 * update, which repaints the old and new outline only while the oval sits in a window.
 */
package se.evsavia.cs.pt.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

public class Oval extends Shape {
	private double width, height;
	private double borderThickness = 2;
	private Color fillColor = new Color("#F5F9DB");
	private Color borderColor = new Color("#00304A");
	
	public Oval(double x, double y, double width, double height) {
		super(x, y);
		setSize(width, height);
	}
	
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		update();
	}
	
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		update();
	}
	
	public void setBorderThickness(double borderThickness) {
		this.borderThickness = borderThickness;
		update();
	}
	
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
		update();
	}
    
    protected void draw(Graphics2D g) {
    	g.setColor(fillColor.toAwtColor());
    	// Built around the origin so the translation and rotation from paint centre it on (x, y);
    	// width 40, height 20 spans -20..20 by -10..10.
    	java.awt.geom.Ellipse2D.Double e = new java.awt.geom.Ellipse2D.Double(-width/2, -height/2, width, height);
        g.fill(e);
        g.setStroke(new BasicStroke((float)borderThickness));
        g.setColor(borderColor.toAwtColor());
        // Outline kept in window coordinates for covers and repaint areas.
        currShape = g.getTransform().createTransformedShape(e);
        g.draw(e);
    }
}
