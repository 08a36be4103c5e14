package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;

/**
 * A learning algorithm that dumps feature vectors to a file.
 * Options:
 * <ul>
 * <li> {@code file <filename>} Dumps the feature vectors to {@code <filename>}.
 * </ul>
 * 
 *
 * @param <I> The type of the input elements.
 * @param <V> The type of the output elements.
 */
public class Dump<I, V> extends LearningAlgorithm<MulticlassDefinition<I, V>, I, V>
{
	private String filename;

	/**
	 * Constructor.
	 *
	 * @param args The option strings.
	 * @param i    The index of the first option to read; expects
	 *             {@code file <filename>} at this position.
	 */
	@SuppressWarnings("javadoc")
	public Dump(String[] args, int i)
	{
		// Only the option at index i is examined. Anything other than "file" leaves filename null,
		// so the check below throws.
		if (args[i].equals("file"))
		{
			filename = args[i+1];
		}

		if (filename == null)
		{
			throw new IllegalArgumentException("Must specify a file");
		}
	}

	@Override
	public Classifier<I, V> train(MulticlassDefinition<I, V> mcDef, List<Pair<I, V>> data)
	{
		PrintWriter dumpFile = null;
		try
		{
			// The fixed seed gives the same order on every run. The caller's list is shuffled in
			// place.
			Collections.shuffle(data, new Random(0)); // so that we get a shuffled file
			dumpFile = new PrintWriter(filename);

			FeatureDeclaration decl = mcDef.getFeatureDecl();
			FeatureExtractor extractor = mcDef.getFeatureExtractor();
			// One FeatureList is reused for every sample and refilled by each extractFeatures
			// call.
			FeatureList fl = new FeatureList(decl);
			dumpFile.println("decl=" + decl);

			for (Pair<I, V> pair : data)
			{
				extractor.extractFeatures(pair.left, fl);
				// Each line holds the label, a "|", then the features in training-string form,
				// after one leading "decl=" line.
				dumpFile.println(pair.right + "|" + fl.toTrainingString());
			}

			dumpFile.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (dumpFile != null)
			{
				dumpFile.close();
			}

			// Only the message is kept in the unchecked exception. The trace is printed just
			// above.
			throw new RuntimeException(e.getMessage());
		}

		// Nothing is learned, so callers always get null back.
		return null;
	}
}
