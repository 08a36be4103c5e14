/*
 * Builds a crossroad scene in which vehicle 1 stops, waits and drives on while vehicle 2 arrives
 * and turns left, and lets the user play, pause, resume and stop it in an AWT frame. The
 * constructor defines one event chain per vehicle and turns each into a trajectory with its own
 * TrajectoryPlanner. It then adds both vehicles and runs a TemporalPlanner with stopPerc set
 * before plan(). Finally it builds the universe, adds the view branch and shows the canvas under a
 * button row. actionPerformed tracks idle, running and paused through two boolean fields, and
 * closing the window exits the JVM.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import se.evsavia.cs.carsimvisualiser.AccidentUniverse;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.objects.FrenchDuck;
import se.evsavia.cs.carsimvisualiser.objects.Road;
import se.evsavia.cs.carsimvisualiser.planner.TemporalPlanner;
import se.evsavia.cs.carsimvisualiser.planner.TrajectoryPlanner;

/**
 * This class implements a static demonstration with two vehicles arriving at a
 * crossroad, where the first vehicle waits for the second one to turn left.
 * 
 */
public class DemoTwo extends Frame implements ActionListener, WindowListener {

    Panel controlPanel;
    Panel canvasPanel;
    Button playpauseButton;
    Button stopButton;
    AccidentUniverse au;
    /**
     * True only while running; a play/pause press with this true pauses, and with it false starts
     * or resumes.
     */
    boolean playing = false;
    /**
     * Set false only by Pause, which makes the next Play call resume; Stop sets it true so the
     * next Play calls play.
     */
    boolean playFromBegin = true;

    public static void main(String[] args) {
        System.out.println("Running Demo Two.");
        // main returns once the constructor has shown the frame; the AWT event thread keeps the
        // program alive.
        new DemoTwo();
    }

    /**
     * Creates a new instance of DemoTwo
     */
    public DemoTwo() {
        super("Demonstration [idle]");
        addWindowListener(this);

        Constant.CURRENT_TEMPLATE = 0;
        // The instance is discarded, so it is created only for its side effects.
        new Preferences(); 

        au = new AccidentUniverse(600, 600);
        Road road = new Road();
        // Unlike DemoOne and DemoThree, this road gets type 1 and no texture setting from
        // Preferences.
        road.type = 1;
        au.add(road);

        // Create two vehicles and define event chains
        FrenchDuck v1 = new FrenchDuck();
        // Neither vehicle here is given the universe at construction, unlike vehicle 1 in the
        // other two demos.
        EventChain ec1 = new EventChain();
        FrenchDuck v2 = new FrenchDuck();
        EventChain ec2 = new EventChain();

        // Define event chains for both vehicles

        EventCS e1 = new EventCS();
        e1.name = "vehicle 1 arrives at crossroad";
        e1.kind = 0;
        // Vehicle 1 covers 25 units, from x -30 to -5, staying at y 1.5.
        e1.startPosX = -30.0f;
        e1.startPosY = 1.5f;
        e1.endPosX = -5.0f;
        e1.endPosY = 1.5f;
        ec1.addEvent(e1);

        e1 = new EventCS();
        e1.name = "vehicle 1 waits for vehicle 2";
        // Only name and kind are set on this event, with no positions, and the next event starts
        // at -5, 1.5, exactly where the first one ended.
        e1.kind = 7;
        ec1.addEvent(e1);

        e1 = new EventCS();
        e1.name = "vehicle 1 continues driving";
        e1.kind = 0;
        e1.startPosX = -5.0f;
        e1.startPosY = 1.5f;
        e1.endPosX = 30.0f;
        e1.endPosY = 1.5f;
        ec1.addEvent(e1);

        EventCS e2 = new EventCS();
        e2.name = "vehicle 2 arrives at crossroad";
        // No kind is set here, unlike the turn below. Vehicle 2 runs 14 units at x 1.5, from y 20
        // down to 6.
        e2.startPosX = 1.5f;
        e2.startPosY = 20.0f;
        e2.endPosX = 1.5f;
        e2.endPosY = 6.0f;
        ec2.addEvent(e2);

        e2 = new EventCS();
        e2.name = "vehicle 2 turns left";
        e2.kind = 4;
        // The turn covers 7.5 in x (1.5 to -6) and 7.5 in y (6 to -1.5), ending in the lane at y
        // -1.5 that vehicle 2 then follows toward x -20.
        e2.startPosX = 1.5f;
        e2.startPosY = 6.0f;
        e2.endPosX = -6.0f;
        e2.endPosY = -1.5f;
        ec2.addEvent(e2);

        e2 = new EventCS();
        e2.name = "vehicle 2 driving forward";
        e2.startPosX = -6.0f;
        e2.startPosY = -1.5f;
        // Vehicle 2 moves toward negative x here, the opposite way from vehicle 1, and in the lane
        // at y -1.5 rather than 1.5.
        e2.endPosX = -20.0f;
        e2.endPosY = -1.5f;
        ec2.addEvent(e2);

        // Create and set trajectory for each vehicle

        TrajectoryPlanner planner;
        // Progress markers printed around planning of the first chain; each chain gets its own
        // planner, and plan() runs before getTrajectory() is read.
        System.out.println("1.");
        planner = new TrajectoryPlanner(ec1);
        System.out.println("1.b");
        planner.plan();
        System.out.println("1.c");
        v1.setTrajectory(planner.getTrajectory());
        System.out.println("2.");
        planner = new TrajectoryPlanner(ec2);
        planner.plan();
        v2.setTrajectory(planner.getTrajectory());

        // Add vehicles to the accident universe.
        au.add(v1);
        au.add(v2);

        // Use the temporal planner to generate the correct timing of events
        TemporalPlanner temporalPlanner = new TemporalPlanner(au.getAccidentInfo());
        // Set before plan() runs; DemoOne and DemoThree never change this field.
        temporalPlanner.stopPerc = 30f;
        temporalPlanner.plan();

        // Create the accident universe and visualise it
        au.createAll();
        // Added after createAll has built the scene.
        au.getUniverse().getLocale().addBranchGraph(au.getUniverse().getViewBranchGroup());

        setLayout(new FlowLayout());
        // The frame is 50 taller than the 600 by 600 given to the universe, and the FlowLayout
        // puts the button row before the canvas.
        setSize(600, 650);

        canvasPanel = new Panel();
        controlPanel = new Panel();
        createControlPanel(controlPanel);
        add(controlPanel);
        canvasPanel.add(au.getCanvas());
        add(canvasPanel);
        show();
    }

    // Create buttons for controlling the demonstration

    private void createControlPanel(Panel cp) {
        stopButton = new Button("Stop");
        playpauseButton = new Button("Play");
        cp.add(stopButton);
        cp.add(playpauseButton);
        stopButton.addActionListener(this);
        playpauseButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {

        // Play/Pause button

        if (e.getSource() == playpauseButton) {
            // Trace: Play calls au.play(); Pause calls au.pause() and clears playFromBegin; Play
            // again calls au.resume(); Stop calls au.stop() and resets, so the next Play calls
            // au.play().
            if (!playing) {
                setTitle("Demonstration [running]");
                playing = true;
                playpauseButton.setLabel("Pause");
                if (playFromBegin) {
                    au.play();
                } else {
                    au.resume();
                }
            } else {
                setTitle("Demonstration [paused]");
                au.pause();
                playFromBegin = false;
                playing = false;
                playpauseButton.setLabel("Play");
            }
        } else if (e.getSource() == stopButton) {

            // Stop button

            setTitle("Demonstration [idle]");
            // Called on every Stop press, even from idle, and always leaves the state not playing
            // and from the beginning.
            au.stop();
            playing = false;
            playFromBegin = true;
            playpauseButton.setLabel("Play");
        }
    }

    public void windowClosing(WindowEvent e) {
        Messenger.message("End of demonstration...\n");
        // dispose() makes AWT deliver windowClosed to this listener, which exits the JVM.
        this.dispose();
    }

    public void windowClosed(WindowEvent e) {
        System.exit(0);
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
