/*
 * Reads the two-document LK collection from the test resources through LKReader, with subj.tff as
 * the clue lexicon, and checks the MPQAText objects it yields. The reader works as an iterator:
 * next gives the texts in order, and after the last one hasNext is false and next returns null.
 * The second test passes a document list, which narrows the texts read to the one named.
 */
package bririfen.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;

/** An LK collection read into texts, as the learners read it. */
class LKReaderTest {

    @Test
    void readsSentencesGraphsAgentsPredicatesAndExpressions() throws Exception {
        LKReader r = new LKReader(TestData.path("lk"), TestData.path("subj.tff"));
        MPQAText t1 = r.next();
        MPQAText t2 = r.next();
        assertFalse(r.hasNext());
        assertNull(r.next());

        assertEquals("database.mpqa.2.0/docs/20010907/00.37.24-19474", t1.source);
        DepGraph dg = t1.sentences.get(0).dg;
        assertEquals("John hates rain .", dg.toTokenString());
        // Node 0 is the root. "hates" (node 2) hangs under the root, and "John" (node 1) hangs
        // under "hates".
        assertSame(dg.nodes[0], dg.nodes[2].parents[0]);
        assertSame(dg.nodes[2], dg.nodes[1].parents[0]);
        // relations[i] is the label of the edge to parents[i].
        assertEquals("SBJ", dg.nodes[1].relations[0]);
        assertEquals("hate", dg.nodes[2].lemma);
        assertEquals("VBZ", dg.nodes[2].pos);

        // no DEP-SYNTAX layer: every token under the root as ROOT
        assertEquals(2, t2.sentences.size());
        DepGraph dg2 = t2.sentences.get(1).dg;
        assertEquals("It is very good .", dg2.toTokenString());
        assertSame(dg2.nodes[0], dg2.nodes[4].parents[0]);
        assertEquals("ROOT", dg2.nodes[4].relations[0]);
        // slClues uses the node numbering, with the root at 0. In "It is very good ." entry 4 is
        // therefore the clue for "good", not for ".".
        assertEquals("weaksubj/positive", t2.sentences.get(1).slClues.get(4));

        // pas holds a sentence's predicate-argument structures. args lines up with argLabels by
        // index, so args.get(1) is the A1 "snow".
        PAStructure pa = t2.sentences.get(0).pas.get(0);
        assertEquals("love.01", pa.lemma);
        assertEquals("VBZ", pa.predPos);
        assertEquals("loves", pa.pred.word);
        assertEquals(List.of("A0", "A1"), pa.argLabels);
        assertEquals("snow", pa.args.get(1).word);

        // span lists the tokens the expression covers. For this ds they are "really loves", which
        // the sequence extractor test also labels B-ds I-ds.
        MPQAExpression ds = t2.sentences.get(0).exprs.get(0);
        assertEquals("ds", ds.type);
        assertEquals("positive", ds.polarity);
        assertEquals("high", ds.intensity);
        assertEquals(2, ds.span.size());
        MPQAExpression es = t2.sentences.get(1).exprs.get(0);
        assertEquals("es", es.type);
        assertEquals("very", es.span.get(0).word);
    }

    @Test
    void agentsNestByTheirKeysAndTheLastKeyOwnsTheInstance() throws Exception {
        // The third argument names the documents to read by the part of the source after docs/.
        // Only the document named comes back.
        LKReader r = new LKReader(TestData.path("lk"), TestData.path("subj.tff"),
                List.of("20010907/00.37.24-19474"));
        MPQAText t = r.next();
        assertFalse(r.hasNext());
        // Index 0 is the writer and index 1 is john, in the order the agents were read.
        MPQAAgent writer = t.agents.get(0);
        MPQAAgent john = t.agents.get(1);
        assertTrue(writer.isWriter);
        assertEquals("john", john.mpqaID);
        assertEquals(2, t.agents.size());
        // the writer's line is its only instance, implicit (no tokens)
        assertEquals(1, writer.instances.size());
        assertNull(writer.instances.get(0).span);
        // nestedSource runs from the outermost agent to the innermost. Its last entry, john, is
        // the agent that owns the instance.
        assertEquals(List.of(writer, john), john.instances.get(0).nestedSource);
        assertEquals("John", john.instances.get(0).span.get(0).word);
        MPQAExpression ds = t.sentences.get(0).exprs.get(0);
        // The expression's nested source resolves to the same agents found in t.agents.
        assertEquals(List.of(writer, john), ds.nestedSource);
    }
}
