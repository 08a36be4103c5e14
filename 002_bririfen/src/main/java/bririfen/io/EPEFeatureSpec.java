/*
 * Parses a semicolon-separated spec of prefixed labels: "c:upos; l:lemma" sets cposLabel to upos
 * and lemmaLabel to lemma and leaves fposLabel null. A repeated prefix keeps its last value, and
 * any other non-blank item throws.
 */
package bririfen.io;

public class EPEFeatureSpec {
	String cposLabel, fposLabel, lemmaLabel;

	public EPEFeatureSpec(String s) {
		String ts[] = s.split(";");
		for (String t : ts) {
			t = t.trim();
			if (t.isEmpty())
				continue;

			if (t.startsWith("c:")) {
				cposLabel = t.substring(2);
			} else if (t.startsWith("f:")) {
				fposLabel = t.substring(2);
			} else if (t.startsWith("l:")) {
				lemmaLabel = t.substring(2);
			} else {
				throw new RuntimeException("Illegal feature spec: " + t);
			}
		}
		System.err.println(cposLabel + " / " + fposLabel + " / " + lemmaLabel);
	}

	@Override
	public String toString() {
		return "[EPEFeatureSpec: " + "c=" + cposLabel + "; " + "f=" + fposLabel
				+ ", " + "l=" + lemmaLabel + "]";
	}

}
