/*
 * Draws one line of text in a chosen font and colour, centred on the shape's position; setters
 * store the value and call update to repaint. The constants pass on the java.awt.Font family and
 * style names.
 */
package se.evsavia.cs.pt.graphics;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class Text extends Shape {
	public static final String SANS_SERIF = Font.SANS_SERIF;
	public static final String SERIF      = Font.SERIF;
	public static final String MONOSPACED = Font.MONOSPACED;
	public static final int PLAIN  = Font.PLAIN;
	public static final int BOLD   = Font.BOLD;
	public static final int ITALIC = Font.ITALIC;

	protected String msg;
	protected Font font;
	protected Rectangle2D outline;
    private Color color = new Color("#00304A");

    public Text(double x, double y, String msg) {
    	this(x, y, msg, SANS_SERIF, PLAIN, 12);
    }
    
    public Text(double x, double y, String msg, String fontName, int fontStyle, int fontSize) {
		super(x, y);
		font = new Font(fontName, fontStyle, fontSize);
		// Here the shape has no window yet, so the update this triggers repaints nothing.
		setMessage(msg);
    }
    
    public void setMessage(String msg) {
    	this.msg = msg;
    	update();
    }

    public void setFont(String fontName, int fontStyle, int fontSize) {
    	font = new Font(fontName, fontStyle, fontSize);
    	update();
    }
    
    public void setColor(Color c) {
    	color = c;
    	update();
    }
    
    
    protected void draw(Graphics2D g) {
    	g.setFont(font);
    	g.setColor(color.toAwtColor());
		FontRenderContext frc = g.getFontRenderContext();
		// Built fresh on each draw from the current font and render context; an empty message
		// makes the TextLayout constructor throw IllegalArgumentException.
		TextLayout layout = new TextLayout(msg, font, frc);
		Rectangle2D bounds = layout.getBounds();

		// Starting at minus half the width and putting the baseline half the bounds' height below
		// the origin centres the glyph box around (x, y).
		layout.draw(g, (float)(-bounds.getWidth()/2), (float)(bounds.getHeight()/2));
		// The hit rectangle shifts the layout bounds by those offsets and maps them through the
		// current transform.
		currShape = g.getTransform().createTransformedShape(new Rectangle2D.Double(bounds.getX() - bounds.getWidth()/2,
				bounds.getY() + bounds.getHeight()/2, bounds.getWidth(), bounds.getHeight()));
	}
}
