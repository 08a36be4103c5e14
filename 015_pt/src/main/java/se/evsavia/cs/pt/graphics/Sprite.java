package se.evsavia.cs.pt.graphics;

import java.awt.Graphics2D;
import java.awt.Image;

import se.evsavia.cs.pt.util.ImageReader;

/**
 * Shows an image loaded through ImageReader, centred on the shape's position and hit-tested as a
 * rectangle of its size; scale swaps in a smoothly scaled copy and repaints.
 */
public class Sprite extends Shape {
    private Image image;
    private double width, height;
    private java.awt.Rectangle bounds;

    public Sprite(String fileName, double x, double y) {
        super(x, y);
        this.image = ImageReader.getImage(fileName);
        this.width = image.getWidth(null);
        this.height = image.getHeight(null);
        // Size is rounded up so a fractional width or height still falls inside the hit area.
        this.bounds = new java.awt.Rectangle(ceil(width), ceil(height));
    }
    
    public Sprite(String fileName) {
        this(fileName, 0, 0);
    }

    protected void draw(Graphics2D g) {
        // Half-size offsets centre the image on (x, y): a 31-pixel-wide image starts at -16, since
        // Math.round(15.5) is 16.
        g.drawImage(image, -round(width/2), -round(height/2), null);
        currShape = g.getTransform().createTransformedShape(
                new java.awt.Rectangle(-round(width/2), -round(height/2), bounds.width, bounds.height));
    }

    public double getWidth() {
        return image.getWidth(null);
    }

    public double getHeight() {
        return image.getHeight(null);
    }
    
    public void scale(double width, double height) {
    	this.width = width;
    	this.height = height;
    	image = image.getScaledInstance(round(width), round(height), Image.SCALE_SMOOTH);
    	bounds = new java.awt.Rectangle(ceil(width), ceil(height));
    	update();
    }
}
