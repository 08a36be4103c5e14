/*
 * Writes a training file with a NumericEncoding, runs the external svm-train tool on it in a
 * temporary directory, and serialises the encoding beside the model. One test runs the
 * command-line main on the model, encoding and text file and reads the accuracy it prints. The
 * other checks that the expanded pairwise classifier votes as kernel-based classification does,
 * over every combination of feature values. Both tests need svm-train on the path.
 */
package se.evsavia.cs.nlp.nlputils.ml.glue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.NumericEncoding;

/** Models are trained by LIBSVM's svm-train (Debian libsvm-tools) on files the encoding writes. */
class OldLibSVMInterfaceTest {
	/**
	 * JUnit gives each test a fresh directory, and every file name below is resolved in it.
	 */
	@TempDir
	Path dir;

	/** Encodes lines into a training file, trains a degree-2 model on it, saves the encoding. */
	private NumericEncoding<String> train(String lines, int nFeatures, String... options) throws Exception {
		Files.writeString(dir.resolve("data.txt"), lines);
		NumericEncoding<String> enc = new NumericEncoding<String>(nFeatures);
		OldLibSVMInterface.encodeFile(enc, dir.resolve("data.txt").toString(), dir.resolve("data.svm").toString());
		// The six fixed arguments come first, then the caller's options, then the data file, hence
		// options.length + 7.
		String[] cmd = new String[options.length + 7];
		// In LIBSVM, -t 1 picks the polynomial kernel and -d 2 its degree, and -q silences
		// training output.
		String[] fixed = { "svm-train", "-q", "-t", "1", "-d", "2" };
		System.arraycopy(fixed, 0, cmd, 0, 6);
		System.arraycopy(options, 0, cmd, 6, options.length);
		cmd[cmd.length - 1] = "data.svm";
		// Running in dir lets the relative name data.svm resolve, and svm-train writes its model
		// as data.svm.model there; exit code 0 means training succeeded.
		assertEquals(0, new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start().waitFor());
		// Serialising the encoding lets main and loadExpanded read it from a file, as they need.
		try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(dir.resolve("enc").toFile()))) {
			o.writeObject(enc);
		}
		return enc;
	}

	@Test
	void mainPrintsTheAccuracyOfAModel() throws Exception {
		// Each line is label|f0|f1, and f0 alone fixes the label, so all six lines come out right,
		// giving 6/6.
		train("AA|x|p\nAA|x|q\nBB|y|p\nBB|y|q\nCC|z|p\nCC|z|q\n", 2);
		PrintStream out = System.out;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		try {
			OldLibSVMInterface.main(new String[] { dir.resolve("data.svm.model").toString(),
					dir.resolve("enc").toString(), dir.resolve("data.txt").toString() });
		} finally {
			// Restoring stdout in finally keeps a failing main from leaving later output captured.
			System.setOut(out);
		}
		assertTrue(o.toString().contains("6/6 = 1.0"), o.toString());
		assertTrue(o.toString().contains("Time: "), o.toString());
	}

	/**
	 * The expanded pairwise functions must vote as LIBSVM's own kernel evaluation does, also for
	 * a noisy 4-class model with coef0 != 0 and values never seen in training.
	 */
	@Test
	void expandedModelAgreesWithLibSVM() throws Exception {
		// The fixed seed makes the random data, and so the model, the same on every run.
		Random rng = new Random(3);
		StringBuilder lines = new StringBuilder();
		// Labels AL to DL are drawn apart from the three features, so the classes overlap and the
		// model is noisy.
		for (int i = 0; i < 60; i++)
			lines.append("ABCD".charAt(rng.nextInt(4))).append("L|").append("abcd".charAt(rng.nextInt(4))).append('|')
					.append("abcd".charAt(rng.nextInt(4))).append('|').append("abcd".charAt(rng.nextInt(4))).append('\n');
		// In LIBSVM, -r 1 gives the kernel a constant term coef0 = 1, and -c 10 sets the cost.
		NumericEncoding<String> enc = train(lines.toString(), 3, "-r", "1", "-c", "10");
		String model = dir.resolve("data.svm.model").toString();
		Classifier<Object, String> expanded = OldLibSVMInterface.loadExpanded(model, dir.resolve("enc").toString(), false);
		OldLibSVMClassifier<Object, String> kernel = new OldLibSVMClassifier<Object, String>(model, enc);
		FeatureDeclaration<String> decl = new FeatureDeclaration<String>();
		for (int f = 0; f < 3; f++) decl.addFeature("f" + f);
		int differ = 0;
		// The letter e never occurs in training, so the first feature also takes an unseen value;
		// 5 * 4 * 4 = 80 inputs are compared.
		for (String a : "abcde".split(""))
			for (String b : "abcd".split(""))
				for (String c : "abcd".split("")) {
					FeatureList<String> x = new FeatureList<String>(decl, new String[] { a, b, c });
					if (!expanded.classifyByFeatures(x).equals(kernel.classifyByFeatures(x))) differ++;
				}
		assertEquals(0, differ);
	}
}
