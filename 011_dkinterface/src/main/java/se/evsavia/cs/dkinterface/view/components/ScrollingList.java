/*
 * Wraps a single-selection JList over a caller's model in a titled scroll pane and turns double
 * clicks into callbacks. The mouse handler finds the item under the pointer and passes the item,
 * not its index, to every registered ClickListener in the order they were added.
 */
package se.evsavia.cs.dkinterface.view.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.view.ClickListener;

/**
 * A titled, scrolling list that reports double clicks to its listeners.
 */
public class ScrollingList extends JPanel {

	private final JList theList;
	private final Vector<ClickListener> clickListeners;

	public ScrollingList(String title, ListModel listModel) {

		setLayout(new MigLayout("aligny top"));
		clickListeners = new Vector<ClickListener>();

		theList = new JList(listModel);
		theList.setSelectionMode((ListSelectionModel.SINGLE_SELECTION));
		theList.addMouseListener(new ClickHandler(theList));
		JScrollPane scrollPane = new JScrollPane(theList);

		setBorder(BorderFactory.createTitledBorder(title));

		add(scrollPane, "width 100%, height 100%");
	}

	public JList getList() {
		return theList;
	}

	public void addClickListener(ClickListener listener) {
		clickListeners.add(listener);
	}

	public class ClickHandler extends MouseAdapter {

		private final JList list;

		public ClickHandler(JList list) {
			this.list = list;
		}

		public void mouseClicked(MouseEvent event) {
			// Only an event with a click count of exactly two reports, so single and triple clicks
			// do nothing.
			if (event.getClickCount() == 2) {
				// locationToIndex gives -1 only for an empty list. Otherwise a click below the
				// last row maps to that last row.
				int index = list.locationToIndex(event.getPoint());
				if (index < 0) {
					return;
				}
				Object item = list.getModel().getElementAt(index);
				list.ensureIndexIsVisible(index);
				for (ClickListener listener : clickListeners) {
					listener.indexClicked(item);
				}
			}
		}
	}

}
