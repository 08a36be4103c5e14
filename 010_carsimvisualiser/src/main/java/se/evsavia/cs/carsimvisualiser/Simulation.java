/*
 * Opens a fixed-size AWT window that shows an AccidentUniverse's canvas below a row of control
 * buttons and drives its playback. The constructor builds the universe's scene, makes its view
 * branch live, lays out the controls and shows the window. After that, button clicks call into the
 * universe according to two flags: one tracks whether it is playing, the other whether the next
 * play starts from the beginning.
 */
package se.evsavia.cs.carsimvisualiser;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class Simulation extends Frame implements ActionListener, WindowListener {

	Panel controlPanel, canvasPanel;
	Button playpauseButton, stopButton, topViewButton, standardViewButton;
	boolean playing = false;
	boolean playFromBegin;
	AccidentUniverse au;

	public Simulation(AccidentUniverse a) {
		super("Simulation [idle]");
		playFromBegin = true;
		addWindowListener(this);
		this.setResizable(false);
		this.au = a;
		// The scene must be built before its canvas and view branch are fetched below.
		au.createAll();
		// Attaching the view branch to the locale puts the viewpoint into the live scene graph so
		// the canvas has something to render from.
		au.getUniverse().getLocale().addBranchGraph(au.getUniverse().getViewBranchGroup());
		setLayout(new FlowLayout());
		setSize(600, 650);
		canvasPanel = new Panel();
		controlPanel = new Panel();
		createControlPanel(controlPanel);
		add(controlPanel);
		canvasPanel.add(au.getCanvas());
		add(canvasPanel);
		show();
	}

	private void createControlPanel(Panel controlPanel) {
		stopButton = new Button("Stop");
		playpauseButton = new Button("Play");
		topViewButton = new Button("Top view");
		standardViewButton = new Button("Standard view");

		// Add the button to the panel:
		controlPanel.add(stopButton);
		controlPanel.add(playpauseButton);
		controlPanel.add(topViewButton);
		controlPanel.add(standardViewButton);

		// Add events to the button.
		stopButton.addActionListener(this);
		playpauseButton.addActionListener(this);
		topViewButton.addActionListener(this);
		standardViewButton.addActionListener(this);
	}

	/**
	 * Handles button events.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == playpauseButton) {
			if (!playing) {
				this.setTitle("Simulation [running]");
				playing = true;
				playpauseButton.setLabel("Pause");

				// Play at the start or after Stop calls play(); Play after Pause calls resume().
				// For example, Play, Pause, Play gives play(), pause(), resume(), and a Stop in
				// between makes the last call play() again.
				if (playFromBegin) {
					au.play();
				} else {
					au.resume();
				}
			} else {
				this.setTitle("Simulation [paused]");
				au.pause();
				playFromBegin = false;
				playing = false;
				playpauseButton.setLabel("Play");
			}
		} else if (e.getSource() == stopButton) {
			this.setTitle("Simulation [idle]");
			au.stop();
			playing = false;
			playFromBegin = true;
			playpauseButton.setLabel("Play");
		} else if (e.getSource() == topViewButton) {
			au.setTopView();
		} else if (e.getSource() == standardViewButton) {
			au.setStandardView();
		}
	}

	public void windowClosing(WindowEvent w) {
		se.evsavia.cs.carsimvisualiser.Messenger.message("End of simulation...\n");
		// Only this window is disposed; the process is not ended here.
		this.dispose();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
