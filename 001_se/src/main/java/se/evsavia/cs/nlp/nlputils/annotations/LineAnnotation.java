/*
 * Wraps each nonblank trimmed line of an ISO-8859-1 stream as an AnnotatedText holding only its
 * text, with no tokens or layers; createText wraps one given string the same way.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LineAnnotation extends AnnotationType {

	private static final LineAnnotation instance = new LineAnnotation();
	private static final String ENCODING = "ISO-8859-1";
	
	private LineAnnotation() {}
	
	public static LineAnnotation instance() {
		return instance;
	}
	
	public List<AnnotatedText> createTexts(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, ENCODING));
		ArrayList<AnnotatedText> list = new ArrayList<AnnotatedText>();
		
		String line = reader.readLine();
		while(line != null) {
			line = line.trim();
			// Blank lines are dropped, so list positions need not match line numbers.
			if(line.length()>0) {
				AnnotatedText sn = new AnnotatedText();
				sn.text = line;
				list.add(sn);
			}
			line = reader.readLine();
		}
		
		return list;
	}
	
	public AnnotatedText createText(String text) {
		AnnotatedText sn = new AnnotatedText();
		sn.text = text;
		return sn;
	}
	
}
