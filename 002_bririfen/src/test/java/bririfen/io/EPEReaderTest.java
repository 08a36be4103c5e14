/*
 * Runs EPEReader's command-line modes in process, with Out.of capturing what each prints, and
 * checks the results three ways. The -merge output is parsed as JSON, one line at a time. It is
 * then written to a temporary file for -printJSON. Finally it is fed through a single
 * BufferedReader to readDepGraph, which is called repeatedly. Each call consumes one sentence, and
 * null marks the end of the input.
 */
package bririfen.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.json.JSONObject;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.opinions.Out;

/** -merge joins a CoNLL-2008 file with token offsets into EPE JSON; -printJSON and the reader read it back. */
class EPEReaderTest {

    @Test
    void mergeGivesEPEJsonThatPrintJSONAndTheReaderReadBack(@TempDir Path tmp) throws Exception {
        String json = Out.of(() -> EPEReader.main(new String[] {"-merge", TestData.path("conll/two.offsets"), TestData.path("conll/two.conll")}));
        String[] lines = json.split("\n");
        // There is one JSON object per line and one line per sentence, because two.conll holds two
        // sentences.
        assertEquals(2, lines.length, json);

        JSONObject s1 = JSONObject.fromObject(lines[0]);
        assertEquals(0, s1.getInt("id"));
        // The JSON nodes array has no root, so index 1 is the second token, "sleeps", after
        // "John".
        JSONObject sleeps = s1.getJSONArray("nodes").getJSONObject(1);
        assertEquals("sleeps", sleeps.getString("form"));
        // The offsets come from two.offsets. "John " takes 5 characters, so "sleeps" runs from 5
        // to 11, with the end exclusive.
        assertEquals(5, sleeps.getInt("start"));
        assertEquals(11, sleeps.getInt("end"));
        assertTrue(sleeps.getBoolean("top"));
        assertEquals("VB", sleeps.getJSONObject("properties").getString("upos"));
        assertEquals("VBZ", sleeps.getJSONObject("properties").getString("xpos"));
        // syntactic edge first, then the predicate's argument edge
        assertEquals("SBJ", sleeps.getJSONArray("edges").getJSONObject(0).getString("label"));
        assertEquals("A0", sleeps.getJSONArray("edges").getJSONObject(1).getString("label"));

        Path epe = tmp.resolve("two.epe");
        Files.writeString(epe, json);
        // -printJSON reads the file back and pretty-prints it with a space after each colon, which
        // the contains checks rely on.
        String printed = Out.of(() -> EPEReader.main(new String[] {"-printJSON", epe.toString()}));
        assertTrue(printed.contains("\"form\": \"Mary\""), printed);
        assertTrue(printed.contains("\"start\": 13"), printed);

        BufferedReader br = new BufferedReader(new StringReader(json));
        EPEFeatureSpec spec = new EPEFeatureSpec("c:upos;f:xpos;l:lemma");
        // Both graphs come from the same reader, and each call consumes one JSON line. The third
        // call finds no line left and returns null.
        DepGraph g1 = EPEReader.readDepGraph(br, spec);
        DepGraph g2 = EPEReader.readDepGraph(br, spec);
        assertNull(EPEReader.readDepGraph(br, spec));
        assertEquals("John sleeps .", g1.toTokenString());
        // DepGraph keeps the root at index 0, unlike the JSON array, so nodes[1] here is Mary, the
        // first token. The reader builds EPEDepNode objects, which carry the character offsets.
        EPEDepNode mary = (EPEDepNode) g2.nodes[1];
        assertEquals(13, mary.start);
        assertEquals(17, mary.end);
        // Mary hangs under "loves" both as SBJ and as its A0
        assertEquals(2, mary.parents.length);
        // relations lines up with parents by index. parents[1] is the second, semantic edge, and
        // it points at nodes[2], "loves".
        assertEquals(g2.nodes[2], mary.parents[1]);
        assertEquals("A0", mary.relations[1]);
    }
}
