/*
 * Renders each entry of the view list as a centered label with an etched border in bold 14-point
 * type. The selected entry takes the list's selection colors, and every other entry takes the
 * list's normal colors.
 */
package se.evsavia.cs.dkinterface.view.base.listview;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * ListViewCellRenderer.java Displays the name of a display as a centered,
 * bordered label.
 */
@SuppressWarnings("serial")
public class ListViewCellRenderer extends JLabel implements ListCellRenderer {

	public ListViewCellRenderer() {
		// Without opacity, the background color set for each cell would not be painted.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int idx, boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setHorizontalAlignment(CENTER);
		setBorder(BorderFactory.createEtchedBorder());
		setText(value.toString());
		setFont(new Font("", Font.BOLD, 14));
		return this;
	}

}
