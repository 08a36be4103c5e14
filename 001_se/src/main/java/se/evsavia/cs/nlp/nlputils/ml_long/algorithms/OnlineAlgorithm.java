package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml_long.Model;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;

/**
 * Online learning with an updater (PAUpdate, AUCUpdate, CWUpdate, ...): nRounds passes over the
 * examples in list order, returning the averaged model unless "average false". Options, as
 * name/value pairs: nRounds, average, suffixRounds, printDots, pruneThreshold, useNewLinear,
 * modelSize (initial capacity of the model; useNewLinear is accepted, and both model kinds are the
 * sparse LinearModel). The first other token names the updater class, as given or in this package, and
 * all later arguments go to its constructor.
 */
public class OnlineAlgorithm<I, V> extends LearningAlgorithm<ProblemDefinition<I, V>, I, V> {
	private static final String DEFAULT_PATH = "se.evsavia.cs.nlp.nlputils.ml_long.algorithms.";
	private int nRounds = 1;
	private boolean average = true;
	private double pruneThreshold = 1;
	private int suffixRounds = -1;
	private int printDots = 1;
	private int modelSize = -1;
	private OnlineUpdater<I, V> updater;

	public OnlineAlgorithm(String[] args, int start) {
		int i = start;
		while (i < args.length) {
			if (args[i].equals("nRounds")) {
				i++;
				nRounds = Integer.parseInt(args[i]);
			} else if (args[i].equals("average")) {
				i++;
				average = Boolean.parseBoolean(args[i]);
			} else if (args[i].equals("suffixRounds")) {
				i++;
				suffixRounds = Integer.parseInt(args[i]);
			} else if (args[i].equals("printDots")) {
				i++;
				printDots = Integer.parseInt(args[i]);
			} else if (args[i].equals("pruneThreshold")) {
				i++;
				pruneThreshold = Double.parseDouble(args[i]);
			} else if (args[i].equals("useNewLinear")) {
				i++;
			} else if (args[i].equals("modelSize")) {
				i++;
				modelSize = Integer.parseInt(args[i]);
			} else {
				String classname = args[i];
				try {
					Class<?> clazz;
					try {
						clazz = Class.forName(classname);
					} catch (ClassNotFoundException e) {
						clazz = Class.forName(DEFAULT_PATH + classname);
					}
					updater = (OnlineUpdater<I, V>) clazz.getConstructor(String[].class, int.class).newInstance(args, i + 1);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("Couldn't load class " + classname);
				} catch (InvocationTargetException e) {
					throw new RuntimeException("Illegal arguments to " + classname + ": " + e.getTargetException().getMessage());
				} catch (NoSuchMethodException e) {
					throw new RuntimeException("The class " + classname + " does not have a string array constructor.");
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException("Couldn't create!");
				}
				break;
			}
			i++;
		}
		if (updater == null) throw new IllegalArgumentException("No updater given");
		// suffixRounds must lie in [-1, nRounds]; -1 means averaging over all rounds.
		if (suffixRounds > nRounds || suffixRounds < -1) throw new IllegalArgumentException("Invalid suffixRounds.");
		if (suffixRounds == -1) suffixRounds = nRounds;
	}

	private Model newModel() {
		return modelSize > 0 ? new LinearModel(modelSize) : new LinearModel();
	}

	@Override
	public Classifier<I, V> train(ProblemDefinition<I, V> def, List<Pair<I, V>> examples) {
		Model w = newModel();
		Model wa = average ? newModel() : null;
		int numberInstances = examples.size();
		int N = nRounds * numberInstances;
		// Each update is weighted by the share of averaged steps it survives, so wa is the mean of
		// w over the last suffixRounds rounds. Example: 2 rounds, 10 instances, suffixRounds 1
		// gives weight 1 up to step 11, 9/10 at step 12 and 1/10 at step 20.
		int startAveragingAt = numberInstances * (nRounds - suffixRounds) + 1;
		int nAveraged = suffixRounds * numberInstances;
		Runtime runtime = Runtime.getRuntime();
		// Updaters that time their rounds start the clock here.
		updater.roundStatistics();
		for (int it = 1; it <= nRounds; it++) {
			System.out.println("Iteration " + it + ".");
			int t = 0;
			for (Pair<I, V> pair : examples) {
				t++;
				if (printDots > 0 && t % printDots == 0) {
					System.out.print(".");
					System.out.flush();
				}
				updater.calculateUpdate(def, w, pair.left, pair.right);
				updater.updateModel(1, w);
				if (average) {
					int tt = numberInstances * (it - 1) + t;
					double averaging = tt <= startAveragingAt ? 1 : (N - tt + 1) / (double) nAveraged;
					updater.updateModel(averaging, wa);
				}
				// Below pruneThreshold MB of free memory, collect garbage.
				if (runtime.freeMemory() / (1024 * 1024d) < pruneThreshold) runtime.gc();
			}
			System.out.println();
			updater.roundStatistics();
		}
		return def.createClassifier(average ? wa : w);
	}
}
