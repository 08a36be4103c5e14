package bririfen.io;

import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

/**
 * Extends DepNode with positions in the source sentence
 */
public class EPEDepNode extends DepNode {
    private static final long serialVersionUID = 1L;

    public int start, end;

    /**
     * Prints as (position [start, end], word,pos,lemma).
     */
    public String toString() {
        return "(" + position + " [" + start + ", " + end + "], " + word + "," + pos + "," + lemma + ")";
    }
}
