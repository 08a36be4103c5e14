package se.evsavia.cs.nlp.nlputils.ml_long;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TLongIntHashMap;

import java.io.Serializable;

/**
 * Conjoins the keys of a vector with a class: each (key, class) gets its own compact code,
 * starting at 1. After freeze, unknown combinations are left out.
 */
public class SparseVectorClassEncoder implements Serializable {
	private static final long serialVersionUID = 0L;

	private final TIntObjectHashMap codes = new TIntObjectHashMap();
	private int size = 0;
	private boolean frozen = false;

	/** Appends the entries of in to out under the codes of (key, cls). */
	public synchronized void encode(SparseVector in, int cls, SparseVector out) {
		TLongIntHashMap m = (TLongIntHashMap) codes.get(cls);
		if (m == null) {
			if (frozen) return;
			m = new TLongIntHashMap();
			codes.put(cls, m);
		}
		for (int i = 0; i < in.index; i++) {
			int c = m.get(in.keys[i]);
			if (c == 0) {
				if (frozen) continue;
				c = ++size;
				m.put(in.keys[i], c);
			}
			out.put(c, in.values[i]);
		}
	}

	public int size() {
		return size;
	}

	public void freeze() {
		frozen = true;
	}
}
