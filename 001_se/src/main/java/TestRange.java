/*
 * Reads Penn-style trees from the UTF-8 file in args[0] and prints each one. For trees of at least
 * ten tokens, it also cuts the tree down to a middle range of tokens and prints it again.
 */
import java.io.BufferedReader;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.MessageLogger;
import se.evsavia.cs.nlp.nlputils.pstree.PennTreeParser;
import se.evsavia.cs.nlp.nlputils.pstree.PhraseStructureTree;
import se.evsavia.cs.nlp.nlputils.pstree.english.ModifiedYamadaHeadFinder;
import se.evsavia.cs.nlp.nlputils.pstree.english.PennRules;

public class TestRange {

    public static void main(String[] args) {
        try {
            // These head-finder settings are handed to the parser and used for every tree it
            // builds.
            ModifiedYamadaHeadFinder mh = ModifiedYamadaHeadFinder.instance();
            mh.setConjAsHead(false);
            mh.setPrepAsHead(true);
            mh.setPosAsHead(false);
            mh.setSubAsHead(true);
            mh.setIMAsHead(true);
            mh.setWhAsHead(false);
            ModifiedYamadaHeadFinder.setLogger(new MessageLogger());
            PennRules.setLogger(new MessageLogger());
            BufferedReader input = Ax.openFileReader(args[0], "UTF-8");
            PennTreeParser parser = new PennTreeParser(input, mh);
            while (parser.hasMoreTrees()) {
                PhraseStructureTree pstree = parser.parseTree();
                System.out.println(pstree.tabbedOutput());
                int n = pstree.getTokens().size();
                int m = n / 2;
                int k = n / 5;
                int fm = m - k;
                int tm = m + k;
                // The range is n/2 ± n/5, and all four checks hold exactly when n is at least 10.
                // For example, n = 20 gives 6 to 14, while n = 9 gives k = 1 and tm = m + 1, so
                // that tree is skipped.
                if (fm > 0 && tm < n - 1 && fm < m && tm > m + 1) {
                    System.out.println("Retaining from " + fm + " to " + tm);
                    pstree.retainRange(fm, tm);
                    System.out.println(pstree.tabbedOutput());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
