package mpqareader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clue lookup: stemming, part of speech, first entry wins. */
class SubjectivityLexiconTest {

    @Test
    void matchesByStemmingAndPartOfSpeech(@TempDir Path tmp) throws Exception {
        Path f = tmp.resolve("lex.tff");
        Files.writeString(f, String.join("\n",
                "type=strongsubj len=1 word1=hate pos1=verb stemmed1=y priorpolarity=negative",
                "type=weaksubj len=1 word1=hate pos1=noun stemmed1=n priorpolarity=negative",
                "type=weaksubj len=1 word1=good pos1=adj stemmed1=n priorpolarity=positive",
                "type=weaksubj len=1 word1=goods pos1=anypos stemmed1=n priorpolarity=neutral",
                "type=strongsubj len=2 word1=kind word2=of pos1=adj stemmed1=n priorpolarity=neutral",
                ""));
        SubjectivityLexicon lex = new SubjectivityLexicon(f.toString());
        // stemmed entry: the lemma matches
        assertEquals("strongsubj/negative", lex.lookup("Hated", "VBD", "hate"));
        // the tag picks the entry
        assertEquals("weaksubj/negative", lex.lookup("hate", "NN", "hate"));
        assertNull(lex.lookup("hate", "JJ", "hate"));
        // unstemmed entry: only the lower-cased word matches, not the lemma
        assertEquals("weaksubj/positive", lex.lookup("Good", "JJ", "good"));
        assertNull(lex.lookup("better", "JJR", "good"));
        assertEquals("weaksubj/neutral", lex.lookup("goods", "NNS", "good"));
        // multi-word clues are not read
        assertNull(lex.lookup("kind", "JJ", "kind"));
        // universal tags agree too; ignoring parts of speech the first entry wins
        assertEquals("strongsubj/negative", lex.lookup("hates", "VERB", "hate"));
        assertEquals("strongsubj/negative", new SubjectivityLexicon(f.toString(), true).lookup("hate", "NN", "hate"));
    }
}
