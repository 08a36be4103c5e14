/*
 * Base for the switchable panels: holds a display name and an active flag, and turns activation
 * changes into activated and deactivated calls.
 */
package se.evsavia.cs.dkinterface.view.base;

import javax.swing.JPanel;

public abstract class AbstractView extends JPanel {
	private boolean active;
	private String viewName;

	protected void setViewName(String n) {
		viewName = n;
	}

	public String getViewName() {
		return viewName;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Activating an already active view calls activated again, which refreshes it. Deactivation
	 * only happens from the active state.
	 */
	public void setActivated(boolean b) {
		if (b && active) {
			activated();
		}
		if (!active && b) {
			active = b;
			activated();
		} else if (active && !b) {
			active = b;
			deactivated();
		}
	}

	protected abstract void activated();

	protected abstract void deactivated();
}
