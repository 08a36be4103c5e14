/*
 * Holds a JTextArea in a scroll pane inside a titled panel. append adds text and keeps the newest
 * text in view.
 */
package se.evsavia.cs.dkinterface.view.components;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

/**
 * A resizing text area with a title border.
 */
public class ScrollingTextArea extends JPanel {

	JTextArea theTextArea;

	public ScrollingTextArea(String title) {

		final SpringLayout theLayout = new SpringLayout();

		setLayout(theLayout);
		theTextArea = new JTextArea();
		JScrollPane scrollArea = new JScrollPane(theTextArea);
		setBorder(BorderFactory.createTitledBorder(title));

		add(scrollArea);

		// These four springs pin the scroll pane one pixel inside each edge of the panel, so it
		// grows and shrinks with the panel.
		theLayout.putConstraint(SpringLayout.NORTH, scrollArea, 1, SpringLayout.NORTH, this);
		theLayout.putConstraint(SpringLayout.WEST, scrollArea, 1, SpringLayout.WEST, this);
		theLayout.putConstraint(SpringLayout.EAST, this, 1, SpringLayout.EAST, scrollArea);
		theLayout.putConstraint(SpringLayout.SOUTH, this, 1, SpringLayout.SOUTH, scrollArea);
	}

	public JTextArea getTextArea() {
		return theTextArea;
	}

	public void append(String message) {
		// The message is added as is, so callers must supply their own line breaks.
		theTextArea.append(message);
		// Move the caret to the end so the new text is scrolled into view
		int newPosition = theTextArea.getDocument().getLength();
		theTextArea.setCaretPosition(newPosition);
	}
}
