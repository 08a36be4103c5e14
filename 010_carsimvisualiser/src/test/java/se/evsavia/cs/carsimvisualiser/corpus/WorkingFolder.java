package se.evsavia.cs.carsimvisualiser.corpus;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.carsimvisualiser.webstart.Settings;

/** Each test gets a working folder of its own with its Local corpus, and leaves no settings behind. */
abstract class WorkingFolder {

	/** Leaves no working folder or server in the preferences for the next test. */
	@AfterEach
	void clearSettings() {
		Settings.clearSettings();
	}

	@TempDir
	Path dir;
	File local;
	FileManager fm;

	@BeforeEach
	void workingFolder() {
		File w = dir.resolve("carsimdata").toFile();
		w.mkdir();
		Settings.setDirectory(w.getPath());
		fm = new FileManager();
		local = new File(w, "Local");
	}
}
