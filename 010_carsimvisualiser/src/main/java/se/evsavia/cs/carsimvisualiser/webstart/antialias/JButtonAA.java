/*
 * Button that turns text antialiasing on before JButton paints itself.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * This component descends from JButton and offers antialias.
 */
public class JButtonAA extends JButton {
	public JButtonAA(String text) {
		super(text);
	}

	/**
	 * Casts to Graphics2D, so other Graphics types throw ClassCastException; returns the same
	 * object with the hint set.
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
