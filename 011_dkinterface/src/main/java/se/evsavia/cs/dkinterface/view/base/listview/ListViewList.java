package se.evsavia.cs.dkinterface.view.base.listview;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

/**
 * This is a specialized version of the JList component that holds the list of
 * displays.
 */
public class ListViewList extends JList {
	// Create a new list with the contents from the ListModel and a minimum size
	public ListViewList(ListModel m) {
		super(m);

		// ListView uses the 200-pixel minimum width as the initial divider location.
		setMinimumSize(new Dimension(200, 600));
		setCellRenderer(new ListViewCellRenderer());
		// The list takes a plain panel's background so the menu blends with the surrounding
		// panels.
		setBackground(new JPanel().getBackground());
	}
}
