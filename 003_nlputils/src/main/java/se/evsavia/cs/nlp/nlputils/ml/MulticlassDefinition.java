package se.evsavia.cs.nlp.nlputils.ml;

import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Problem definition for examples with one output value each, out of a fixed set of classes
 * (taken from the examples' labels, ids 1.. in order of first appearance). Every feature value is
 * encoded together with the class, as a (feature, class, value) triple; class 0 stands for the
 * class-independent encoding of encodeFeatures. A wrong class costs 1.
 */
public class MulticlassDefinition<I, V> extends ProblemDefinition<I, V> {
	private static final long serialVersionUID = 0L;

	protected FeatureExtractor<I, ?> extractor;
	protected FeatureList list;
	/** Class id k is at index k-1. */
	protected ArrayList<V> classes = new ArrayList<V>();
	protected List<Pair<I, V>> exs = new ArrayList<Pair<I, V>>();
	protected int index = 0;
	protected boolean frozen = false;
	/** Feature value to id, starting at 1; 0 for a value first met after freeze(). */
	protected TObjectIntHashMap ids = new TObjectIntHashMap();
	protected FeatureEncoder encoder = new FeatureEncoder();
	protected FeatureTriple triple = new FeatureTriple();

	public MulticlassDefinition() {
	}

	public MulticlassDefinition(FeatureDeclaration decl, FeatureExtractor<I, ?> extractor, List<Pair<I, V>> exs) {
		this.extractor = extractor;
		this.list = new FeatureList(decl);
		this.exs = exs;
		for (Pair<I, V> ex : exs)
			if (!classes.contains(ex.right)) classes.add(ex.right);
	}

	public int length() {
		return exs.size();
	}

	public void reset() {
		index = 0;
	}

	public boolean hasNextExample() {
		return index < exs.size();
	}

	public Pair<I, V> nextExample() {
		return exs.get(index++);
	}

	public double cost(V gold, V guess) {
		return gold.equals(guess) ? 0.0 : 1.0;
	}

	public void setMaxFeatureIndex(int max) {
		encoder.setMaxIndex(max, false);
	}

	public void freeze() {
		frozen = true;
		encoder.freeze();
	}

	/** The class-independent encoding of a feature list. */
	public SparseVector encodeFeatures(FeatureList features) {
		return encodeList(features, 0);
	}

	public SparseVector encode(I x, V y) {
		int c = classes.indexOf(y) + 1;
		if (c == 0 || !extract(x))
			return null;
		return encodeList(list, c);
	}

	public Pair<V, SparseVector> argmax(I x, Model model) {
		return best(x, null, model);
	}

	public Pair<V, SparseVector> maxLoss(I x, V y, Model model) {
		return best(x, y, model);
	}

	/** The class with the highest score, plus cost against gold if gold is given; ties keep the first. */
	private Pair<V, SparseVector> best(I x, V gold, Model model) {
		if (!extract(x))
			return null;
		int bestClass = -1;
		double bestScore = Double.NEGATIVE_INFINITY;
		SparseVector bestVector = null;
		for (int c = 0; c < classes.size(); c++) {
			SparseVector sv = encodeList(list, c + 1);
			double score = model.score(sv) + (gold == null ? 0 : cost(gold, classes.get(c)));
			if (bestVector == null || score > bestScore) {
				bestScore = score;
				bestClass = c;
				bestVector = sv;
			}
		}
		return new Pair<V, SparseVector>(classes.get(bestClass), bestVector);
	}

	@SuppressWarnings("unchecked")
	private boolean extract(I x) {
		return ((FeatureExtractor<I, Object>) extractor).extractFeatures(x, list) == 1;
	}

	private SparseVector encodeList(FeatureList features, int c) {
		SparseVector sv = new SparseVector();
		for (int i = 0; i < features.features.length; i++) {
			triple.fe = i;
			triple.cl = c;
			triple.val = getID(features.features[i]);
			sv.put(encoder.encodeFeature(triple), 1.0);
		}
		return sv;
	}

	protected int getID(Object o) {
		int id = ids.get(o);
		if (!frozen && id == 0) {
			id = ids.size() + 1;
			ids.put(o, id);
		}
		return id;
	}
}
