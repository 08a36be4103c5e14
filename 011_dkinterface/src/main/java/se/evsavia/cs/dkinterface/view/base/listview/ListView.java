package se.evsavia.cs.dkinterface.view.base.listview;

import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import se.evsavia.cs.dkinterface.view.base.AbstractView;

/**
 * The display is a splitter panel that has a series of displays loaded into it
 * as individual panels.
 */
@SuppressWarnings("serial")
public class ListView extends JSplitPane implements ListSelectionListener {

	private ListViewList displayList;
	// The frame will show the selected panel.
	private ListViewPanel displayFrame;
	// We need to keep a reference to the list contents.
	private ListContents listContents;

	// A Vector of the displays
	private Vector<AbstractView> views = new Vector<AbstractView>();

	/**
	 * Builds the display with its two elements: one for the menu and a second
	 * one for the actual frame.
	 */
	public ListView() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		// Now we add the list on the left and the empty frame on the right.
		listContents = new ListContents();
		displayList = new ListViewList(listContents);
		displayList.addListSelectionListener(this);
		displayFrame = new ListViewPanel();
		this.setLeftComponent(displayList);
		this.setRightComponent(displayFrame);
		// The whole available space should go to the left panel, so that it
		// doesn't look clumsy.
		this.setResizeWeight(1.0);
		// But we adjust this to the size of the options, so that they are all
		// shown.
		this.setDividerLocation((int) (displayList.getMinimumSize().getWidth()));
		// From now on, we don't want to resize the left component while we
		// resize the display.
		this.setResizeWeight(0.0);
		// Let the divider collapse either side with one click.
		this.setOneTouchExpandable(true);
		// Redraw continuously while the divider is moved.
		this.setContinuousLayout(true);
	}

	/**
	 * It loads a display into the menu and then it adds a panel to the display
	 * frame.
	 */
	public void addView(AbstractView n) {
		// First, really add the display to the list.
		views.add(n);
		// The views vector must grow before listeners are notified, because the event range uses
		// getSize() and the list reads names from views. List position and views index stay
		// aligned, which valueChanged relies on.
		listContents.addDisplay(n);
		// And add its panel.
		displayFrame.addView(n);
	}

	/**
	 * This method activates the display that corresponds to the selected value.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// The selected list index is used directly as an index into views, which holds the views
		// in the order they were added.
		String value = (String) displayList.getSelectedValue();
		if (displayList.getSelectedIndex() < 0)
			return;
		// Activate the view at the selected index.
		displayFrame.viewActivated(views.elementAt(displayList
				.getSelectedIndex()));
	}

	/**
	 * The ListContents class implements the ListModel interface. It lists the
	 * names of the views.
	 */
	class ListContents implements ListModel {
		// Listeners to notify when the list changes.
		Vector<ListDataListener> listeners = new Vector<ListDataListener>();

		/**
		 * Notifies the listeners that a display was added to the list.
		 */
		public void addDisplay(AbstractView n) {
			// Each addition reports the whole range 0..size-1 as changed rather than an added
			// interval; with one view the range is 0..0.
			for (ListDataListener l : listeners)
				l.contentsChanged(new ListDataEvent(this,
						ListDataEvent.CONTENTS_CHANGED, 0, getSize() - 1));
		}

		/**
		 * Registers a listener for the list.
		 */
		public void addListDataListener(ListDataListener l) {
			listeners.add(l);
		}

		/**
		 * Returns a item of the list, that is a display name.
		 */
		public Object getElementAt(int index) {
			// Entries are view names; ListViewCellRenderer draws them.
			return views.elementAt(index).getViewName();
		}

		/**
		 * Returns the size of the list, that is the number of items.
		 */
		public int getSize() {
			return views.size();
		}

		/**
		 * Unregisters a listener from the list.
		 */
		public void removeListDataListener(ListDataListener l) {
			listeners.remove(l);
		}
	}
}
