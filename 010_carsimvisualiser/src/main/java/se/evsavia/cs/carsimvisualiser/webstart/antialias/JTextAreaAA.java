/*
 * Text area that turns text antialiasing on before JTextArea paints.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;

/**
 * A JTextArea with antialias.
 */
public class JTextAreaAA extends JTextArea {
	/**
	 * Changes the hint on the given Graphics itself, not on a copy, and returns it.
	 */
	public static Graphics textAntialias(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g2;
	}

	public void paint(Graphics g) {
		super.paint(textAntialias(g));
	}

}
