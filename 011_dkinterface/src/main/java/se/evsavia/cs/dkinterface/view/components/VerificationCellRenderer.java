/*
 * Builds a fresh bordered panel for each list cell, showing a device's name and type and then
 * either a success line or one line per missing required property.
 */
package se.evsavia.cs.dkinterface.view.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkserver.model.device.DeviceStatus;

/**
 * VerificationCellRenderer.java Displays the result of the verifier.
 */
public class VerificationCellRenderer implements ListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value,
			int idx, boolean isSelected, boolean cellHasFocus) {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("aligny top"));
		panel.setOpaque(true);
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Every list value must be a DeviceStatus; anything else makes this cast throw
		// ClassCastException.
		DeviceStatus deviceStatus = (DeviceStatus) value;

		JLabel label =
				new JLabel(deviceStatus.getDeviceName() + " ("
						+ deviceStatus.getDeviceType() + ")");
		label.setFont(new Font("", Font.BOLD, 14));
		panel.add(label, "wrap");

		// An empty missing list gives the same background as the StatusView title. Any missing
		// properties give another color and one label each, so two missing make two lines.
		if (deviceStatus.getMissingRequired().size() < 1) {
			panel.setBackground(new Color(0xA1DFAF));
			panel.add(new JLabel("Successfully verified!"), "wrap");
		} else {
			panel.setBackground(new Color(0xD76685));
			for (String prop : (Vector<String>) (Vector<?>) deviceStatus.getMissingRequired()) {
				panel.add(new JLabel("Missing required property: " + prop),
						"wrap");
			}
		}

		// Selection replaces the pass or fail background, so a selected cell no longer shows which
		// case it is.
		if (isSelected) {
			panel.setBackground(list.getSelectionBackground());
			panel.setForeground(list.getSelectionForeground());
		}

		return panel;
	}
}
