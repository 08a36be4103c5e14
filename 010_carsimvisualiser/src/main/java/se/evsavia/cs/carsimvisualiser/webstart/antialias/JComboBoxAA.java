/*
 * Combo box that turns text antialiasing on before JComboBox paints.
 */
package se.evsavia.cs.carsimvisualiser.webstart.antialias;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComboBox;

/**
 * A JComboBox with antialias.
 */
public class JComboBoxAA extends JComboBox {
	public static Graphics textAntialias(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g2;
	}

	/**
	 * The hint is set before super.paint, so text it draws is antialiased.
	 */
	public void paint(Graphics g) {
		super.paint(textAntialias(g));
	}

}
