package se.evsavia.cs.nlp.nlputils.ml_long;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * Encodes a FeatureList as binary features: one key per (feature, value), each member of a set
 * value counting as a value, and one key per combination of values of each listed pair of
 * features. Unset (null) values give no key. Keys are small positive ints handed out in order of
 * first use.
 */
public class PairingFeatureListEncoder extends FeatureListEncoder {
	private static final long serialVersionUID = 0L;

	private final FeatureDeclaration decl;
	private final int[][] pairs;
	private final HashMap<String, Integer> codes = new HashMap<String, Integer>();

	/** pairs may be null (no pair keys); a pair naming an undeclared feature is ignored. */
	public PairingFeatureListEncoder(FeatureDeclaration decl, Set<Pair<String, String>> pairs) {
		this.decl = decl;
		ArrayList<int[]> ps = new ArrayList<int[]>();
		if (pairs != null)
			for (Pair<String, String> p : pairs) {
				int a = decl.getFeatureIndex(p.left), b = decl.getFeatureIndex(p.right);
				if (a >= 0 && b >= 0) ps.add(new int[] { a, b });
			}
		this.pairs = ps.toArray(new int[0][]);
	}

	private synchronized int code(String s) {
		Integer c = codes.get(s);
		if (c == null) {
			c = codes.size() + 1;
			codes.put(s, c);
		}
		return c;
	}

	private static Iterable<?> members(Object v) {
		if (v == null) return Collections.emptyList();
		if (v instanceof Set) return (Set<?>) v;
		return Collections.singletonList(v);
	}

	@Override
	public void encode(FeatureList fl, SparseVector out) {
		for (int i = 0; i < decl.size(); i++)
			for (Object m : members(fl.values[i]))
				out.put(code(i + "=" + m), 1.0);
		for (int[] p : pairs)
			for (Object ma : members(fl.values[p[0]]))
				for (Object mb : members(fl.values[p[1]]))
					out.put(code(p[0] + "=" + ma + "&" + p[1] + "=" + mb), 1.0);
	}

	/** Parses a comma list of pairs "a+b, c+d". */
	public static HashSet<Pair<String, String>> parsePairString(String s) {
		HashSet<Pair<String, String>> ps = new HashSet<Pair<String, String>>();
		s = s.trim();
		if (s.isEmpty()) return ps;
		for (String f : s.split(",\\s*")) {
			String[] ab = f.trim().split("\\+");
			if (ab.length != 2) throw new IllegalArgumentException("Not a pair of two features: " + f);
			ps.add(new Pair<String, String>(ab[0], ab[1]));
		}
		return ps;
	}
}
