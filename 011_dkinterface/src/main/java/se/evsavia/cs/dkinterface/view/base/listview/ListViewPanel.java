package se.evsavia.cs.dkinterface.view.base.listview;

import java.awt.CardLayout;

import javax.swing.JPanel;

import se.evsavia.cs.dkinterface.view.base.AbstractView;

/**
 * The frame holds the display to the selected resource.
 */
public class ListViewPanel extends JPanel {
	// The main screen must have a CardLayout layout in order to switch
	// between panels while the application is running.
	private final CardLayout viewLayout = new CardLayout();

	private AbstractView currentView;

	public ListViewPanel() {
		super();
		setLayout(viewLayout);
	}

	public void addView(AbstractView n) {
		// The view name is the card key; each view needs a distinct name, set before it is added.
		add(n, n.getViewName());
	}

	public void viewActivated(AbstractView n) {
		// The view is activated before it is shown, so its contents are refreshed by the time the
		// card appears.
		if (currentView != null && currentView != n) {
			currentView.setActivated(false);
		}
		currentView = n;
		n.setActivated(true);
		viewLayout.show(this, n.getViewName());
	}
}
