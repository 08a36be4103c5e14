/*
 * Trains the polarity and intensity classifier from its command line, then tests the saved model
 * on the same documents, expecting perfect accuracy for both.
 */
package bririfen.polarity;

import static bririfen.io.TestData.data;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.opinions.Out;

/** Polarity and intensity of expressions: trained on the LK collection, tested on it. */
class BaselinePolarityClassifierTest {

	@Test
	void trainsAndTestsPolarityAndIntensity(@TempDir Path tmp) throws Exception {
		String model = tmp.resolve("pol.model").toString();
		// The last two arguments name the learning algorithm and give its settings as one
		// space-separated string.
		Out.of(() -> BaselinePolarityClassifier.main(new String[] { "-train", data("lk"), data("subj.tff"), data("files.txt"),
				model, "OnlineAlgorithm", "nRounds=10 printDots=0 PAUpdate C=1 maximizeLoss=true" }));
		String test = Out.of(() -> BaselinePolarityClassifier.main(new String[] { "-test", data("lk"), data("subj.tff"), data("files.txt"), model }));
		assertTrue(test.contains("Polarity:\nAcc: 1.00000\nAcc Pol/Nonpol: 1.00000"), test);
		assertTrue(test.contains("Intensity:\nAcc: 1.00000"), test);
	}
}
