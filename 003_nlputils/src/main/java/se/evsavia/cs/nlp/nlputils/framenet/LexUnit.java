package se.evsavia.cs.nlp.nlputils.framenet;

import java.io.Serializable;

/**
 * A FrameNet lexical unit: a lemma with its part of speech in one frame.
 */
public class LexUnit implements Serializable {

	private static final long serialVersionUID = 0L;

	/** The name of the frame the unit evokes. */
	public String frame;

	/** The name in the form lemma.pos, e.g. "give_up.v". */
	public String name;

	/** The FrameNet part of speech in lower case: v, n, a, adv, prep, art, ... */
	public String pos;

	/**
	 * The words of the unit as runs of adjacent words: a lexeme with breakBefore="true" starts a
	 * new run, so give_up.v with "up" marked that way gives {{give}, {up}}. Null or a single word
	 * means a single-word unit.
	 */
	public Lexeme[][] lexemes;

	@Override
	public String toString() {
		return name + "/" + frame;
	}
}
