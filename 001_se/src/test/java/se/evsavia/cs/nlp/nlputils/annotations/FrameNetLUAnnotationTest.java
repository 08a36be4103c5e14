/*
 * Parses a FrameNet lexical-unit XML resource into one AnnotatedText per annotation set and checks
 * the second set. It looks at the corpusName built from the unit and its frame, the Target and FE
 * layers, and span ids. Spans are read with substring, so their end offsets are exclusive.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A FrameNet lexical-unit file: one text per annotation set, named after the unit and its frame. */
class FrameNetLUAnnotationTest {

	@Test
	void readsTheAnnotationSetsOfAUnit() throws Exception {
		List<AnnotatedText> texts = FrameNetLUAnnotation.instance().createTexts(
				getClass().getResourceAsStream("/framenet/lu.xml"));
		assertEquals(2, texts.size());
		AnnotatedText t = texts.get(1);
		assertEquals("LU: bark.v/Make_noise", t.getProperty("corpusName"));
		assertEquals("The neighbour 's dogs barked all night .", t.text);
		AnnotationLayer target = t.layers.get(1);
		assertEquals("Target", target.label);
		assertEquals("Make_noise", target.getProperty("frame"));
		Span s = target.spans.get(0);
		assertEquals("13", s.id);
		assertEquals("barked", t.text.substring(s.start, s.end));
		Span fe = t.layers.get(2).spans.get(0);
		// Id, label and covered text are joined so one assertion reports all three on failure.
		assertEquals("14 Sound_source The neighbour 's dogs", fe.id + " " + fe.label + " " + t.text.substring(fe.start, fe.end));
	}
}
