/*
 * Runs MPQASeqExtractor in lk mode on the LK collection and compares the sequence file it writes
 * with the expected text, line for line.
 */
package bririfen.sequences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bririfen.io.TestData;

/** MPQASeqExtractor lk: the sequence file of a two-document LK collection. */
class MPQASeqExtractorTest {

    @Test
    void lkWritesTokensWithFeaturesAndBIOLabels(@TempDir Path tmp) throws Exception {
        Path out = tmp.resolve("out.seq");
        // The arguments are the mode, the collection, the lexicon, the document list and the
        // output path.
        MPQASeqExtractor.main(new String[] {"lk", TestData.path("lk"), TestData.path("subj.tff"),
                TestData.path("lk.docs.txt"), out.toString()});
        // Each token row holds word, tag, lemma, clue, two columns that are _ here, and a BIO
        // label, with B- opening an expression and I- continuing it. A header line opens each
        // document, and a blank line follows each sentence.
        String expected = String.join("\n",
                "<MPQA TEXT ID=\"20010907/00.37.24-19474\">",
                "John\tNNP\tjohn\t_\t_\t_\tO",
                "hates\tVBZ\thate\tstrongsubj/negative\t_\t_\tB-ds",
                "rain\tNN\train\t_\t_\t_\tO",
                ".\t.\t.\t_\t_\t_\tO",
                "",
                "<MPQA TEXT ID=\"20011024/20.13.48-26532\">",
                "Mary\tNNP\tmary\t_\t_\t_\tO",
                "really\tRB\treally\t_\t_\t_\tB-ds",
                "loves\tVBZ\tlove\tstrongsubj/positive\t_\t_\tI-ds",
                "snow\tNN\tsnow\t_\t_\t_\tO",
                ".\t.\t.\t_\t_\t_\tO",
                "",
                "It\tPRP\tit\t_\t_\t_\tO",
                "is\tVBZ\tbe\t_\t_\t_\tO",
                "very\tRB\tvery\t_\t_\t_\tB-es",
                "good\tJJ\tgood\tweaksubj/positive\t_\t_\tI-es",
                ".\t.\t.\t_\t_\t_\tO",
                "", "");
        // Line ends are mapped to \n, so the comparison holds whatever separator the platform
        // writes.
        assertEquals(expected, Files.readString(out).replace(System.lineSeparator(), "\n"));
    }
}
