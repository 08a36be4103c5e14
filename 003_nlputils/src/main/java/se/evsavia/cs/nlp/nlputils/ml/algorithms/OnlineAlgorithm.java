/*
 * Runs an online learner for a fixed number of passes over a problem definition. Settings come
 * from name/value argument pairs, and the first unknown token names an updater class that receives
 * the remaining arguments. For each example the updater computes an update and applies it to the
 * current model. When averaging is on, it also applies the update, reweighted, to a second model
 * that is returned instead.
 */
package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import java.lang.reflect.InvocationTargetException;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.LinearModel;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml.QuadraticModel;

public class OnlineAlgorithm<I, V> extends LearningAlgorithm<ProblemDefinition<I,V>, I, V> {
	private static final String DEFAULT_PATH = "se.evsavia.cs.nlp.nlputils.ml.algorithms.";
	private int nRounds = 1;
	private boolean average = true;
	private boolean useQuadratic = false;
	private double pruneThreshold = 1;
	private int suffixRounds = -1;
	private int printDots = 1;
	private OnlineUpdater<I, V> updater;
	
	/**
	 * Parsing stops at the updater class name: the loop breaks after it, so arguments after it
	 * belong to the updater alone.
	 */
	public OnlineAlgorithm(String[] args, int start) {
		int i = start;
		while(i < args.length) {
			if(args[i].equals("nRounds")) {
				i++;
				nRounds = Integer.parseInt(args[i]);
			}
			else if(args[i].equals("average")) {
				i++;
				average = Boolean.parseBoolean(args[i]);
			}
			else if(args[i].equals("suffixRounds")) {
				i++;
				suffixRounds = Integer.parseInt(args[i]);
			}
			else if(args[i].equals("printDots")) {
				i++;
				printDots = Integer.parseInt(args[i]);
			}
			else if(args[i].equals("useQuadratic")) {
				i++;
				useQuadratic = Boolean.parseBoolean(args[i]);
			}
			else if(args[i].equals("pruneThreshold")) {
				i++;
				pruneThreshold = Double.parseDouble(args[i]);
			}
			else {
				String classname = args[i];
				try {
					Class<?> clazz;
					try {
						clazz = Class.forName(classname);
					} catch (ClassNotFoundException e) {
						// A bare class name is retried inside this package.
						clazz = Class.forName(DEFAULT_PATH + classname);
					}
					System.out.println("Loaded updater class ("+clazz.getName()+").");
					updater = (OnlineUpdater<I, V>) clazz.getConstructor(String[].class, int.class).newInstance(args, i+1);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("Couldn't load class " + classname);
				} catch (InvocationTargetException e) {
					throw new RuntimeException("Illegal arguments to " + classname + ": " + e.getTargetException().getMessage());
				} catch (NoSuchMethodException e) {
					throw new RuntimeException("The class " + classname + 
							" does not have a string array constructor.");
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException("Couldn't create!");
				}
				break;
			}
			i++;
		}
		if(suffixRounds > nRounds || suffixRounds < -1) throw new IllegalArgumentException("Invalid suffixRounds.");
		// The value -1 means averaging covers all rounds.
		if(suffixRounds == -1) suffixRounds = nRounds;
	}

	@Override
	public Classifier<I, V> train(ProblemDefinition<I, V> def) {
		Model w, wa;
		if(useQuadratic) {
			w = new QuadraticModel();
			wa = new QuadraticModel();
		}
		else {
			w = new LinearModel();
			wa = new LinearModel();
		}
		// The problem definition must report its length up front, since the averaging weights are
		// fixed before the first example is read.
		int numberInstances = def.length();
		int N = nRounds*numberInstances;
		// Global steps run 1..N; averaging covers the last nAveraged of them, from
		// startAveragingAt on.
		int startAveragingAt = numberInstances*(nRounds-suffixRounds)+1;
		int nAveraged = suffixRounds*numberInstances;
		Runtime runtime = Runtime.getRuntime();
		for(int it = 1; it <= nRounds; it++) {
			System.out.println("Iteration "+it+".");
			def.reset();
			int t = 0;
			while(def.hasNextExample()) {
				t++;
				// printDots must be positive, because zero makes the modulo throw
				// ArithmeticException.
				if(t % printDots == 0) {
					System.out.print(".");
					System.out.flush();
				}
				Pair<I,V> pair = def.nextExample();
				updater.calculateUpdate(def, w, pair.left, pair.right);
				updater.updateModel(1, w);
				if(average) {
					int tt = numberInstances*(it-1)+t;
					// An update at step tt stays in w for the N-tt+1 remaining steps, so weighting
					// it by that count over nAveraged makes wa the mean of w over the averaged
					// steps. Updates made before averaging starts are present in every averaged
					// snapshot and get weight 1. Example: nRounds 2, suffixRounds 1, 3 examples
					// gives N 6 and start 4; steps 1-4 weigh 1, step 5 weighs 2/3 and step 6
					// weighs 1/3.
					double averaging = tt <= startAveragingAt ? 1: (N - tt + 1)/(double)nAveraged;
					updater.updateModel(averaging, wa);
				}
				// If free heap falls below pruneThreshold MB, a collection runs first. Both models
				// are pruned only if free memory is still under twice that threshold.
				if(runtime.freeMemory() / (1024*1024d) < pruneThreshold) {
					runtime.gc();
					if(runtime.freeMemory() / (1024*1024d) < 2*pruneThreshold) {
						w.prune();
						if(average) wa.prune();
						runtime.gc();
					}
				}
			}
			System.out.println();
			updater.roundStatistics();
		}
		if(average) w = wa;
		return def.createClassifier(w);
	}

}
