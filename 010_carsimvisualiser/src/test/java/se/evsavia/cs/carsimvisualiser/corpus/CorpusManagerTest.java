/*
 * Tests CorpusManager on two corpora: Samples, read from the class path, and Local, stored as .ana
 * files. It covers listing, saving, reloading, sorting and deleting. Each dialog is answered by
 * DialogAnswer, scheduled before the call that opens it.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Corpora and reports (prefs root and tmpdir are the module's test directories, see the pom). */
class CorpusManagerTest extends WorkingFolder {

	@Test
	void sampleCorpusFromTheClassPath() {
		CorpusManager cm = new CorpusManager(fm);
		assertEquals(List.of("Samples", "Local"), cm.getCorpusList());
		// Report names keep their extensions, so the Samples list mixes .xml.0 and .ana entries.
		assertEquals(List.of("report1.xml.0", "report2.ana"), cm.getSortedList("Samples"));
		assertEquals("A car and a lorry collided at a crossroad. The car was driving north when it hit the lorry"
				+ " coming from the west.", cm.getReportText("Samples", "report1.xml.0"));
		assertEquals("Example", cm.getReportAuthor("Samples", "report1.xml.0"));
		assertEquals("2005-03-01", cm.getReportDate("Samples", "report1.xml.0"));
		assertEquals("Sample", cm.getReportSource("Samples", "report1.xml.0"));
		assertTrue(cm.getReportText("Samples", "report2.ana").startsWith("A bus and a van"));
	}

	@Test
	void reportIsSavedFoundAfterRestartAndDeleted() throws Exception {
		// saveReport returns the name used and writes the text exactly as given into name.ana.
		assertEquals("crash1", new CorpusManager(fm).saveReport("Local", "crash1", "A van hit a bus."));
		File ana = new File(local, "crash1.ana");
		assertEquals("A van hit a bus.", Files.readString(ana.toPath()));

		// A new manager lists reports only after loadANAReportsFromDisk, which returns the count
		// found.
		CorpusManager again = new CorpusManager(fm);
		assertEquals(1, again.loadANAReportsFromDisk("Local"));
		assertEquals(List.of("crash1"), again.getSortedList("Local"));
		assertEquals("A van hit a bus.", again.getReportText("Local", "crash1"));

		// A confirmed delete returns 0 and removes both the file and the list entry.
		DialogAnswer.next("Delete");
		assertEquals(0, again.deleteReport("Local", "crash1"));
		assertFalse(ana.exists());
		assertTrue(again.getSortedList("Local").isEmpty());
	}

	/** No name asks for one (new.N); a known name asks before overwriting. */
	@Test
	void saveAsksForANameAndBeforeOverwriting() throws Exception {
		CorpusManager cm = new CorpusManager(fm);
		// An empty name opens a dialog. Pressing Save without typing anything accepts new.0.
		DialogAnswer.next("Save");
		assertEquals("new.0", cm.saveReport("Local", "", "A car hit a tree."));
		assertTrue(new File(local, "new.0.ana").exists());

		// Cancel on the overwrite question still returns the name, but the file keeps its old
		// text.
		DialogAnswer.next("Cancel");
		assertEquals("new.0", cm.saveReport("Local", "new.0", "changed"));
		assertEquals("A car hit a tree.", Files.readString(new File(local, "new.0.ana").toPath()));

		DialogAnswer.next("Overwrite");
		cm.saveReport("Local", "new.0", "changed");
		assertEquals("changed", Files.readString(new File(local, "new.0.ana").toPath()));
		// An unknown report gives an empty string.
		assertEquals("", cm.getReportText("Local", "unknown"));
	}

	/** Closing the overwrite question keeps the saved report, as Cancel does. */
	@Test
	void closingTheOverwriteQuestionKeepsTheReport() throws Exception {
		CorpusManager cm = new CorpusManager(fm);
		cm.saveReport("Local", "r", "A bus hit a van.");
		// Closing with the window control acts like Cancel: the name is returned and the file is
		// unchanged.
		DialogAnswer.close();
		assertEquals("r", cm.saveReport("Local", "r", "changed"));
		assertEquals("A bus hit a van.", Files.readString(new File(local, "r.ana").toPath()));
	}

	/** Names sort with numbers by value, a name before its longer forms and by the letter after a number. */
	@Test
	void reportListIsSortedByName() {
		// The names are saved in reverse of the expected order, so the list's order cannot come
		// from insertion.
		CorpusManager cm = new CorpusManager(fm);
		for (String name : new String[] { "new10b", "new10a", "new2", "new" })
			cm.saveReport("Local", name, "A car hit a tree.");
		// new2 comes before new10a, so digits compare by value, not character by character. A
		// plain string order would put new10a first.
		assertEquals(List.of("new", "new2", "new10a", "new10b"), cm.getSortedList("Local"));
	}

	/** Cancel keeps a report; a vanished file or a jar report only leaves the list. */
	@Test
	void deleteChecks() throws Exception {
		// Cancel also returns 0, so only the file's presence shows that nothing was deleted.
		CorpusManager cm = new CorpusManager(fm);
		cm.saveReport("Local", "r", "A bus hit a van.");
		DialogAnswer.next("Cancel");
		assertEquals(0, cm.deleteReport("Local", "r"));
		assertTrue(new File(local, "r.ana").exists());

		// With the file already gone, delete returns -1, yet unlike ADEDocumentManager it drops
		// the entry from the list.
		new File(local, "r.ana").delete();
		DialogAnswer.next("Delete");
		assertEquals(-1, cm.deleteReport("Local", "r"));
		assertTrue(cm.getSortedList("Local").isEmpty());

		// A report read from the class path is only removed from the list. The assertion below
		// checks that no Samples folder appears beside local.
		DialogAnswer.next("Delete");
		assertEquals(0, cm.deleteReport("Samples", "report2.ana"));
		assertEquals(List.of("report1.xml.0"), cm.getSortedList("Samples"));
		assertFalse(new File(local.getParentFile(), "Samples").exists());
	}
}
