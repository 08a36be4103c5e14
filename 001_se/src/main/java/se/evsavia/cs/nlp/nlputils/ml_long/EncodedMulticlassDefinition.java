package se.evsavia.cs.nlp.nlputils.ml_long;

/**
 * Multiclass problems whose inputs already are vectors and whose classes are their own integer
 * codes. The classes are the given range, followed by any other label met.
 */
public class EncodedMulticlassDefinition extends MulticlassDefinition<SparseVector, Integer> {
	private static final long serialVersionUID = 0L;

	public EncodedMulticlassDefinition() {
	}

	public EncodedMulticlassDefinition(int[] classRange) {
		for (int c : classRange)
			addClass(c);
	}

	@Override
	public void encodeInstance(SparseVector x, SparseVector out) {
		out.clear();
		out.addTail(x);
	}

	@Override
	public int encodeClass(Integer v) {
		addClass(v);
		return v;
	}

	@Override
	public Integer decodeClass(int code) {
		return code;
	}
}
