package se.evsavia.cs.nlp.nlputils.ml_long;

/** An input that carries its own set of allowed classes. */
public class RestrictedInstance {
	public Object[] range;
}
