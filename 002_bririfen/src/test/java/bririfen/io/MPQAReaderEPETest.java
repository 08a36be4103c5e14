/*
 * Reads MPQA 2.0 documents and their man_anns annotation files, joined with EPE parses from the
 * test resources through MPQAReaderEPE. It checks the texts, sentences, expressions and agents the
 * reader yields. The read helper drains a fresh reader with hasNext and next for each call. The
 * checks cover alignment of character offsets to tokens, nested sources, normalisation of labels,
 * refusal of an unknown polarity, and skipping a text whose parse is absent.
 */
package bririfen.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MPQA 2.0 layout joined with EPE parses, as the pipeline reads it. */
class MPQAReaderEPETest {

    /**
     * These are full source paths. Other tests name the same documents as d/doc1 and d/doc2,
     * relative to docs/, and both forms give the same source.
     */
    private static final List<String> FILES = List.of("database.mpqa.2.0/docs/d/doc1", "database.mpqa.2.0/docs/d/doc2");

    /**
     * The EPE directory and the feature spec stay fixed. Only the collection root and the document
     * list change between tests.
     */
    private static ArrayList<MPQAText> read(String mpqaDir, List<String> files) throws Exception {
        MPQAReaderEPE r = new MPQAReaderEPE(mpqaDir, TestData.path("subj.tff"), files,
                TestData.path("mpqa/epe"), new EPEFeatureSpec("c:xpos;f:xpos;l:lemma"));
        ArrayList<MPQAText> out = new ArrayList<>();
        while (r.hasNext()) out.add(r.next());
        return out;
    }

    /**
     * Joins the span's words with single spaces, for example "very good". No separator is added
     * while the builder is still empty.
     */
    private static String words(MPQAExpression e) {
        StringBuilder sb = new StringBuilder();
        for (var n : e.span) sb.append(sb.length() == 0 ? "" : " ").append(n.word);
        return sb.toString();
    }

    @Test
    void yieldsTheDocumentsWithSentencesExpressionsAndClues() throws Exception {
        ArrayList<MPQAText> texts = read(TestData.path("mpqa/database.mpqa.2.0"), FILES);
        assertEquals(2, texts.size());
        MPQAText t1 = texts.get(0);
        assertEquals("database.mpqa.2.0/docs/d/doc1", t1.source);
        // original keeps the document text as it is on disk, final newline included, and the
        // annotation offsets index into that text.
        assertEquals("John hates rain.\n", t1.original.text);
        MPQASentence s = t1.sentences.get(0);
        assertEquals("John hates rain .", s.dg.toTokenString());
        // Clue entry 2 is "hates", because node 0 is the root.
        assertEquals("strongsubj/negative", s.slClues.get(2));
        assertEquals(1, s.exprs.size());
        MPQAExpression ds = s.exprs.get(0);
        assertEquals("ds", ds.type);
        assertEquals("hates", words(ds));
        // "John " is 5 characters, so 5 to 10 (end exclusive) is exactly "hates".
        assertEquals(5, ds.start);
        assertEquals(10, ds.end);
        assertEquals("database.mpqa.2.0/docs/d/doc2", texts.get(1).source);
    }

    @Test
    void offsetsOffTokenBoundariesAlignToWholeTokens() throws Exception {
        // the es annotation is 17,26: it starts on the space before "very" and ends inside "good"
        MPQASentence s = read(TestData.path("mpqa/database.mpqa.2.0"), FILES).get(1).sentences.get(0);
        // The ds of this sentence comes first, so the es is at index 1.
        MPQAExpression es = s.exprs.get(1);
        assertEquals("es", es.type);
        // Each token the offsets touch is taken whole, which gives the span "very good".
        assertEquals("very good", words(es));
        // containingSentence points back to the very sentence object that holds the expression.
        assertSame(s, es.containingSentence);
        // the original offsets are kept
        assertEquals(17, es.start);
        assertEquals(26, es.end);
    }

    @Test
    void nestedSourcesNameTheSameAgentsAndTheLastIsTheHolder() throws Exception {
        // The second document has the agents: the writer first, then mary from her own agent line.
        MPQAText t = read(TestData.path("mpqa/database.mpqa.2.0"), FILES).get(1);
        MPQAAgent writer = t.agents.get(0);
        MPQAAgent mary = t.agents.get(1);
        assertTrue(writer.isWriter);
        assertEquals("mary", mary.mpqaID);
        assertFalse(mary.isWriter);
        assertEquals("Mary", mary.instances.get(0).span.get(0).word);
        MPQAExpression ds = t.sentences.get(0).exprs.get(0);
        assertEquals(List.of(writer, mary), ds.nestedSource);
        // "w,mary,snow" names an agent without its own line: a new agent, holder of that instance
        assertEquals(3, t.agents.size());
        MPQAAgent snow = t.agents.get(2);
        // This agent has no mpqaID because no agent line gave it one.
        assertNull(snow.mpqaID);
        MPQAAgentInstance inst = snow.instances.get(0);
        // Its instance keeps the whole chain written in the annotation, ending with the new agent
        // itself.
        assertEquals(List.of(writer, mary, snow), inst.nestedSource);
        assertEquals("snow", inst.span.get(0).word);
        // mpqaNbr is the annotation's id column, kept as a string.
        assertEquals("6", inst.mpqaNbr);
    }

    @Test
    void polarityAndIntensityValuesAreNormalised() throws Exception {
        MPQASentence s = read(TestData.path("mpqa/database.mpqa.2.0"), FILES).get(1).sentences.get(0);
        // uncertain-positive / high
        assertEquals("positive", s.exprs.get(0).polarity);
        assertEquals("high", s.exprs.get(0).intensity);
        // blank polarity is neutral, intensity neutral is medium
        assertEquals("neutral", s.exprs.get(1).polarity);
        assertEquals("medium", s.exprs.get(1).intensity);
    }

    @Test
    void anUnknownPolarityValueIsRefused(@TempDir Path tmp) throws Exception {
        // Builds the smallest layout the reader needs in a temporary directory: docs/d/doc1 holds
        // the text, and man_anns/d/doc1/gateman.mpqa.lre.2.0 holds its annotations.
        Path dir = tmp.resolve("database.mpqa.2.0");
        Files.createDirectories(dir.resolve("docs/d"));
        Files.createDirectories(dir.resolve("man_anns/d/doc1"));
        Files.writeString(dir.resolve("docs/d/doc1"), "John hates rain.\n");
        // Each line has tab-separated columns for id, offsets, type, label and attributes. The
        // second line carries a polarity outside the known values.
        Files.writeString(dir.resolve("man_anns/d/doc1/gateman.mpqa.lre.2.0"),
                "1\t0,0\tstring\tGATE_agent\t id=\"w\"\n"
                + "2\t5,10\tstring\tGATE_direct-subjective\t nested-source=\"w\" polarity=\"negativ\"\n");
        // Only the collection root changes here. The EPE parse of doc1 still comes from the
        // resources, so the annotations are reached and fail.
        RuntimeException e = assertThrows(RuntimeException.class, () -> read(dir.toString(), List.of("d/doc1")));
        // The message quotes the value that was refused.
        assertEquals("unknown label: negativ", e.getMessage());
    }

    @Test
    void aTextWithoutItsParseIsSkipped() throws Exception {
        // With both parses present, the texts come back in the order the list gives, not in
        // directory order.
        ArrayList<MPQAText> texts = read(TestData.path("mpqa/database.mpqa.2.0"), List.of("d/doc2", "d/doc1"));
        assertEquals(2, texts.size());
        assertEquals("database.mpqa.2.0/docs/d/doc2", texts.get(0).source);
        // The EPE directory does not exist, so no text has a parse. Every text is skipped and
        // hasNext is false from the start.
        MPQAReaderEPE r = new MPQAReaderEPE(TestData.path("mpqa/database.mpqa.2.0"), TestData.path("subj.tff"),
                FILES, "no-such-dir", new EPEFeatureSpec("c:xpos"));
        assertFalse(r.hasNext());
    }

    @Test
    void hasNextStaysFalseAfterASkippedLastText() throws Exception {
        MPQAReaderEPE r = new MPQAReaderEPE(TestData.path("mpqa/database.mpqa.2.0"), TestData.path("subj.tff"),
                FILES, "no-such-dir", new EPEFeatureSpec("c:xpos"));
        // Asking again after skipping to the end must give the same answer.
        assertFalse(r.hasNext());
        assertFalse(r.hasNext());
    }
}
