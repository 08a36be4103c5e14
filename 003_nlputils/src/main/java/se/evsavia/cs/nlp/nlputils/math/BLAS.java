package se.evsavia.cs.nlp.nlputils.math;

/**
 * Small vector routines. Everything runs in Java; the native flag is kept for callers that ask
 * for a native library.
 */
public class BLAS {
	private static boolean useNative = false;

	public static void setNative(boolean b) {
		useNative = b;
	}

	/** Replaces x[0..n) by exp(x[i]). */
	public static void apply_exp(double[] x, int n) {
		for (int i = 0; i < n; i++)
			x[i] = Math.exp(x[i]);
	}
}
