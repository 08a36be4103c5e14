/*
 * Trains the holder-link classifier from its command line on the opinion data set, writing the
 * model to a temporary file. It then tests that model on the same documents and checks the printed
 * instance counts and scores. A second training run shows that the document list limits which
 * documents are used.
 */
package bririfen.locallink;

import static bririfen.io.TestData.data;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.opinions.Out;

/** Holder links: trained on the LK collection, tested on it. */
class LocalLinkClassifierTest {

	@Test
	void trainsAndTestsLocalAndNonlocalLinks(@TempDir Path tmp) throws Exception {
		String model = tmp.resolve("holder.model").toString();
		// -train takes the collection, the lexicon, the document list, holder.xml, and the path
		// the model is written to.
		String train = Out.of(() -> LocalLinkClassifier.main(new String[] { "-train", data("lk"), data("subj.tff"),
				data("files.txt"), data("holder.xml"), model }));
		assertTrue(train.contains("Training local classifier... (12 instances)"), train);
		assertTrue(Files.size(Path.of(model)) > 0);
		String test = Out.of(() -> LocalLinkClassifier.main(new String[] { "-test", data("lk"), data("subj.tff"), data("files.txt"), model }));
		// The classifier is tested on its own training data, so all 12 local and all 4 nonlocal
		// links are expected to be found.
		assertTrue(test.contains("*** Local links: ***\n\n12/12 = 1.0"), test);
		assertTrue(test.contains("*** Nonlocal links: ***\n\n4/4 = 1.0"), test);
		assertTrue(test.contains("W: p = 1.0, r = 1.0, f1 = 1.0"), test);

		// the document list chooses the training documents
		Path one = tmp.resolve("one.txt");
		Files.writeString(one, "database.mpqa.2.0/docs/d/doc1\n");
		String subset = Out.of(() -> LocalLinkClassifier.main(new String[] { "-train", data("lk"), data("subj.tff"),
				one.toString(), data("holder.xml"), tmp.resolve("one.model").toString() }));
		// Reading only doc1 gives 3 of the 12 training instances.
		assertTrue(subset.contains("Training local classifier... (3 instances)"), subset);
	}
}
