package se.evsavia.cs.nlp.nlputils.core;

// A function object. Subclasses that are built by class name (the switchboard's Worker) need a
// public no-argument constructor or one taking String[].
public abstract class Function<A, B> {
	public abstract B apply(A x);
}
