package se.evsavia.cs.nlp.nlputils.ml_long;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates learning algorithms by name: the name as a class name, else a class in the
 * ml_long.algorithms package, else in ml_long.glue. The class needs a public (String[], int)
 * constructor, which reads its options from the given position on.
 */
public class AlgorithmFactory<I, V> {
	private static final String[] PACKAGES = {
		"", "se.evsavia.cs.nlp.nlputils.ml_long.algorithms.", "se.evsavia.cs.nlp.nlputils.ml_long.glue."
	};

	private static volatile int verbosity = 1;

	/** 0 = quiet; higher values let the factory report what it creates. */
	public static void setVerbosity(int v) {
		verbosity = v;
	}

	/** The learner's problem type P is not checked here: training on another kind fails there. */
	@SuppressWarnings("unchecked")
	public <P extends ProblemDefinition<I, V>> LearningAlgorithm<P, I, V> create(String name, String[] argv, int pos) {
		Class<?> clazz = null;
		for (String p : PACKAGES) {
			try {
				clazz = Class.forName(p + name);
				break;
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		if (clazz == null || !LearningAlgorithm.class.isAssignableFrom(clazz))
			throw new IllegalArgumentException("Unknown learning algorithm: " + name);
		try {
			LearningAlgorithm<P, I, V> la = (LearningAlgorithm<P, I, V>) clazz.getConstructor(String[].class, int.class).newInstance(argv, pos);
			if (verbosity > 0) System.out.println("Created learning algorithm " + clazz.getName());
			return la;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("The class " + clazz.getName() + " has no (String[], int) constructor");
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw new IllegalArgumentException("Illegal arguments to " + name + ": " + t.getMessage(), t);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not create " + name + ": " + e, e);
		}
	}

	/**
	 * Options as one string, split on whitespace and '=', so "nRounds=5 PAUpdate C=1" and
	 * "nRounds 5 PAUpdate C 1" are the same. Null or blank gives no options.
	 */
	public <P extends ProblemDefinition<I, V>> LearningAlgorithm<P, I, V> create(String name, String args) {
		String s = args == null ? "" : args.trim();
		String[] argv = s.isEmpty() ? new String[0] : s.split("[\\s=]+");
		return create(name, argv, 0);
	}
}
