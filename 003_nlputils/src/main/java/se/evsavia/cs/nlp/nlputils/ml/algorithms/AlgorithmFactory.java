package se.evsavia.cs.nlp.nlputils.ml.algorithms;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates learning algorithms by name: the name as a class name, else a class in this package.
 * The class needs a public (String[], int) constructor, which reads its options from the given
 * position on. Learners without one (NaiveBayes, ID3) are built directly.
 */
public class AlgorithmFactory<V> {
	private static final String DEFAULT_PATH = "se.evsavia.cs.nlp.nlputils.ml.algorithms.";

	public AlgorithmFactory() {
	}

	/**
	 * params is split on whitespace and '=', so "nRounds 2 OnlinePA" and "nRounds=2 OnlinePA"
	 * are the same; null or blank gives no options.
	 */
	public LearningAlgorithm create(String name, String params) {
		String s = params == null ? "" : params.trim();
		String[] args = s.isEmpty() ? new String[0] : s.split("[\\s=]+");
		Class<?> clazz;
		try {
			try {
				clazz = Class.forName(name);
			} catch (ClassNotFoundException e) {
				clazz = Class.forName(DEFAULT_PATH + name);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unknown learning algorithm: " + name);
		}
		if (!LearningAlgorithm.class.isAssignableFrom(clazz))
			throw new IllegalArgumentException("Not a learning algorithm: " + clazz.getName());
		try {
			return (LearningAlgorithm) clazz.getConstructor(String[].class, int.class).newInstance(args, 0);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("The class " + clazz.getName() + " does not have a string array constructor.");
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException("Illegal arguments to " + name + ": " + e.getTargetException().getMessage(), e.getTargetException());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Couldn't create " + name + ": " + e, e);
		}
	}
}
