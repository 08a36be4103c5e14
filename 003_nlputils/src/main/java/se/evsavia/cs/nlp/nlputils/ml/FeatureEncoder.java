package se.evsavia.cs.nlp.nlputils.ml;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Gives each distinct feature triple an id, starting at 1. Callers reuse their triples, so the
 * encoder keeps copies. Once frozen, or once the maximum index is reached, an unseen triple gets
 * 0.
 */
public class FeatureEncoder implements Serializable {
	private static final long serialVersionUID = 0L;

	private HashMap<FeatureTriple, Integer> ids = new HashMap<FeatureTriple, Integer>();
	private boolean frozen = false;
	private int maxIndex = Integer.MAX_VALUE;

	public FeatureEncoder() {
	}

	public int encodeFeature(FeatureTriple ft) {
		Integer id = ids.get(ft);
		if (id != null)
			return id;
		if (frozen || ids.size() >= maxIndex)
			return 0;
		FeatureTriple copy = new FeatureTriple();
		copy.fe = ft.fe;
		copy.cl = ft.cl;
		copy.val = ft.val;
		ids.put(copy, ids.size() + 1);
		return ids.size();
	}

	public void freeze() {
		frozen = true;
	}

	/** No id above max is handed out; freeze true also freezes the encoder at once. */
	public void setMaxIndex(int max, boolean freeze) {
		maxIndex = max;
		if (freeze) frozen = true;
	}
}
