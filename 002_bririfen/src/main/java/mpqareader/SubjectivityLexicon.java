package mpqareader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import se.evsavia.cs.nlp.nlputils.core.Ax;

/**
 * The subjectivity lexicon (.tff): one clue per line as key=value pairs, e.g.
 * {@code type=strongsubj len=1 word1=hate pos1=verb stemmed1=y priorpolarity=negative}.
 * Only single-word clues (len=1) are kept.
 */
public class SubjectivityLexicon {

    private static class Entry {
        int index;
        String type, pos, polarity;
        boolean stemmed;
    }

    private HashMap<String, ArrayList<Entry>> entries = new HashMap<>();
    private boolean ignorePos;

    public SubjectivityLexicon(String file) throws IOException {
        this(file, false);
    }

    public SubjectivityLexicon(String file, boolean ignorePos) throws IOException {
        this.ignorePos = ignorePos;
        BufferedReader br = Ax.openFileReader(file, "UTF-8");
        int index = 0;
        for (String l = br.readLine(); l != null; l = br.readLine()) {
            HashMap<String, String> m = new HashMap<>();
            for (String kv : l.trim().split("\\s+")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), kv.substring(i + 1));
            }
            if (!"1".equals(m.get("len")) || m.get("word1") == null) continue;
            Entry e = new Entry();
            e.index = index++;
            e.type = m.get("type");
            e.pos = m.get("pos1");
            e.polarity = m.get("priorpolarity");
            e.stemmed = "y".equals(m.get("stemmed1"));
            entries.computeIfAbsent(m.get("word1"), k -> new ArrayList<>()).add(e);
        }
        br.close();
    }

    /**
     * The clue of the first lexicon entry that matches, as "type/priorpolarity" (e.g.
     * "strongsubj/negative"), or null. An unstemmed entry matches the lower-cased word; a stemmed
     * one also matches the lemma. Unless the lexicon ignores parts of speech, the entry's pos1
     * must be anypos or agree with the tag (JJ* adj, NN* noun, VB* or MD verb, RB* adverb; the
     * universal tags ADJ, NOUN, PROPN, VERB, AUX, ADV likewise).
     */
    public String lookup(String word, String pos, String lemma) {
        Entry best = null;
        String lw = word == null ? null : word.toLowerCase();
        String ll = lemma == null ? null : lemma.toLowerCase();
        ArrayList<Entry> es = new ArrayList<>();
        if (lw != null && entries.containsKey(lw)) es.addAll(entries.get(lw));
        if (ll != null && !ll.equals(lw) && entries.containsKey(ll)) {
            for (Entry e : entries.get(ll)) if (e.stemmed) es.add(e);
        }
        for (Entry e : es) {
            if (!ignorePos && !posAgrees(e.pos, pos)) continue;
            if (best == null || e.index < best.index) best = e;
        }
        if (best == null) return null;
        return best.type + "/" + best.polarity;
    }

    private static boolean posAgrees(String lexPos, String tag) {
        if ("anypos".equals(lexPos)) return true;
        if (tag == null || lexPos == null) return false;
        switch (lexPos) {
            case "adj": return tag.startsWith("JJ") || tag.equals("ADJ");
            case "noun": return tag.startsWith("NN") || tag.equals("NOUN") || tag.equals("PROPN");
            case "verb": return tag.startsWith("VB") || tag.equals("MD") || tag.equals("VERB") || tag.equals("AUX");
            case "adverb": return tag.startsWith("RB") || tag.equals("ADV");
            default: return false;
        }
    }
}
