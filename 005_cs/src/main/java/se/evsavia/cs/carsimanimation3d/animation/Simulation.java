package se.evsavia.cs.carsimanimation3d.animation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;

/**
 * Simulation class.
 */
public class Simulation extends JFrame implements ActionListener, WindowListener {
    JPanel controlPanel;
    JPanel canvasPanel;
    JButton playpauseButton;
    JButton stopButton;
    boolean insideVehicle;
    JCheckBox labelCheckBox;
    JScrollBar speedbar;

    /**
     * Idle is (false, true), running is (true, any), paused is (false, false); Play resumes only
     * after a pause, and Stop restarts from the beginning.
     */
    boolean playing = false;
    boolean playFromBegin = true;
    AnimationUniverse au;
    JComboBox vehicleList;

    /**
     * Maps a vehicle number in vehicleList to the object's position in au.getObjects(); only
     * trackable objects get entries.
     */
    private HashMap vehicleTable = new HashMap();

    /**
     * Constructor.
     * @param au The animation universe to show.
     */
    public Simulation(AnimationUniverse au) {
        super("Simulation [idle]");
        System.out.println("Simulation()");


        addWindowListener(this);
        setResizable(false);

        // Create Simulation and setup GUI window
        this.au = au;
        // Must run before createControlPanel, which reads the universe's objects and views.
        this.au.createAll();
        this.au.getUniverse().connectBgToLocale();

        getContentPane().setLayout(new FlowLayout());
        setSize(800, 850);

// Create and add canvas
        canvasPanel = new JPanel();

// Create and add control panel
        controlPanel = new JPanel();
        createControlPanel(controlPanel);
        getContentPane().add(controlPanel);

// Add the 3d canvas.
        canvasPanel.add(this.au.getCanvas());
        getContentPane().add(canvasPanel);

        setVisible(true);
    }

    /**
     * Create panel.
     * @param panel The panel.
     */
    private void createControlPanel(JPanel panel) {
        panel.setLayout(new BorderLayout());

        stopButton = new JButton("Stop");
        playpauseButton = new JButton("Play");
        JPanel p1 = new JPanel(new GridLayout(1, 4));
        JPanel p = new JPanel();
        p.add(stopButton);
        p = new JPanel();
        p.add(playpauseButton);
        // A component has only one parent, so adding the buttons to p1 removes them from the
        // panels above.
        p1.add(stopButton);
        p1.add(playpauseButton);
        stopButton.addActionListener(this);
        playpauseButton.addActionListener(this);
        // An empty panel fills the third grid cell, so the checkbox lands in the fourth.
        p = new JPanel();
        p1.add(p);

        // The Use labels checkbox
        labelCheckBox = new JCheckBox("Use labels");
        p1.add(labelCheckBox);

        ActionListener labelActionListener = new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (labelCheckBox.isSelected())
                    au.enableLabels();
                else
                    au.disableLabels();
            }
        };
        labelCheckBox.addActionListener(labelActionListener);


        panel.add(p1, BorderLayout.CENTER);

        // Create the animation speed scrollbar.
        speedbar = new JScrollBar(JScrollBar.HORIZONTAL, 50, 0, 0, 100);
        speedbar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                au.setAnimationSpeed(speedbar.getValue());
            }
        });

        p = new JPanel(new BorderLayout());
        p.add(new JLabel("Animation speed"), BorderLayout.WEST);
        p.add(speedbar, BorderLayout.CENTER);

        panel.add(p, BorderLayout.SOUTH);

        ButtonGroup viewButtonGroup = new ButtonGroup();
        ActionListener viewActionListener = new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                String comm = e.getActionCommand();

                // Both strings are reserved commands; a view key with the same name would be
                // handled as a vehicle view.
                if (comm.equals("___inside___")) {
                    //Inside some vehicle selected - find out which index in the vehicle list it has.
                    String vSel = (String)vehicleList.getSelectedItem();
                    String[] vSelSplit = vSel.split(":");
                    int vNum = -1;
                    try {
                        vNum = Integer.parseInt(vSelSplit[0]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A parse failure is rethrown unchecked after printing the cause.
                        throw new RuntimeException("Got exception.");
                    }

                    //Translate the vehicle index to an AnimationObject position
                    Integer ocnum = (Integer)vehicleTable.get(new Integer(vNum));

                    //Finally call animation universe with the AnimationObject position
                    au.setInsideView(ocnum);

                }  else if(comm.equals("___tracking___")) {
                    //Tracking some vehicle selected - find out which index in the vehicle list it has.
                    String vSel = (String)vehicleList.getSelectedItem();
                    String[] vSelSplit = vSel.split(":");
                    int vNum = -1;
                    try {
                        vNum = Integer.parseInt(vSelSplit[0]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw new RuntimeException("Got exception.");
                    }

                    //Translate the vehicle index to an AnimationObject position
                    Integer ocnum = (Integer)vehicleTable.get(new Integer(vNum));

                    //Finally call animation universe with the AnimationObject position
                    au.setTrackingView(ocnum);
                } else  {
                    //Other view. Just send the view command string.
                    au.setView(comm);
                }
            }
        };

        String defaultView = au.getDefaultView();
        // One column per named view, plus two for Inside and Tracking.
        JPanel vp = new JPanel(new GridLayout(1, au.getViews().size()+2));

        //First add the car list box
        vehicleList = new JComboBox();
        int DM = 0; //Vehicle id
        int ocnum = -1; //Object number
        //Loop over all objects that are to be tracked
        for (AnimationObject o: (Collection<AnimationObject>) au.getObjects()) {
            ocnum++;
            if(!o.trackable)
                continue;
            //Add vehicle to list, labelled with its id and o.label
            String str = "" + DM + ": " + o.label;
            vehicleList.addItem(str);

            //Then store a translation table between the "vehicle id" DM and object number ocnum
            vehicleTable.put(new Integer(DM), new Integer(ocnum));
            DM++;

        }
        //Add the vehicle rattcamera, connected to the view Inside
        String comm = "___inside___";
        JRadioButton jrb = new JRadioButton("Inside");
        jrb.setActionCommand(comm);
        jrb.addActionListener(viewActionListener);
        viewButtonGroup.add(jrb);
        vp.add(jrb);
        
        //Add the vehicle tracking camera, connected to the view Tracking
        comm = "___tracking___";
        jrb = new JRadioButton("Tracking");
        jrb.setActionCommand(comm);
        jrb.addActionListener(viewActionListener);
        viewButtonGroup.add(jrb);
        vp.add(jrb);

        //Add all rest of the camera buttons
        for (String vi: (Set<String>) au.getViews()) {
            String viewName = au.getViewName(vi);
            jrb = new JRadioButton(viewName);
            jrb.setActionCommand(vi);
            jrb.addActionListener(viewActionListener);
            // setSelected fires no ActionEvent, so this only marks the button and does not switch
            // the view.
            jrb.setSelected(defaultView.equals(vi));
            viewButtonGroup.add(jrb);
            vp.add(jrb);
        }

        JPanel vmp = new JPanel();
        vmp.add(vehicleList);
        vmp.add(vp);
        panel.add(vmp, BorderLayout.NORTH);
    }

    /**
     *  Listens for events from the start, pause and stop buttons
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == playpauseButton) {
            if (!playing) {
                setTitle("Simulation [running]");
                playing = true;
                playpauseButton.setText("Pause");
                // play starts from the beginning; resume continues after a pause.
                if (playFromBegin)
                    au.play();
                else
                    au.resume();
            } else {
                setTitle("Simulation [paused]");
                au.pause();
                playing = false;
                playpauseButton.setText("Play");
                // The next Play resumes instead of restarting.
                playFromBegin = false;
            }
        } else if (e.getSource() == stopButton) {
            setTitle("Simulation [idle]");
            au.stop();
            playing = false;
            playFromBegin = true;
            playpauseButton.setText("Play");
        }
    }


    /**
     * Dispose the window on close.
     */
    public void windowClosing(WindowEvent e) {
        // This only disposes the window; the animation universe is not stopped here.
        dispose();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }
}
