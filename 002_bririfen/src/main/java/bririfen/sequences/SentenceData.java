/*
 * Groups a sentence's text, its gold expressions and a candidate list, which the instance
 * initializer creates empty. simplifyStats converts the gold and every candidate to unlabeled
 * opinions and recomputes each candidate's stats against the gold.
 */
package bririfen.sequences;

import java.io.Serializable;
import java.util.ArrayList;

import bririfen.io.MPQASentence;

public class SentenceData implements Serializable{
	private static final long serialVersionUID = 0L;
	public String text;
	public MPQASentence goldSpans;
	public ArrayList<Candidate> candidates;

	{
		candidates = new ArrayList<Candidate>();
	}

	public void simplifyStats(){
		goldSpans.convertToUnlabeledOpinion();
		for (Candidate c:candidates) {
			c.mpqaSentence.convertToUnlabeledOpinion();
			c.stats = goldSpans.compareExpressions(c.mpqaSentence);
		}
	}

	public void copyParse(MPQASentence sen){
	}

}
