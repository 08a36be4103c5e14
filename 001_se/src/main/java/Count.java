/*
 * Pairs the lines of two tab-separated files in order, scores each pair by how much the
 * third-column value improves from the first file to the second, and prints the pairs sorted by
 * that score. The printed label keeps the first two columns of each line and both values.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import se.evsavia.cs.nlp.nlputils.core.Pair;

public class Count {

    public static void main(String[] args) {
        try {
            Scanner lu00 = new Scanner(new File("/slask/fn13/test00"));
            Scanner lu11 = new Scanner(new File("/slask/fn13/test11"));
            ArrayList<Pair<Double, String>> res = new ArrayList<Pair<Double, String>>();
            while (lu00.hasNextLine()) {
                String line0 = lu00.nextLine();
                String line1 = lu11.nextLine();
                String parts0[] = line0.split("\t");
                String parts1[] = line1.split("\t");
                String token = parts0[0] + "," + parts0[1] + "=" + parts0[2] + "," + parts1[1] + "=" + parts1[2];
                double f0 = Double.parseDouble(parts0[2]);
                double f1 = Double.parseDouble(parts1[2]);
                // Relative reduction of the remaining gap to 1: with f0 = 0.8 and f1 = 0.9 the
                // score is 1 - 0.1/0.2 = 0.5. It is stored negated for the sort and negated back
                // when printed.
                double score = 1 - (1 - f1) / (1 - f0);
                res.add(new Pair<Double, String>(-score, token));
            }
            Collections.sort(res, Pair.BY_LEFT);
            for (Pair<Double, String> p : res) {
                System.out.println(p.right + "\t" + (-p.left));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
