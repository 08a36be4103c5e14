package se.evsavia.cs.nlp.depsrl.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

/**
 * The rolesets of a predicate lexicon (e.g. NomBank.ldb): UTF-8 lines {@code lemma TAB rolesetId},
 * such as {@code sale	sale.01}. Blank lines are skipped; an empty file is a valid, empty lexicon.
 */
public class LexicalDB {
    private HashMap<String, ArrayList<Roleset>> rolesets = new HashMap<String, ArrayList<Roleset>>();

    public LexicalDB(String file) throws IOException {
        BufferedReader br = Ax.openFileReader(file, "UTF-8");
        try {
        int lineNo = 0;
        for (String l = br.readLine(); l != null; l = br.readLine()) {
            lineNo++;
            if (l.trim().isEmpty()) continue;
            String[] cols = l.trim().split("\t");
            if (cols.length != 2) throw new IOException(file + ":" + lineNo + ": expected lemma<TAB>rolesetId: " + l);
            ArrayList<Roleset> rs = rolesets.get(cols[0]);
            if (rs == null) {
                rs = new ArrayList<Roleset>();
                rolesets.put(cols[0], rs);
            }
            rs.add(new Roleset(cols[0], cols[1]));
        }
        } finally {
            br.close();
        }
    }

    /**
     * The rolesets of the node's lemma, or null if the lexicon has none.
     */
    public Collection<Roleset> getRolesets(DepNode n) {
        return rolesets.get(n.lemma);
    }
}
