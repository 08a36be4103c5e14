/*
 * Option pane that turns text antialiasing on before JOptionPane paints; SettingsWindow extends
 * it.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JOptionPane;

/**
 * A JOptionPane with antialias.
 */
public class JOptionPaneAA extends JOptionPane {
	/**
	 * Unchecked cast to Graphics2D; returns the same object with the hint set.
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
