/*
 * Bundles a document's source, sentences, agents and annotated text, plus a corruption flag.
 */
package bririfen.io;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;

public class MPQAText {
	public String source;
	public ArrayList<MPQASentence> sentences;
	public ArrayList<MPQAAgent> agents;
	public AnnotatedText original;
	public boolean isCorrupt;
}
