/*
 * Drives each of the three demo frames through play, pause and stop by calling its actionPerformed
 * directly with a built ActionEvent. Screen captures of its canvas tell motion from stillness. run
 * checks the window title and the play button's label after each press, and sleeps so rendering
 * can catch up before each capture. Every frame is disposed in finally, even when an assertion
 * fails, and its window listener is removed first because closing a demo ends the process.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The three demos open their window, and Play moves the scene while Pause holds it. */
class DemoTest {

    /**
     * Captures the component's on-screen area with Robot and flattens it to one ARGB int per
     * pixel, row by row, so two captures compare with Arrays.equals. The component must be
     * showing, or getLocationOnScreen throws.
     */
    static int[] shot(Component c) throws Exception {
        Rectangle r = new Rectangle(c.getLocationOnScreen(), c.getSize());
        BufferedImage img = new Robot().createScreenCapture(r);
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /**
     * The event's source is the button and its command is the button's current label, so the demo
     * sees what a real click would send. Play and Pause arrive as different commands on the same
     * button.
     */
    static void press(ActionListener demo, Button b) {
        demo.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    @Test
    void eachDemoPlaysPausesAndStops() throws Exception {
        DemoOne one = new DemoOne();
        run(one, one.au.getCanvas(), one.playpauseButton, one.stopButton);
        DemoTwo two = new DemoTwo();
        run(two, two.au.getCanvas(), two.playpauseButton, two.stopButton);
        DemoThree three = new DemoThree();
        run(three, three.au.getCanvas(), three.playpauseButton, three.stopButton);
    }

    static void run(Frame demo, Component canvas, Button play, Button stop) throws Exception {
        try {
            assertEquals("Demonstration [idle]", demo.getTitle());
            Thread.sleep(2000);
            int[] before = shot(canvas);
            press((ActionListener) demo, play);
            assertEquals("Demonstration [running]", demo.getTitle());
            assertEquals("Pause", play.getLabel());
            // The long wait gives the animation time to change at least one pixel against the idle
            // capture taken before Play.
            Thread.sleep(3500);
            int[] running = shot(canvas);
            assertFalse(Arrays.equals(before, running), "the scene moves after Play");
            press((ActionListener) demo, play);
            assertEquals("Demonstration [paused]", demo.getTitle());
            // The short wait lets the last running frame finish drawing before the reference
            // capture. The two captures a second apart must then be identical.
            Thread.sleep(500);
            int[] paused = shot(canvas);
            Thread.sleep(1000);
            assertEquals(true, Arrays.equals(paused, shot(canvas)), "the scene holds while paused");
            press((ActionListener) demo, stop);
            assertEquals("Demonstration [idle]", demo.getTitle());
            assertEquals("Play", play.getLabel());
        } finally {
            demo.removeWindowListener((WindowListener) demo); // closing the demo ends the process
            demo.dispose();
        }
    }
}
