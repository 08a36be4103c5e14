/*
 * Writes a tokenized text as one row per token and adds one column per layer. In each column a
 * span shows as an opening parenthesis with its label on the first token, a dash on inner tokens,
 * and the label with a closing parenthesis on the last token. A single shared instance is reached
 * through instance().
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;

public class ColumnSpanAnnotation extends AnnotationType {

	private static final ColumnSpanAnnotation instance = new ColumnSpanAnnotation();

	private ColumnSpanAnnotation() {}

	public static ColumnSpanAnnotation instance() {
		return instance;
	}

	public void printLayers(PrintWriter writer, AnnotatedText text) throws IOException {
		if (text.tokens == null)
			throw new IllegalArgumentException("must be tokenized");
		StringBuilder[] builders = new StringBuilder[text.tokens.length];
		for (int i = 0; i < text.tokens.length; i++)
			builders[i] = new StringBuilder(text.tokens[i]);
		
		for (AnnotationLayer layer : text.layers) {
			writer.println(layer);
			// This sorts the layer's own list in place, so printing changes the layer's span
			// order.
			Collections.sort(layer.spans, Span.NestingOrder.instance());
			// Padding every row to the longest row plus one space keeps this layer's column
			// aligned.
			pad(builders);
			int t0 = 0;
			for (Span span : layer) {
				// Spans in a layer may not overlap: a span starting before the previous span's end
				// prints both values and throws.
				if (t0 > span.tokenStart) {
					writer.println(t0);
					writer.println(span);
					writer.flush();
					throw new RuntimeException("!!!");
				}
				// Skips spans with no tokens, including those still at -1.
				if (span.tokenEnd <= span.tokenStart)
					continue;
				builders[span.tokenStart].append("(" + span.label);
				// For tokens [2,5) the rows read "(L", " -" and "L)"; a one-token span gets "(LL)"
				// on a single row.
				for (int i = span.tokenStart + 1; i < span.tokenEnd - 1; i++)
					builders[i].append(" -");
				builders[span.tokenEnd - 1].append(span.label + ")");
				t0 = span.tokenEnd;
			}
		}
		for (int i = 0; i < builders.length; i++)
			writer.println(builders[i]);
	
		writer.flush();
	}

	private static void pad(StringBuilder[] builders) {
		int max = -1;
		for (int i = 0; i < builders.length; i++) {
			if (builders[i].length() > max)
				max = builders[i].length();
		}
		for (int i = 0; i < builders.length; i++) {
			int padding = max - builders[i].length() + 1;
			for (int j = 0; j < padding; j++)
				builders[i].append(' ');
		}
	}

}
