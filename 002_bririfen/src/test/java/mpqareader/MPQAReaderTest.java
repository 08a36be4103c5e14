/*
 * Builds a one-document MPQA 2.0 directory in a temporary folder and reads it with
 * MPQAReader.processDirectory. It checks that spans index the text by character and keep the
 * annotation's id, label and attributes. It also checks that a listed document with no text file
 * raises an IOException naming its path.
 */
package mpqareader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;

/** The MPQA 2.0 layout: spans at character offsets of the text as it is on disk. */
class MPQAReaderTest {

    @Test
    void spansKeepCharacterOffsetsIdsAndAttributes(@TempDir Path tmp) throws Exception {
        Path dir = tmp.resolve("database.mpqa.2.0");
        Files.createDirectories(dir.resolve("docs/d"));
        Files.createDirectories(dir.resolve("man_anns/d/doc1"));
        // a non-ASCII character and a CR LF line end come before the annotated word
        Files.writeString(dir.resolve("docs/d/doc1"), "Café.\r\nJohn hates rain.\r\n");
        // The # line is skipped. The agent line has no attribute column and still becomes a span.
        Files.writeString(dir.resolve("man_anns/d/doc1/gateman.mpqa.lre.2.0"),
                "# comment\n"
                + "7\t12,17\tstring\tGATE_direct-subjective\t nested-source=\"w, john\" polarity=\"negative\"\n"
                + "8\t0,0\tstring\tGATE_agent\n");
        // The full source path is accepted here. The failing call below names its document
        // relative to docs/.
        Iterator<AnnotatedText> it = MPQAReader.processDirectory(dir.toString(), List.of("database.mpqa.2.0/docs/d/doc1"));
        AnnotatedText at = it.next();
        assertEquals("database.mpqa.2.0/docs/d/doc1", at.getProperty("mpqa_file"));
        AnnotationLayer l = at.layers.get(0);
        Span ds = l.spans.get(0);
        assertEquals("hates", at.text.substring(ds.start, ds.end));
        assertEquals("GATE_direct-subjective", ds.label);
        assertEquals("7", ds.id);
        // Attribute values keep their inner spaces, so "w, john" is not split.
        assertEquals("w, john", ds.getProperty("nested-source"));
        assertEquals("negative", ds.getProperty("polarity"));
        assertEquals("GATE_agent", l.spans.get(1).label);

        // doc2 has no text file, and the message names the docs/ path that was tried.
        IOException e = assertThrows(IOException.class,
                () -> MPQAReader.processDirectory(dir.toString(), List.of("d/doc2")));
        assertTrue(e.getMessage().contains("docs/d/doc2"), e.getMessage());
    }
}
