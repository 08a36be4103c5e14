/*
 * File chooser that turns text antialiasing on before JFileChooser paints itself and its children.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFileChooser;

/**
 * A JFileChooser with antialias.
 * @see JFileChooser
 */ 
public class JFileChooserAA extends JFileChooser {
	public static Graphics textAntialias(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g2;
	}

	/**
	 * The hint must be set before super.paint; set afterwards, the text already drawn would not
	 * use it.
	 */
	public void paint(Graphics g) {
		super.paint(textAntialias(g));
	}
}
