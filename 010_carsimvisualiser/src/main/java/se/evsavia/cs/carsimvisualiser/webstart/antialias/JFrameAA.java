/*
 * Frame that turns text antialiasing on before JFrame paints.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFrame;

/**
 * A JFrame with antialias.
 */
public class JFrameAA extends JFrame {

	/**
	 * Casts without a check, so it needs a Graphics2D; returns the same object with the hint set.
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
