package se.evsavia.cs.nlp.nlputils.framenet;

import java.io.Serializable;

/**
 * One word of a lexical unit, as a <code>lexeme</code> element of FrameNet's frames.xml gives it.
 */
public class Lexeme implements Serializable {

	private static final long serialVersionUID = 0L;

	/** The word in its lemma form, e.g. "give" in give_up.v. */
	public String word;

	/** True for the lexeme marked headword="true". */
	public boolean headword;

	/** True when the lexeme may be separated from the word before it, e.g. "up" in "give it up". */
	public boolean breakBefore;

	@Override
	public String toString() {
		return word;
	}
}
