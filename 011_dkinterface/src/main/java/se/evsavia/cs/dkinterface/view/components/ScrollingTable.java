/*
 * Puts a JTable over the given table model in a titled panel whose scroll pane fills it, and
 * allows one selected row at a time. getTable exposes the table so callers can read the selection
 * or add listeners.
 */
package se.evsavia.cs.dkinterface.view.components;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * A titled, scrolling table with single row selection.
 */
public class ScrollingTable extends JPanel {

	JTable theTable;

	public ScrollingTable(String title, AbstractTableModel tableModel) {

		setLayout(new MigLayout("aligny top"));
		setBorder(BorderFactory.createTitledBorder(title));

		theTable = new JTable(tableModel);
		theTable.setSelectionMode((ListSelectionModel.SINGLE_SELECTION));

		add(new JScrollPane(theTable), "height 100%, width 100%");
	}

	public JTable getTable() {
		return theTable;
	}
}
