package se.evsavia.cs.carsimvisualiser.corpus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.carsimvisualiser.webstart.Settings;

/** The working folder: first start, and a saved folder that has gone. */
class FileManagerTest {

	/** Leaves no working folder or server in the preferences for the next test. */
	@AfterEach
	void clearSettings() {
		Settings.clearSettings();
	}

	private static File tempWorkingFolder() {
		return new File(System.getProperty("java.io.tmpdir"), "carsimdata");
	}

	@Test
	void firstStartAsksAndUsesTheTemporaryFolder() {
		Settings.clearSettings();
		DialogAnswer.next("Use Temporary Folder");
		new FileManager();
		assertEquals(tempWorkingFolder().getPath(), Settings.getDirectory());
		assertTrue(new File(tempWorkingFolder(), "Local").isDirectory());
	}

	@Test
	void savedFolderThatHasGoneFallsBackToTheTemporaryFolder(@TempDir Path dir) {
		Settings.setDirectory(dir.resolve("gone").toString());
		new FileManager();
		assertEquals(tempWorkingFolder().getPath(), Settings.getDirectory());
	}
}
