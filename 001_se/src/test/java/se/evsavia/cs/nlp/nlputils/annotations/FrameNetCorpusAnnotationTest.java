/*
 * Parses a FrameNet corpus XML resource into one AnnotatedText per sentence and checks the text,
 * the order of layer labels, and the Target layer's frame and lu properties. Spans are cut from
 * the text by their start and end offsets. Layers 1 and 2 are Target and FE, as the label order
 * asserted first shows.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A FrameNet corpus file: one text per sentence, the annotation set's frame on its Target layer. */
class FrameNetCorpusAnnotationTest {

	@Test
	void readsTheSentencesWithTheirFrames() throws Exception {
		List<AnnotatedText> texts = FrameNetCorpusAnnotation.instance().createTexts(
				getClass().getResourceAsStream("/framenet/corpus.xml"));
		assertEquals(2, texts.size());
		AnnotatedText t = texts.get(0);
		assertEquals("The dog barked .", t.text);
		assertEquals("NER Target FE GF PT Other Sent Verb", labels(t));
		AnnotationLayer target = t.layers.get(1);
		assertEquals("Make_noise", target.getProperty("frame"));
		assertEquals("bark.v", target.getProperty("lu"));
		// end is inclusive in the file: 8..13 is "barked".
		assertEquals("barked", t.text.substring(target.spans.get(0).start, target.spans.get(0).end));
		Span fe = t.layers.get(2).spans.get(0);
		assertEquals("Sound_source", fe.label);
		assertEquals("The dog", t.text.substring(fe.start, fe.end));
		// The second sentence's Target layer holds two spans.
		assertEquals(2, texts.get(1).layers.get(1).spans.size());
	}

	/**
	 * Joins layer labels with single spaces and adds no leading space before the first one.
	 */
	private static String labels(AnnotatedText t) {
		StringBuilder sb = new StringBuilder();
		for (AnnotationLayer l : t.layers) {
			sb.append(sb.length() > 0 ? " " : "").append(l.label);
		}
		return sb.toString();
	}
}
