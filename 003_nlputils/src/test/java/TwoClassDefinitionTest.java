/*
 * Runs TwoClassDefinition.main end to end and checks what it prints: the class count, costs,
 * accuracy and the error for an unknown algorithm. The helper writes the lines to a temporary file
 * and passes that one file as both training and test data. It also swaps System.out and System.err
 * for byte buffers and returns both texts. The four arguments to main are the training file, the
 * test file, the algorithm name and a parameter string.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TwoClassDefinitionTest {
	@TempDir
	Path dir;

	/** Runs the main on train = test = the two separable lines; returns stdout and stderr. */
	private String[] run(String algorithm, String params) throws Exception {
		return run("AA|x|y\nBB|z|w\n", algorithm, params);
	}

	private String[] run(String lines, String algorithm, String params) throws Exception {
		Path data = dir.resolve("data.txt");
		// writeString replaces the file on each call, so each run reads only its own lines.
		Files.writeString(data, lines);
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		// The streams are restored in finally, so an exception from main does not leave later
		// output going into these buffers.
		try {
			TwoClassDefinition.main(new String[] { data.toString(), data.toString(), algorithm, params });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { o.toString(), e.toString() };
	}

	@Test
	void onlinePATrainsAndTests() throws Exception {
		// With two rounds the output must hold both averages, 0.5 and 0.0, and then a perfect
		// score on the test pass.
		String out = run("OnlineAlgorithm", "nRounds 2 OnlinePA")[0];
		assertTrue(out.contains("Number of classes: 2"), out);
		assertTrue(out.contains("Average cost: 0.5"), out);
		assertTrue(out.contains("Average cost: 0.0"), out);
		assertTrue(out.contains("Accuracy: 2/2 = 1.0"), out);
		assertTrue(out.contains("Cost: 0.0/2 = 0.0"), out);
	}

	@Test
	void oneCharacterLabelsTrainAndTest() throws Exception {
		// A label of one character must train and test just like the two-character labels.
		String out = run("A|x|y\nBB|z|w\n", "OnlineAlgorithm", "nRounds 2 OnlinePA")[0];
		assertTrue(out.contains("Accuracy: 2/2 = 1.0"), out);
	}

	@Test
	void batchLearnersTrainAndTest() throws Exception {
		for (String algorithm : new String[] { "BatchMEC", "BatchMEC2" }) {
			String out = run(algorithm, "gamma 1")[0];
			assertTrue(out.contains("Accuracy: 2/2 = 1.0"), algorithm + ": " + out);
		}
	}

	@Test
	void unknownLearnerGoesThroughTheFactoryError() throws Exception {
		// For an unknown name the message must go to stderr, and no Accuracy line may reach
		// stdout, so main must stop before testing.
		String[] res = run("NoSuchLearner", "x 1");
		assertTrue(res[1].contains("Unknown learning algorithm: NoSuchLearner"), res[1]);
		assertFalse(res[0].contains("Accuracy"), res[0]);
	}
}
