/*
 * Runs CoNLL2008Format's main in a child JVM whose working directory holds the relative files it
 * opens: a bzip2 training file and an empty NomBank.ldb. It then checks the tables main prints.
 * The other tests call readNextGraph on the plain CoNLL file. Each call returns a triple of two
 * graphs and the predicate structures for one sentence, and null once the file is exhausted. These
 * tests check PAStructure.sortArgs and LexicalDB lookups.
 */
package se.evsavia.cs.nlp.depsrl.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.bzip2.CBZip2OutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bririfen.io.TestData;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;

/** CoNLL2008Format's main on the training file at its own path, and the structures it prints. */
class CoNLL2008FormatTest {

    @Test
    void mainPrintsATablePerPredicate(@TempDir Path cwd) throws Exception {
        Path train = cwd.resolve("conll2008/conll/conll08st/train/train.closed.bz2");
        Files.createDirectories(train.getParent());
        try (OutputStream out = Files.newOutputStream(train)) {
            // Ant's CBZip2OutputStream writes the stream without the BZ magic bytes, so they are
            // written by hand first.
            out.write('B');
            out.write('Z');
            try (CBZip2OutputStream bz = new CBZip2OutputStream(out)) {
                bz.write(Files.readAllBytes(Path.of(TestData.path("conll/two.conll"))));
            }
        }
        // main opens NomBank.ldb in its working directory. An empty one lets the run go ahead.
        Files.writeString(cwd.resolve("NomBank.ldb"), "");
        // A separate process lets main's relative paths resolve against cwd, which the test JVM
        // cannot change for itself. The child uses the same java installation and class path.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), CoNLL2008Format.class.getName())
                .directory(cwd.toFile()).redirectErrorStream(true).start();
        // stderr is merged into stdout, and all output is read before waitFor, so the child cannot
        // block on a full pipe. A stack trace then shows up in the assertion message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        String[] lines = out.split("\\R");
        // one table for the first sentence, one per predicate of the second, a blank line after each
        assertEquals(3 + 1 + 4 + 1 + 4, lines.length, out);
        assertEquals("", lines[3]);
        assertEquals(List.of("1", "John", "john", "NNP", "2", "SBJ", "_", "A0"), List.of(lines[0].trim().split(" +")));
        assertEquals(List.of("2", "sleeps", "sleep", "VBZ", "0", "ROOT", "sleep.01", "_"), List.of(lines[1].trim().split(" +")));
        // lines[11] is the third row of the second table, which belongs to the predicate snow.01.
        assertEquals(List.of("3", "snow", "snow", "NN", "2", "OBJ", "snow.01", "A0"), List.of(lines[11].trim().split(" +")));
    }

    @Test
    void sortArgsKeepsEachLabelWithItsArgument() throws Exception {
        BufferedReader br = Ax.openFileReader(TestData.path("conll/two.conll"), "UTF-8");
        // This skips the first sentence, so the triple below is "Mary loves snow .".
        CoNLL2008Format.readNextGraph(br);
        Triple<DepGraph, DepGraph, List<PAStructure>> g = CoNLL2008Format.readNextGraph(br);
        assertNull(CoNLL2008Format.readNextGraph(br));
        PAStructure pa = g.third.get(0);
        // Putting "." (node 4) first with the label AM-X leaves args out of order. sortArgs orders
        // them by token, 1, 2, 4, and each label moves with its argument.
        pa.args.add(0, g.first.nodes[4]);
        pa.argLabels.add(0, "AM-X");
        pa.sortArgs();
        assertEquals("love.01(2:loves, A0=1:Mary, A1=2:loves, AM-X=4:.)", pa.toString());
    }

    @Test
    void lexicalDBGivesTheRolesetsOfALemma(@TempDir Path dir) throws Exception {
        Path f = dir.resolve("NomBank.ldb");
        // Each line is a lemma and a roleset separated by a tab. The blank line is passed over,
        // and both sale lines collect under one lemma.
        Files.writeString(f, "sale\tsale.01\nsale\tsale.02\n\nrain\train.01\n");
        LexicalDB ldb = new LexicalDB(f.toString());
        BufferedReader br = Ax.openFileReader(TestData.path("conll/two.conll"), "UTF-8");
        DepGraph dg = CoNLL2008Format.readNextGraph(br).first;
        // Node 2 of the first sentence has the lemma sleep, which has no entry, so the lookup
        // gives null.
        assertNull(ldb.getRolesets(dg.nodes[2]));
        // Lookup goes by the node's lemma. Setting it to sale gives both rolesets in file order.
        dg.nodes[2].lemma = "sale";
        assertEquals("[sale.01, sale.02]", ldb.getRolesets(dg.nodes[2]).toString());
    }
}
