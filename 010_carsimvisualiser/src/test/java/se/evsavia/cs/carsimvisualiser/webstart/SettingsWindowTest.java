package se.evsavia.cs.carsimvisualiser.webstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.carsimvisualiser.corpus.DialogAnswer;

/** Settings, Server Settings: stored in the preferences; a bad port keeps the old values. */
class SettingsWindowTest {

	/** Leaves no working folder or server in the preferences for the next test. */
	@AfterEach
	void clearSettings() {
		Settings.clearSettings();
	}

	@Test
	void serverSettingsAreStoredAndABadPortIsRefused(@TempDir Path dir) {
		Settings.setDirectory(dir.toString());
		Settings.setServerName("127.0.0.1");
		Settings.setServerPort(15151);

		DialogAnswer.next("Server Settings");
		DialogAnswer.next("OK", "localhost", "15999");
		new SettingsWindow(null, null);
		assertEquals("localhost", Settings.getServerName());
		assertEquals(15999, Settings.getServerPort());

		DialogAnswer.next("Server Settings");
		DialogAnswer.next("OK", "elsewhere", "port");
		new SettingsWindow(null, null);
		assertEquals("localhost", Settings.getServerName());
		assertEquals(15999, Settings.getServerPort());
	}

	/** The manager reloads the language modules only when the window says the server changed. */
	@Test
	void serverChangeIsReported(@TempDir Path dir) {
		Settings.setDirectory(dir.toString());
		DialogAnswer.next("Server Settings");
		DialogAnswer.next("OK", "localhost", "15999");
		assertTrue(new SettingsWindow(null, null).hasServerChanged());

		DialogAnswer.next("Server Settings");
		DialogAnswer.next("OK", "elsewhere", "port");
		assertFalse(new SettingsWindow(null, null).hasServerChanged());
	}

	/** Without a saved folder the working folder is carsimdata inside the temporary folder. */
	@Test
	void defaultFolderIsInsideTheTemporaryFolder() {
		Settings.clearSettings();
		assertEquals(new File(System.getProperty("java.io.tmpdir"), "carsimdata").getPath(), Settings.getDirectory());
	}
}
