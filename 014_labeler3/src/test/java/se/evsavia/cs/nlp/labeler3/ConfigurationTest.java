/*
 * Checks how Configuration reads its XML in three ways. It loads a sample configuration from the
 * test resources and checks each getter's value. It tests the glob matching of main and getFiles.
 * It also checks the exact IOException messages for element combinations that are refused.
 * Configurations built from strings go through read, which hands them over as UTF-8 byte streams.
 */
package se.evsavia.cs.nlp.labeler3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.ml.algorithms.OnlineAlgorithm;

class ConfigurationTest {

	private static Configuration read(String xml) throws IOException {
		return new Configuration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void sampleConfigurationComesBackAsWritten() throws IOException {
		Configuration c;
		// The resource is loaded from the classpath root and closed once the constructor has read
		// it.
		try (InputStream in = getClass().getResourceAsStream("/labeler-configuration.xml")) {
			c = new Configuration(in);
		}
		assertEquals(EnumSet.of(Configuration.TaskName.TRAIN), c.getTasks());
		assertEquals("labeler.model", c.getModelName());
		assertEquals(Set.of("v", "n"), c.getUsedPOSs());
		assertEquals(1, c.getFilesets().size());
		Configuration.Fileset fs = c.getFilesets().get(0);
		assertEquals(Configuration.TextType.RAW, fs.type);
		assertEquals("texts/*.txt", fs.inputPattern);
		assertEquals("out", fs.outputDir);
		assertEquals("data/v_n_a.txt", c.getLemmaFileName());
		assertNull(c.getTaggingService());
		assertTrue(c.getAlgorithm(Configuration.ClassifierID.WSD) instanceof OnlineAlgorithm);
		// the wsd classifier names two of its features; arg names none and so has all eight
		assertEquals(2, c.getClassifierFeatures(Configuration.ClassifierID.WSD).size());
		assertEquals(8, c.getClassifierFeatures(Configuration.ClassifierID.ARG).size());
	}

	@Test
	void globTestAndFilesetFiles(@TempDir Path dir) throws IOException {
		// System.in and System.out are swapped only around main and restored in finally, so a
		// failure inside main does not leave redirected streams for later tests.
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Each of the three input lines is answered by one output line of true or false from
			// main.
			System.setIn(new ByteArrayInputStream("a.xml\nb.txt\naxml\n".getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(out, true, "UTF-8"));
			Configuration.main(new String[0]);
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
		// Carriage returns are removed so the expected text also holds where the line separator is
		// \r\n.
		assertEquals("true\nfalse\nfalse\n", out.toString("UTF-8").replace("\r", ""));

		for (String name : new String[] { "b.txt", "a.txt", "a.xml" }) {
			Files.createFile(dir.resolve(name));
		}
		Configuration c = read("<configuration><tasks>TRAIN</tasks></configuration>");
		// Only the two .txt files match, returned as absolute paths in the order a.txt, b.txt,
		// although b.txt was created first.
		String[] files = c.getFiles(dir + File.separator + "*.txt");
		assertArrayEquals(new String[] { dir.resolve("a.txt").toFile().getAbsolutePath(),
				dir.resolve("b.txt").toFile().getAbsolutePath() }, files);
		// A pattern inside a directory that does not exist yields null, not an empty array.
		assertNull(c.getFiles(dir + File.separator + "none" + File.separator + "*.txt"));
	}

	@Test
	void inconsistentConfigurationsAreRefused() {
		// Each refused configuration is matched by its exact message, so rewording a message in
		// Configuration breaks this test. The last case shows that a configuration without a tasks
		// element is refused as well.
		IOException e = assertThrows(IOException.class, () -> read("<configuration><tasks>TRAIN, PRINT</tasks></configuration>"));
		assertEquals("Should not add more tasks than TRAIN", e.getMessage());
		e = assertThrows(IOException.class, () -> read("<configuration><tasks>GOLD_FRAMES</tasks></configuration>"));
		assertEquals("Assign frames -> should specify how to find the targets", e.getMessage());
		e = assertThrows(IOException.class, () -> read("<configuration><tasks>GOLD_TARGETS</tasks>"
				+ "<classifier func=\"wsd\" method=\"NaiveBayes\"/></configuration>"));
		assertEquals("Should not specify classifiers in testing mode!", e.getMessage());
		e = assertThrows(IOException.class, () -> read("<configuration><tasks>PRINT</tasks>"
				+ "<texts><raw-fileset input=\"a/*.txt\"/></texts><server port=\"9000\"/></configuration>"));
		assertEquals("Cannot declare both texts and server.", e.getMessage());
		e = assertThrows(IOException.class, () -> read("<configuration/>"));
		assertEquals("Must declare tasks", e.getMessage());
	}
}
