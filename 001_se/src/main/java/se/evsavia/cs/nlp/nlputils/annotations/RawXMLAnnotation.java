/*
 * Converts between XML and annotated text. Reading parses a stream with SAX and turns each element
 * into a span whose offsets count characters of the concatenated character data, with attributes
 * kept as span properties. Writing does the reverse, interleaving tags with the text using spans
 * that must nest. The nested XMLCallback keeps state across SAX events: the current text offset, a
 * stack of open elements and the finished spans. createLayers reads that state once parsing
 * returns. The class is reached through its one shared instance, since the constructor is private.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RawXMLAnnotation extends AnnotationType {

	private RawXMLAnnotation(){
		
	}
	
	private final static RawXMLAnnotation instance = new RawXMLAnnotation();
	public static RawXMLAnnotation instance(){
		return instance;
	}
	
	/**
	 * A new reader is built for every parse.
	 */
	private XMLReader makeXMLReader() throws SAXException, ParserConfigurationException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// external entities are never resolved
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return spf.newSAXParser().getXMLReader();
	}
	
	@Override
	public AnnotatedText createLayers(InputStream in) throws IOException {
		try {
			XMLReader xr = makeXMLReader();
			XMLCallback callback = new XMLCallback();
			xr.setContentHandler(callback);
			xr.parse(new InputSource(in));
			// Once parse returns, finished holds every element in the order it closed, so an inner
			// element comes before its parent; the whole list becomes the single layer.
			AnnotationLayer xmlLayer = new AnnotationLayer();
			xmlLayer.spans = callback.finished;
			ArrayList<AnnotationLayer> list = new ArrayList<>();
			list.add(xmlLayer);
			AnnotatedText doc = new AnnotatedText();
			doc.layers = list;
			doc.text = callback.text.toString();
			return doc;
		} catch (IOException ex){
			throw ex;
		} catch (Exception ex){
			ex.printStackTrace();
			throw new IOException("Couldn't parse!");
		}		
	}

	@Override
	public AnnotatedText createLayers(String content) {
		// Always throws, so XML can only be read through the stream overload.
		throw new RuntimeException("NEVER use raw strings for XML!!!");
	}

	@Override
	public void printLayers(OutputStream os, String content, List<AnnotationLayer> layers) throws IOException {
		// Spans of every non-null layer are merged. Sorting with NestingOrder puts them left to
		// right, with each enclosing span before the spans inside it, and throws if two spans
		// cross.
		ArrayList<Span> spans = new ArrayList<Span>();
		for(AnnotationLayer l: layers){
			if(l != null)
				spans.addAll(l.spans);
		}
		Collections.sort(spans, Span.NestingOrder.instance());
		Span space = spans.isEmpty() ? null : spans.get(0);
		// If the first sorted span does not cover the whole content, a synthetic "text" span over
		// [0, length) is put in front so the output has one root element.
		if(space == null || space.start != 0 || space.end != content.length()){
			space = new Span();
			space.start = 0;
			space.end = content.length();
			space.label = "text";
			spans.add(0, space);
		}
		PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		int i = 0;
		int j = 0;
		ArrayList<Span> stack = new ArrayList<Span>();
		// Each pass closes the tags ending at i, opens the tags starting at i, then prints text up
		// to the next boundary e. The loop runs once more at i == length to close the last tags.
		// Example: "ab cd" with w spans [0,2) and [3,5) gives <text><w>ab</w> <w>cd</w></text>.
		while(i <= content.length()){
			int e = i;
			while(!stack.isEmpty()){
				Span s = stack.get(stack.size() - 1);
				if(i == s.end){
					out.print("</" + s.label + ">");
					stack.remove(stack.size() - 1);
				} else {
					break;
				}
			}
			if(i == content.length()){
				if(!stack.isEmpty()){
					throw new RuntimeException("Stack is not empty!");
				} else {
					break;
				}
			}
			// Text may run at most to the end of the innermost open span.
			if(!stack.isEmpty()){
				e = stack.get(stack.size() - 1).end;
			}
			// j never moves back, because spans are sorted by start. The loop stops at the first
			// span not starting at i, and that span's start also limits e.
			for( ; j < spans.size(); j++){
				Span s = spans.get(j);
				if(i == s.start){
					out.print("<" + s.label);
					if(s.properties != null){
						for(Map.Entry<String, Object> en: s.properties.entrySet()){
							out.print(" " + en.getKey() + "=");
							String v = en.getValue().toString();
							// Ampersands, less-than signs and double quotes are escaped, since values
							// are always wrapped in double quotes.
							v = v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
							out.print("\"" + v + "\"");
						}
					}
					// A zero-length span is written as a self-closing tag and is never pushed.
					if(i == s.end){
						out.print("/>");
					} else {
						out.print(">");
						stack.add(s);
						e = s.end;
						
					}
				} else {
					if(e > s.start){
						e = s.start;
					}
					break;
				}
			}
			// Ampersands and less-than signs in the text are escaped, as in attribute values.
			String piece = content.substring(i, e).replace("&", "&amp;").replace("<", "&lt;");
			out.print(piece);
			i = e;
		}
		out.println();
		out.flush();		
	}

	private final class XMLCallback extends DefaultHandler implements ContentHandler {
		/**
		 * Character offset into the text collected so far; each start and end tag records it.
		 */
		private int j = 0;
		private int count = 0;
		private LinkedList<Span> stack = new LinkedList<Span>();
		ArrayList<Span> finished = new ArrayList<Span>();
		StringBuffer text = new StringBuffer();
		@Override
		public void startElement(String uri, String lName, String qName, Attributes atts) {
			Span s = new Span();
			s.label = qName;
			s.start = j;
			// Ids run s0, s1, ... in the order elements open.
			s.id = "s" + count++;
			HashMap<String, Object> map;
			int len = atts.getLength();
			if(len > 0){
				map = new HashMap<>();
				for(int i = 0; i < len; i++){
					map.put(atts.getQName(i), atts.getValue(i));
				}
				s.properties = map;
			}
			stack.add(s);
		}	
		public void endElement(String uri, String lName, String qName){
			// The popped span must carry the closing element's name, otherwise parsing fails.
			Span s = stack.removeLast();
			if(!s.label.equals(qName)){
				throw new RuntimeException("Bad type!");
			}
			s.end = j;
			finished.add(s);
		}
		public void characters(char[] ch, int start, int length){
			text.append(new String(ch, start, length));
			// Offsets advance by the number of chars received, so they index into text.
			j += length;
		}
	}
}
