package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Classification into a set of classes. An input is represented by extracting its FeatureList
 * and encoding that as a vector; the pair (x, y) by the input's keys conjoined with y's code.
 * Classes get codes 1, 2, ... in the order they are met (the examples' labels first). The cost is
 * 0 for the right class and 1 otherwise.
 */
public class MulticlassDefinition<I, V> extends ProblemDefinition<I, V> {
	private static final long serialVersionUID = 0L;

	/** Mixes a class code into an input key; odd, so distinct keys of one class stay distinct. */
	private static final long CLASS_MIX = 0x9E3779B97F4A7C15L;

	/** The extractor for inputs that already are FeatureLists: copies the values. */
	public static final FeatureExtractor<FeatureList> ID = new IdentityExtractor();

	private static final class IdentityExtractor extends FeatureExtractor<FeatureList> {
		private static final long serialVersionUID = 0L;

		@Override
		public void extractFeatures(FeatureList in, FeatureList out) {
			System.arraycopy(in.values, 0, out.values, 0, Math.min(in.values.length, out.values.length));
		}

		private Object readResolve() {
			return ID;
		}
	}

	protected final ArrayList<V> classes = new ArrayList<V>();
	private final HashMap<V, Integer> codes = new HashMap<V, Integer>();

	private FeatureDeclaration decl;
	private FeatureExtractor<I> extractor;
	private FeatureListEncoder encoder;

	public MulticlassDefinition() {
	}

	public MulticlassDefinition(List<Pair<I, V>> examples, FeatureDeclaration decl, FeatureExtractor<I> extractor, FeatureListEncoder encoder) {
		this.decl = decl;
		this.extractor = extractor;
		this.encoder = encoder;
		for (Pair<I, V> p : examples)
			addClass(p.right);
	}

	/** Adds v to the classes if it is new, and returns its position in them. */
	protected synchronized int addClass(V v) {
		Integer c = codes.get(v);
		if (c == null) {
			c = classes.size();
			classes.add(v);
			codes.put(v, c);
		}
		return c;
	}

	public FeatureDeclaration getFeatureDecl() {
		return decl;
	}

	public FeatureExtractor<I> getFeatureExtractor() {
		return extractor;
	}

	@Override
	public void encodeInstance(I x, SparseVector out) {
		FeatureList fl = new FeatureList(decl);
		extractor.extractFeatures(x, fl);
		encodeFeatures(fl, out);
	}

	void encodeFeatures(FeatureList fl, SparseVector out) {
		out.clear();
		encoder.encode(fl, out);
	}

	/** The code of v (1, 2, ...); a class not met before is added. */
	@Override
	public int encodeClass(V v) {
		return addClass(v) + 1;
	}

	public V decodeClass(int code) {
		return classes.get(code - 1);
	}

	private static void conjoin(SparseVector inst, int code, SparseVector out) {
		out.clear();
		for (int i = 0; i < inst.index; i++)
			out.put(inst.keys[i] * CLASS_MIX + code, inst.values[i]);
	}

	private double score(SparseVector inst, int code, Model m, SparseVector tmp) {
		conjoin(inst, code, tmp);
		return m.score(tmp);
	}

	@Override
	public void encode(I x, V y, SparseVector out) {
		SparseVector inst = new SparseVector();
		encodeInstance(x, inst);
		conjoin(inst, addClass(y) + 1, out);
	}

	/** The position of v in the classes, or -1 if it is not one of them. */
	synchronized int indexOf(V v) {
		Integer c = codes.get(v);
		return c == null ? -1 : c;
	}

	/** Scores of every class in code order. */
	double[] scores(SparseVector inst, Model m) {
		double[] s = new double[classes.size()];
		SparseVector tmp = new SparseVector();
		for (int c = 0; c < s.length; c++)
			s[c] = score(inst, c + 1, m, tmp);
		return s;
	}

	@Override
	public V argmax(I x, Model m, SparseVector out, double[] res) {
		SparseVector inst = new SparseVector();
		encodeInstance(x, inst);
		double[] s = scores(inst, m);
		int best = 0;
		for (int c = 1; c < s.length; c++)
			if (s[c] > s[best]) best = c;
		V y = classes.get(best);
		conjoin(inst, best + 1, out);
		if (res != null) res[0] = s[best];
		return y;
	}

	@Override
	public V maxLoss(I x, V gold, Model m, SparseVector out, double[] res) {
		SparseVector inst = new SparseVector();
		encodeInstance(x, inst);
		int g = addClass(gold);
		double[] s = scores(inst, m);
		int best = g;
		for (int c = 0; c < s.length; c++)
			if (s[c] + (c == g ? 0 : 1) > s[best] + (best == g ? 0 : 1)) best = c;
		V y = classes.get(best);
		conjoin(inst, best + 1, out);
		setLoss(res, best == g, s[best], s[g], best == g ? 0 : 1);
		return y;
	}

	@Override
	public int findNBest(I x, Model m, int n, Object[] out, SparseVector[] reps, double[] scores) {
		SparseVector inst = new SparseVector();
		encodeInstance(x, inst);
		final double[] s = scores(inst, m);
		Integer[] order = new Integer[s.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		Arrays.sort(order, (a, b) -> Double.compare(s[b], s[a]));
		int k = Math.min(n, order.length);
		for (int i = 0; i < k; i++) {
			out[i] = classes.get(order[i]);
			scores[i] = s[order[i]];
			conjoin(inst, order[i] + 1, reps[i]);
		}
		return k;
	}

	@Override
	public double cost(I x, V gold, V guess) {
		return gold.equals(guess) ? 0 : 1;
	}

	@Override
	public Classifier<I, V> createClassifier(Model m) {
		return new MulticlassClassifier<I, V>(this, m);
	}

	/**
	 * Argmax over the classes under a linear model, with scores per class; a class the problem
	 * never met scores 0.
	 */
	static class MulticlassClassifier<I, V> extends LinearClassifier<I, V> {
		private static final long serialVersionUID = 0L;

		MulticlassClassifier(MulticlassDefinition<I, V> def, Model m) {
			super(def, m);
		}

		private MulticlassDefinition<I, V> mdef() {
			return (MulticlassDefinition<I, V>) def;
		}

		private SparseVector features(FeatureList fl) {
			SparseVector inst = new SparseVector();
			mdef().encodeFeatures(fl, inst);
			return inst;
		}

		private SparseVector instance(I x) {
			SparseVector inst = new SparseVector();
			mdef().encodeInstance(x, inst);
			return inst;
		}

		private V best(SparseVector inst, Collection<V> alternatives) {
			double[] s = mdef().scores(inst, model);
			V best = null;
			double bs = Double.NEGATIVE_INFINITY;
			for (V v : alternatives == null ? mdef().classes : alternatives) {
				int c = mdef().indexOf(v);
				double sc = c == -1 ? 0 : s[c];
				if (best == null || sc > bs) {
					best = v;
					bs = sc;
				}
			}
			return best;
		}

		private void fill(SparseVector inst, Collection<V> alternatives, double[] scores) {
			double[] s = mdef().scores(inst, model);
			if (alternatives == null) System.arraycopy(s, 0, scores, 0, s.length);
			else {
				int i = 0;
				for (V v : alternatives) {
					int c = mdef().indexOf(v);
					scores[i++] = c == -1 ? 0 : s[c];
				}
			}
		}

		@Override
		public V classifyByFeatures(FeatureList fl) {
			return best(features(fl), null);
		}

		@Override
		public V classifyRestricted(I input, Collection<V> alternatives) {
			return best(instance(input), alternatives);
		}

		@Override
		public V classifyByFeaturesRestricted(FeatureList fl, Collection<V> alternatives) {
			return best(features(fl), alternatives);
		}

		@Override
		public void computeScores(I instance, double[] scores) {
			fill(instance(instance), null, scores);
		}

		@Override
		public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
			fill(instance(instance), alternatives, scores);
		}

		@Override
		public void computeScoresByFeatures(FeatureList fl, double[] scores) {
			fill(features(fl), null, scores);
		}

		@Override
		public void computeScoresByFeaturesRestricted(FeatureList fl, Collection<V> alternatives, double[] scores) {
			fill(features(fl), alternatives, scores);
		}
	}

	private static Object parseValue(String s) {
		if (s.isEmpty()) return null;
		if (s.equals("<E>")) return new HashSet<String>();
		if (s.indexOf('#') != -1) return new HashSet<String>(Arrays.asList(s.split("#")));
		return s;
	}

	/**
	 * Reads a data set in the form Dump writes: a line "decl=f1,f2,..." and then one line per
	 * example, "label|value1|value2|...", where a set is written with its members joined by '#'
	 * and an empty set as "<E>". The second argument is unused (pass null).
	 */
	public static ArrayList<Pair<FeatureList, String>> readDataSet(String file, Object unused) throws IOException {
		ArrayList<Pair<FeatureList, String>> data = new ArrayList<Pair<FeatureList, String>>();
		BufferedReader in = Ax.openFileReader(file);
		try {
			String line = in.readLine();
			if (line == null || !line.startsWith("decl="))
				throw new IOException(file + ": the first line must be decl=...");
			FeatureDeclaration decl = FeatureDeclaration.parse(line.substring(5));
			int lineNo = 1;
			while ((line = in.readLine()) != null) {
				lineNo++;
				if (line.trim().isEmpty()) continue;
				String[] cols = line.split("\\|", -1);
				if (cols.length != decl.size() + 1)
					throw new IOException(file + ":" + lineNo + ": expected " + decl.size() + " features, found " + (cols.length - 1));
				FeatureList fl = new FeatureList(decl);
				for (int i = 0; i < decl.size(); i++)
					fl.values[i] = parseValue(cols[i + 1]);
				data.add(new Pair<FeatureList, String>(fl, cols[0]));
			}
		} finally {
			in.close();
		}
		return data;
	}

	/**
	 * Splits a comma list into features and pairs written "a+b": left = the features, right = the
	 * pairs as written.
	 */
	public static Pair<Set<String>, Set<String>> parseSubsetAndPairs(String s) {
		Set<String> fs = new HashSet<String>(), ps = new HashSet<String>();
		s = s.trim();
		if (!s.isEmpty())
			for (String f : s.split(",\\s*")) {
				f = f.trim();
				if (f.indexOf('+') != -1) ps.add(f);
				else fs.add(f);
			}
		return new Pair<Set<String>, Set<String>>(fs, ps);
	}

	/** Rewrites every example's FeatureList from declaration full to its subset sub. */
	public static void useSubset(FeatureDeclaration full, FeatureDeclaration sub, ArrayList<Pair<FeatureList, String>> data) {
		int[] from = new int[sub.size()];
		for (int i = 0; i < from.length; i++)
			from[i] = full.getFeatureIndex(sub.getFeatureName(i));
		for (Pair<FeatureList, String> p : data) {
			FeatureList fl = new FeatureList(sub);
			for (int i = 0; i < from.length; i++)
				fl.values[i] = p.left.values[from[i]];
			p.left = fl;
		}
	}
}
