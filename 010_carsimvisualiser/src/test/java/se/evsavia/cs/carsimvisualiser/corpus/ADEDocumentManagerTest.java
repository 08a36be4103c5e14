/*
 * Tests ADEDocumentManager on .ade templates and their optional .html pages in the Local corpus
 * folder, whose files are read through local. Each DialogAnswer call comes before the manager call
 * that opens its dialog, because it only answers dialogs opened after it.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** XML documents (.ade with their .html) in a corpus folder. */
class ADEDocumentManagerTest extends WorkingFolder {

	/**
	 * Files are compared exactly, so the trailing newline must survive both save and load.
	 */
	private static final String XML = "<!DOCTYPE Template SYSTEM \"file:template2.dtd\">\n<Template/>\n";
	private static final String HTML = "<html><body>Template</body></html>";

	@Test
	void documentIsSavedLoadedAndDeleted() throws Exception {
		// One save writes two files, acc1.ade and acc1.html.
		new ADEDocumentManager(fm).saveXML(new ADEDocument("Local", "acc1", XML, HTML));
		assertEquals(XML, Files.readString(new File(local, "acc1.ade").toPath()));
		assertEquals(HTML, Files.readString(new File(local, "acc1.html").toPath()));

		// A new manager knows the document only after loadADEDocuments, which returns the count
		// found.
		ADEDocumentManager again = new ADEDocumentManager(fm);
		assertEquals(1, again.loadADEDocuments("Local"));
		assertEquals(List.of("acc1"), again.getSortedList("Local"));
		assertEquals(XML, again.getXML("Local", "acc1"));
		assertEquals(HTML, again.getHTML("Local", "acc1"));

		// Once confirmed, delete returns 0 and removes both files and the list entry.
		DialogAnswer.next("Delete");
		assertEquals(0, again.deleteXML("Local", "acc1"));
		assertFalse(new File(local, "acc1.ade").exists() || new File(local, "acc1.html").exists());
		assertFalse(again.exists("Local", "acc1"));
	}

	/** A document with an upper-case extension loads, and so do the others. */
	@Test
	void upperCaseExtensionLoads() throws Exception {
		// The count of 2 shows that B.ADE is found despite its upper-case extension.
		new ADEDocumentManager(fm).saveXML(new ADEDocument("Local", "a", XML, ""));
		Files.writeString(new File(local, "B.ADE").toPath(), XML);
		assertEquals(2, new ADEDocumentManager(fm).loadADEDocuments("Local"));
	}

	/** No HTML writes no .html; a known name asks (Save As New takes the typed name); a vanished file fails. */
	@Test
	void saveAndDeleteChecks() throws Exception {
		ADEDocumentManager am = new ADEDocumentManager(fm);
		// An empty HTML string writes no .html file.
		am.saveXML(new ADEDocument("Local", "a", XML, ""));
		assertTrue(new File(local, "a.ade").exists());
		assertFalse(new File(local, "a.html").exists());

		// Both answers are queued before saveXML. Each presses the button with its exact text in a
		// newly opened dialog, and the second types "b" first. The document saved is returned
		// under the new name, and only b.html is written.
		DialogAnswer.next("Save As New");
		DialogAnswer.next("Save", "b");
		assertEquals("b", am.saveXML(new ADEDocument("Local", "a", XML, HTML)).getName());
		assertTrue(new File(local, "b.html").exists());
		assertFalse(new File(local, "a.html").exists());

		// With both files gone, delete returns -1 and the entry stays listed.
		new File(local, "b.ade").delete();
		new File(local, "b.html").delete();
		DialogAnswer.next("Delete");
		assertEquals(-1, am.deleteXML("Local", "b"));
		assertTrue(am.exists("Local", "b"));
		// An unknown name gives this placeholder text, not null.
		assertEquals("(ADE Document not found.)", am.getXML("Local", "unknown"));
	}
}
