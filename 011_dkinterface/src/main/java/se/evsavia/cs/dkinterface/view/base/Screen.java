package se.evsavia.cs.dkinterface.view.base;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.SpringLayout;

import se.evsavia.cs.dkinterface.view.base.listview.ListView;

/**
 * Implementation of a Main Screen that contains sub-screens or panels to
 * display the application data.
 */
public class Screen extends JFrame {

	public static final int INITIAL_WIDTH = 1024;
	public static final int INITIAL_HEIGHT = 600;

	private ListView display;

	public Screen(ListView display) {
		// Call parent constructor.
		super("Knowledge Server Interface");

		this.display = display;

		// Let the look and feel decorate new frames.
		JFrame.setDefaultLookAndFeelDecorated(true);

		// Program stops when 'x' is clicked.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The content pane holds the display in a spring layout.
		Container pane = getContentPane();
		SpringLayout layout = new SpringLayout();
		pane.setLayout(layout);

		// Now we add the display to the content pane of the frame.
		pane.add(display);
		// This gives a 3-pixel margin on every side. The east and south constraints tie the pane
		// edges to the display, so the display stretches with the window.
		layout.putConstraint(SpringLayout.WEST, display, 3, SpringLayout.WEST,
				pane);
		layout.putConstraint(SpringLayout.NORTH, display, 3,
				SpringLayout.NORTH, pane);
		layout.putConstraint(SpringLayout.EAST, pane, 3, SpringLayout.EAST,
				display);
		layout.putConstraint(SpringLayout.SOUTH, pane, 3, SpringLayout.SOUTH,
				display);

		// The preferred size is set on the content pane, so pack() gives 1024x600 of content plus
		// the frame decorations.
		pane.setPreferredSize(new Dimension(INITIAL_WIDTH, INITIAL_HEIGHT));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// This centers horizontally and lifts the frame 50 pixels above center. On a 1920x1080
		// screen: x = 960 - 512 = 448, y = 540 - 300 - 50 = 190.
		this.setLocation(screenSize.width / 2 - INITIAL_WIDTH / 2,
				screenSize.height / 2 - INITIAL_HEIGHT / 2 - 50);

		// Finally, lay out the elements of the window.
		this.pack();
	}
	
	public void addView(AbstractView view) {
		display.addView(view);
	}
}
