package se.evsavia.cs.carsimvisualiser.corpus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog (one opened after this call) as a user would: types into its text
 * fields (in order) and presses the named button. Needs a display (xvfb-run).
 */
public class DialogAnswer {

	private DialogAnswer() { }

	public static void next(String button, String... fields) {
		java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
						AbstractButton b = find(w, AbstractButton.class, button);
						if (b != null) {
							// JOptionPane clears its value when the shown event arrives: answer after it
							pause(300);
							SwingUtilities.invokeLater(() -> {
								int f = 0;
								for (JTextField tf : fields(w, new java.util.ArrayList<JTextField>())) {
									if (f < fields.length)
										tf.setText(fields[f++]);
								}
								b.doClick();
							});
							return;
						}
					}
				}
				pause(50);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Closes the next modal dialog (one opened after this call) with its window's close control. */
	public static void close() {
		java.util.List<Window> before = java.util.Arrays.asList(Window.getWindows());
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
						pause(300);
						SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
						return;
					}
				}
				pause(50);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && text.equals(((AbstractButton) child).getText()))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static java.util.List<JTextField> fields(Container c, java.util.List<JTextField> into) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField)
				into.add((JTextField) child);
			else if (child instanceof Container)
				fields((Container) child, into);
		}
		return into;
	}
}
