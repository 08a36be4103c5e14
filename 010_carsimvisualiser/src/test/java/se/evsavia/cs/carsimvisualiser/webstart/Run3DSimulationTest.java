/*
 * Starts the whole program through CarSim.main with a local host and an unused port, then finds
 * its main window among the open frames. It checks the stored settings, the working folder, and
 * which controls are shown or enabled. It then pastes a template into the XML pane and validates
 * it: the run button must stay disabled for an invalid template and become enabled for a valid
 * one. Running the template opens a Simulation frame whose Canvas3D is captured with Robot before
 * and after Play, to show that the vehicles move. The static block runs at class load, before any
 * Settings call, so preferences and the temporary folder point into a fresh directory.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.media.j3d.Canvas3D;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import se.evsavia.cs.carsimanimation3d.animation.Simulation;

/**
 * The program starts: CarSim.main with host and port opens the main window; and the template pane's job: a pasted
 * template validates, runs as a 3D simulation and moves on Play (under Xvfb).
 */
class Run3DSimulationTest {

    /**
     * Fresh directory used both as the preferences root and as java.io.tmpdir, so the default
     * working folder carsimdata with its Local corpus is created under it and checked there.
     */
    private static final File ROOT;

    static {
        // a fresh preferences store and working folder, set before Settings is loaded
        try {
            ROOT = Files.createTempDirectory("carsimrun").toFile();
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped; the class then fails to load.
            throw new RuntimeException(e);
        }
        System.setProperty("java.util.prefs.userRoot", ROOT.getPath());
        System.setProperty("java.io.tmpdir", ROOT.getPath());
    }

    /** Two vehicles on a crossroad, car1 hits the lorry (the README's sample). */
    private static final String TEMPLATE = "<!DOCTYPE Template SYSTEM \"file:template2.dtd\">\n<Template><Template_object>"
            + "<RoadObject id=\"RoadObject1\" introducedAs=\"car1\"><DynamicObject><Vehicle><Car/></Vehicle><DynamicObject_direction>"
            + "<Direction><AbsoluteDirection compassDirection=\"north\"/></Direction></DynamicObject_direction></DynamicObject>"
            + "<RoadObject_position/></RoadObject>"
            + "<RoadObject id=\"RoadObject2\" introducedAs=\"lorry\"><DynamicObject><Vehicle><Truck/></Vehicle><DynamicObject_direction>"
            + "<Direction><AbsoluteDirection compassDirection=\"east\"/></Direction></DynamicObject_direction></DynamicObject>"
            + "<RoadObject_position/></RoadObject></Template_object><Template_event>"
            + "<Event actor=\"RoadObject1\" id=\"Event1\"><TransitiveEvent victim=\"RoadObject2\"><Impact/></TransitiveEvent>"
            + "<Event_position/><Event_direction/><Event_time/></Event></Template_event>"
            + "<Scene environment=\"rural\"><RoadConfig id=\"RoadConfig2\"><Crossroad><Crossroad_road>"
            + "<RoadConfig id=\"RoadConfig3\"><SimpleRoad roadName=\"Main St\"><StraightRoad/><SideAttrs/><SideAttrs/></SimpleRoad></RoadConfig>"
            + "<RoadConfig id=\"RoadConfig4\"><SimpleRoad roadName=\"Side Rd\"><StraightRoad/><SideAttrs/><SideAttrs/></SimpleRoad></RoadConfig>"
            + "</Crossroad_road></Crossroad></RoadConfig></Scene></Template>";

    @Test
    @Timeout(value = 120, unit = TimeUnit.SECONDS) // a modal first-run dialog would block here
    void startsMainWindowThenAValidTemplateRunsAndItsVehiclesMoveOnPlay() throws Exception {
        int port;
        // Port 0 asks the operating system for any free port. The number is kept after the socket
        // closes, so the program is started against a port that no server holds.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort(); // nothing listens there once closed
        }
        CarSim.main(new String[] { "127.0.0.1", String.valueOf(port) });
        // main returns nothing, so the window is searched for among all frames of the JVM. A null
        // result means main opened no MainWindow.
        MainWindow win = (MainWindow) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof MainWindow).findFirst().orElse(null);
        assertNotNull(win);
        Simulation sim = null;
        try {
            assertTrue(win.isShowing());
            assertEquals("CarSim 1.2.0", win.getTitle());
            // host and port are stored in the preferences
            assertEquals("127.0.0.1", Settings.getServerName());
            assertEquals(port, Settings.getServerPort());
            // the working folder with its Local corpus, selected in the corpus combo
            assertTrue(new File(ROOT, "carsimdata/Local").isDirectory());
            assertEquals("Local", win.corpusSelector.getSelectedItem());
            // toolbar, report and XML panes and run button are shown; run waits for valid XML
            assertTrue(win.toolBar.isShowing() && win.reportTextArea.isShowing() && win.xmlTextArea.isShowing());
            assertTrue(win.visualiseXMLButton.isShowing());
            assertFalse(win.visualiseXMLButton.isEnabled());
            assertTrue(win.xmlHTMLRadioButton.isEnabled());
            // the event listener is joined to the controls
            assertTrue(Arrays.stream(win.visualiseXMLButton.getActionListeners())
                    .anyMatch(l -> l instanceof MainWindowEventListener));

            // a missing required element (the first object's RoadObject_position) is invalid and can't be run
            edit(win, TEMPLATE.replaceFirst("<RoadObject_position/>", ""));
            // The click runs on the event thread through invokeAndWait, so the run button's state
            // is read only after the click's listeners have returned.
            SwingUtilities.invokeAndWait(() -> win.xmlValidateButton.doClick());
            assertFalse(win.visualiseXMLButton.isEnabled());

            edit(win, TEMPLATE);
            SwingUtilities.invokeAndWait(() -> win.xmlValidateButton.doClick());
            assertTrue(win.visualiseXMLButton.isEnabled());
            SwingUtilities.invokeAndWait(() -> win.visualiseXMLButton.doClick());

            // The Simulation is looked up as a showing frame once the run click has returned. It
            // is kept in sim so finally can dispose it along with the main window.
            sim = (Simulation) Arrays.stream(Frame.getFrames())
                    .filter(f -> f instanceof Simulation && f.isShowing()).findFirst().orElse(null);
            assertNotNull(sim);
            // The canvas is the first Canvas3D found anywhere in the Simulation's component tree.
            Canvas3D canvas = (Canvas3D) find(sim, Canvas3D.class, null);
            Robot robot = new Robot();
            Thread.sleep(2000);
            // Two captures a second apart before Play must be pixel-identical. The first of them
            // is also the baseline for the captures after Play.
            BufferedImage idle = shot(robot, canvas);
            Thread.sleep(1000);
            assertEquals(0, changed(idle, shot(robot, canvas)), "the scene waits for Play");

            AbstractButton play = (AbstractButton) find(sim, AbstractButton.class, "Play");
            SwingUtilities.invokeAndWait(play::doClick);
            assertEquals("Simulation [running]", sim.getTitle());
            Thread.sleep(1500);
            BufferedImage early = shot(robot, canvas);
            Thread.sleep(1500);
            BufferedImage later = shot(robot, canvas);
            // More than 100 differing pixels are required both from idle to early and from early
            // to later, so the scene must keep changing after Play rather than change once.
            assertTrue(changed(idle, early) > 100 && changed(early, later) > 100, "the vehicles move");
        } finally {
            if (sim != null) {
                sim.dispose();
            }
            win.dispose();
        }
    }

    private static void edit(MainWindow win, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> win.xmlTextArea.setText(text));
    }

    private static BufferedImage shot(Robot robot, Component c) {
        return robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    }

    /**
     * Counts the positions whose RGB differs. It walks a's dimensions, so b must be at least as
     * large or getRGB throws; captures of one component at an unchanged size meet this.
     */
    private static int changed(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Depth-first search returning the first component of the given type, or null. When text is
     * given, the match is cast to AbstractButton and must carry exactly that text, so text may
     * only be used with a button type; for example, "Play" skips buttons with other labels.
     */
    private static Component find(Container c, Class<?> type, String text) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) {
                return x;
            }
            // A component is tested itself before its children are searched, so a matching
            // container is returned ahead of anything inside it.
            if (x instanceof Container) {
                Component y = find((Container) x, type, text);
                if (y != null) {
                    return y;
                }
            }
        }
        return null;
    }
}
