/*
 * Label that turns text antialiasing on before JLabel paints its text.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * This component descends from JLabel and offers antialias.
 */
public class JLabelAA extends JLabel {

	/**
	 * Alignment goes to JLabel as the horizontal alignment, for example SwingConstants.CENTER.
	 */
	public JLabelAA(String text, int alignment) {
		super(text, alignment);
	}

	public JLabelAA(String text) {
		super(text);
	}

	/**
	 * Returns the same object, cast, with the hint set.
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
