/*
 * Sets up the same two-vehicle overtaking scene as DemoOne, but views it from a viewpoint attached
 * to vehicle 1, and lets the user play, pause, resume and stop it. The constructor builds the
 * event chains, plans one trajectory per chain, adds both vehicles and runs the TemporalPlanner
 * over the universe's accident info. It then calls createAll, attaches the viewpoint, and only
 * then adds the view branch and shows the frame. actionPerformed moves between idle, running and
 * paused through two boolean fields, and closing the window exits the JVM.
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
 * This class implements a demonstration with two vehicles in one lane.
 * Compared to Demo One, this demonstration starts out in a viewpoint attached to
 * the first vehicle. The user thus "is" in this vehicle.
 * 
 */
public class DemoThree extends Frame implements ActionListener, WindowListener {

    Panel controlPanel;
    Panel canvasPanel;
    Button playpauseButton;
    Button stopButton;
    AccidentUniverse au;
    /**
     * True only between a Play press and the next Pause or Stop; it picks whether the play/pause
     * button starts or pauses playback.
     */
    boolean playing = false;
    /**
     * Cleared only by Pause, so the next Play resumes; Stop restores it so the next Play starts
     * over.
     */
    boolean playFromBegin = true;

    public static void main(String[] args) {
        System.out.println("Running Demo Three.");
        // All work happens in the constructor; the AWT event thread keeps running after main
        // returns.
        new DemoThree();
    }

    /**
     * Creates a new instance of DemoThree
     */
    public DemoThree() {
        super("Demonstration [idle]");
        addWindowListener(this);

        Constant.CURRENT_TEMPLATE = 0;
        // The object is discarded, so it is created only for its side effects, before
        // Preferences.properties.textureOn is read below.
        new Preferences(); 

        au = new AccidentUniverse(600, 600);
        Road road = new Road();
        road.textureOn = Preferences.properties.textureOn;
        au.add(road);

        // Create two vehicles and define event chains
        FrenchDuck v1 = new FrenchDuck(au);
        // Vehicle 1 is the only vehicle given the universe at construction, and it is also the one
        // whose viewpoint is attached later.
        EventChain ec1 = new EventChain();
        FrenchDuck v2 = new FrenchDuck();
        EventChain ec2 = new EventChain();

        // Define event chains for both vehicles

        EventCS e1 = new EventCS();
        e1.name = "vehicle 1 changing lane to left";
        e1.kind = 8;
        // The lane change moves 8 forward (x -15 to -7) and 3 sideways (y 1.5 to -1.5).
        e1.startPosX = -15.0f;
        e1.startPosY = 1.5f;
        e1.endPosX = -7.0f;
        e1.endPosY = -1.5f;
        ec1.addEvent(e1);

        e1 = new EventCS();
        e1.name = "vehicle 1 overtaking vehicle 2";
        // Starts at the previous event's end point, so vehicle 1's three events join into one path
        // from x -15 to 15.
        e1.startPosX = -7.0f;
        e1.startPosY = -1.5f;
        e1.endPosX = 7.0f;
        e1.endPosY = -1.5f;
        ec1.addEvent(e1);

        e1 = new EventCS();
        e1.name = "vehicle 1 changing lane to right";
        e1.kind = 9;
        e1.startPosX = 7.0f;
        e1.startPosY = -1.5f;
        e1.endPosX = 15.0f;
        e1.endPosY = 1.5f;
        ec1.addEvent(e1);

        e1 = new EventCS();
        e1.name = "vehicle 2 driving straight forward";
        e1.kind = 0;
        // Vehicle 2 stays at y 1.5 for 18 units, from x -9 to 9, while vehicle 1 passes it at y
        // -1.5.
        e1.startPosX = -9.0f;
        e1.startPosY = 1.5f;
        e1.endPosX = 9.0f;
        e1.endPosY = 1.5f;
        ec2.addEvent(e1);

        // Create and set trajectory for each vehicle

        TrajectoryPlanner planner;
        // getTrajectory() is read only after plan(); each chain gets a fresh planner held in the
        // same variable.
        planner = new TrajectoryPlanner(ec1);
        planner.plan();
        v1.setTrajectory(planner.getTrajectory());
        planner = new TrajectoryPlanner(ec2);
        planner.plan();
        v2.setTrajectory(planner.getTrajectory());

        // Add vehicles to the accident universe.
        au.add(v1);
        au.add(v2);

        // Use the temporal planner to generate the correct timing of events
        TemporalPlanner temporalPlanner = new TemporalPlanner(au.getAccidentInfo());
        temporalPlanner.plan();

        // Create the accident universe and visualise it
        au.createAll();

        // Attach viewpoint to vehicle v1
        v1.attachViewpoint();

        // Runs after createAll and after v1.attachViewpoint(), so the view branch is added once
        // the viewpoint belongs to vehicle 1.
        au.getUniverse().getLocale().addBranchGraph(au.getUniverse().getViewBranchGroup());

        setLayout(new FlowLayout());
        // This is 50 taller than the 600 by 600 passed to the universe; the button row comes first
        // in the FlowLayout and the canvas follows.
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
            // Trace: Play calls au.play(); Pause calls au.pause() and clears playFromBegin; the
            // next Play calls au.resume(). After Stop, Play calls au.play() again.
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

            //Stop button

            setTitle("Demonstration [idle]");
            // This is called on every Stop press, including when the demo is already idle.
            au.stop();
            playing = false;
            playFromBegin = true;
            playpauseButton.setLabel("Play");
        }
    }

    public void windowClosing(WindowEvent e) {
        Messenger.message("End of demonstration...\n");
        // Disposing the frame leads AWT to call windowClosed below, which exits the JVM.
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
