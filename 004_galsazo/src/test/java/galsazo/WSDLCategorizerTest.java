/*
 * Runs the categorizer's main in cross-validation mode on a resource folder with a finance and a
 * weather category, capturing stdout and stderr. With two folds the output must list the category
 * ids, a confusion matrix in which every file lands in its own category, and ten top words for
 * each category. With three folds only the split error on stderr appears.
 */
package galsazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Cross-validation over two categories of WSDL files, and a folder too small for the folds. */
class WSDLCategorizerTest {

    /** Runs the program and gives back what it printed on stdout and stderr. */
    static String[] run(String... argv) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // Both streams encode as UTF-8 and are decoded as UTF-8 below, so the text reads back
        // unchanged.
        System.setOut(new PrintStream(o, true, "UTF-8"));
        System.setErr(new PrintStream(e, true, "UTF-8"));
        try {
            WSDLCategorizer.main(argv);
        } finally {
            // Restoring in finally keeps an exception from main from leaving the streams captured.
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] { o.toString("UTF-8"), e.toString("UTF-8") };
    }

    @Test
    void crossValidationPrintsIdsConfusionMatrixAndTenTopWordsPerCategory() throws Exception {
        String cats = WSDLReaderTest.resource("/cats");
        // The arguments are the mode, the folder, the number of folds, the learner name and its
        // options.
        String[] printed = run("-cv", cats, "2", "OnlineAlgorithm", "nRounds=10 PAUpdate C=1");
        List<String> lines = Arrays.asList(printed[0].split("\\R"));
        assertTrue(lines.contains("finance->1") && lines.contains("weather->2"), printed[0]);
        // every held-out file is put in its own category
        assertTrue(lines.stream().anyMatch(l -> l.matches("finance\\s+3\\s+0\\s*")), printed[0]);
        assertTrue(lines.stream().anyMatch(l -> l.matches("weather\\s+0\\s+3\\s*")), printed[0]);
        int finance = lines.indexOf("*** For category \"finance\"");
        int weather = lines.indexOf("*** For category \"weather\"");
        // Each heading is followed by ten word lines, so the next heading comes eleven lines on,
        // and the weather block ends the output.
        assertEquals(finance + 11, weather, printed[0]);
        assertEquals(weather + 11, lines.size());
        // Word lines start with the word and a tab.
        assertTrue(lines.subList(weather + 1, lines.size()).stream().anyMatch(l -> l.startsWith("weather\t")), printed[0]);
        assertTrue(lines.subList(finance + 1, weather).stream().anyMatch(l -> l.startsWith("bank\t")), printed[0]);
    }

    @Test
    void moreFoldsThanEachCategoryCanFillEndInTheSplitMessage() throws Exception {
        // Three folds here make main report the split error on stderr, and no category section is
        // printed.
        String[] printed = run("-cv", WSDLReaderTest.resource("/cats"), "3", "OnlineAlgorithm", "nRounds=1 PAUpdate");
        assertTrue(printed[1].contains("Cannot split properly!"), printed[1]);
        assertTrue(!printed[0].contains("*** For category"), printed[0]);
    }
}
