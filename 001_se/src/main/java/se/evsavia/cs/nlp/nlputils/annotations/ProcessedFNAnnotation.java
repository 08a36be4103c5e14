/*
 * Parses one comma-delimited line into an AnnotatedText: three leading fields become the
 * properties frame, lemma_pos and status, three bracketed span lists become three layers, and
 * everything after the following colon becomes the text. The text is split on single spaces into
 * tokens, and then each layer is asked to find token indices for its spans. The stream overload
 * reads only the first line and returns null on empty input.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ProcessedFNAnnotation extends AnnotationType {

	private static final ProcessedFNAnnotation instance = new ProcessedFNAnnotation();
	private ProcessedFNAnnotation() {}
	
	public static ProcessedFNAnnotation instance() {
		return instance;
	}
	
	@Override
	public AnnotatedText createLayers(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = in.readLine();
		if(line == null) return null;
		return createLayers(line);
	}
	
	@Override
	public AnnotatedText createLayers(String line) {
		   
		AnnotatedText text = new AnnotatedText();
		
		int lastIndexWas = 0;
		
		int index = line.indexOf(',');
		String frame = line.substring(0, index).trim();
		lastIndexWas = index + 1;

		index = line.indexOf(',', lastIndexWas);
		String fePOS = line.substring(lastIndexWas, index).trim();
		lastIndexWas = index + 1;

		index = line.indexOf(',', lastIndexWas);
		String status = line.substring(lastIndexWas, index).trim();
		lastIndexWas = index + 1;

		// Each span list runs up to and including the next ']', the next list begins after the
		// following comma, and the text starts after the colon that follows the third list.
		index = line.indexOf(']', lastIndexWas) + 1;
		String offenceSpans = line.substring(lastIndexWas, index).trim();
		lastIndexWas = line.indexOf(',', index) + 1;
		index = line.indexOf(']', lastIndexWas) + 1;
		String defSpans = line.substring(lastIndexWas, index).trim();
		lastIndexWas = line.indexOf(',', index) + 1;
		index = line.indexOf(']', lastIndexWas) + 1;
		String compSpans = line.substring(lastIndexWas, index).trim();
		lastIndexWas = line.indexOf(':', index) + 1;
		String rest = line.substring(lastIndexWas).trim();

		text.text = rest;

		text.properties = new HashMap<String, Object>();
		text.properties.put("frame", frame);
		text.properties.put("lemma_pos", fePOS);
		text.properties.put("status", status);

		// construct layers
		text.layers = new ArrayList<AnnotationLayer>();
		// Only the first list carries a status per span.
		text.layers.add(buildLayer(offenceSpans, true));
		text.layers.add(buildLayer(defSpans, false));
		text.layers.add(buildLayer(compSpans, false));

		text.tokens = text.text.split(" ");
		for(AnnotationLayer layer : text.layers) {
			layer.findTokenIndices(text.tokens);
		}
		
		return text;
	}
	
	
	/**
	 * Strips the outer characters, splits on single spaces and builds one span per piece; an empty
	 * list gives an empty layer. Ids are assigned in order as s0, s1, and so on.
	 */
	private static AnnotationLayer buildLayer(String span, boolean hasStatus) {
		String oSpan = span.substring(1, span.length()-1).trim();
		AnnotationLayer layer = new AnnotationLayer();
		
		if(oSpan.equals("")) return layer;
		
		String[] spans = oSpan.split(" ");
		
		for(int i=0;i<spans.length;i++) {
			Span s = buildSpan(spans[i], hasStatus);
			s.id="s"+layer.spans.size();
			layer.spans.add(s);
		}
		
		return layer;
	}
	
	/**
	 * Strips the outer characters and splits on commas; start and end are always read from fields
	 * 2 and 3, with or without a status. An inclusive end becomes exclusive, e.g. 4 and 7 give
	 * [4,8), and an end of -1 sets both to 0.
	 */
	private static Span buildSpan(String span, boolean hasStatus) {
		String spanWithoutBrackets = span.substring(1, span.length()-1).trim();
		String[] parts = spanWithoutBrackets.split("\\,");
		Span s = new Span();
		
		if(hasStatus) {
			s.label = parts[0].intern();
			s.properties = new HashMap<String, Object>();
			s.properties.put("status", parts[1].intern());
		} else {
			s.label = parts[0].intern();
		}
		try {
			s.start = Integer.parseInt(parts[2]);
			s.end = Integer.parseInt(parts[3]);
			// increment to make it noninclusive
			if(s.end != -1) s.end++; else {s.start=0; s.end=0;}
		} catch(Exception e) {
			e.printStackTrace();
			// A malformed number is printed and then rethrown as a RuntimeException without the
			// original cause.
			throw new RuntimeException("Got exception.");
		}
		return s;
	}
	
}
