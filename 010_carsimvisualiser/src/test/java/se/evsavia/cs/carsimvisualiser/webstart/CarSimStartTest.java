package se.evsavia.cs.carsimvisualiser.webstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The program starts: CarSim.main with host and port opens the main window (run under Xvfb). */
class CarSimStartTest {

    private static final File ROOT;

    static {
        // a fresh preferences store and working folder, set before Settings is loaded
        try {
            ROOT = Files.createTempDirectory("carsimstart").toFile();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("java.util.prefs.userRoot", ROOT.getPath());
        System.setProperty("java.io.tmpdir", ROOT.getPath());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS) // a modal first-run dialog would block here
    void startsMainWindowWithHostAndPort() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort(); // nothing listens there once closed
        }
        CarSim.main(new String[] { "127.0.0.1", String.valueOf(port) });

        MainWindow win = (MainWindow) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof MainWindow).findFirst().orElse(null);
        assertNotNull(win);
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
        } finally {
            win.dispose();
        }
    }
}
