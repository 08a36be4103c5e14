package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.framenet.FrameNet;

public class FrameNetCorpusAnnotation extends AnnotationType {

	private static final String ID = "ID";

	private final static FrameNetCorpusAnnotation instance = new FrameNetCorpusAnnotation();
	private int idCounter;
	private boolean allowOverlaps = true;

	private FrameNetCorpusAnnotation() { }

	public static FrameNetCorpusAnnotation instance() {
		return instance;
	}

	public void setOverlapsAllowed(boolean b) {
		allowOverlaps = b;
	}

	public List<AnnotatedText> createTexts(InputStream in) throws IOException {
		try {
			XMLReader parser = makeXMLReader();
			try {
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch(Exception e) {
				System.err.println("could not set parser feature");
			}
			XMLCallback cb = new XMLCallback();
			parser.setContentHandler(cb);

			parser.parse(new InputSource(in));

			return cb.texts;
		} catch(IOException e) {
			throw e;
		} catch(Exception x) {
			x.printStackTrace();
			throw new IOException("Couldn't parse!");
		}
	}

	@Override
	public Iterator<AnnotatedText> iterateTexts(InputStream in) throws IOException {
		XMLReader parser = null;
		try {
			parser = makeXMLReader();
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(Exception e) {
			throw new IOException(e.getMessage());
		}
		XMLCallback cb = new XMLCallback();
		cb.texts = null;
		parser.setContentHandler(cb);

		(new ParserThread(parser, in)).start();
		
		return new TextIterator(cb);
	}

	@Override
	public AnnotatedText createLayers(InputStream in) throws IOException {
		throw new UnsupportedOperationException("Unsupported!");
	}

	private XMLReader makeXMLReader()
		throws SAXException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		return parser.getXMLReader();
	}

	private static void checkCoreConsistency(AnnotationLayer layer, String frame, FrameNet frames) {
		Set<Set<String>> coresets = frames.getCoreSets(frame);
		Set<Pair<String, String>> excludes = frames.getExcludes(frame);
		Set<Pair<String, String>> requires = frames.getRequires(frame);
		for(Set<String> coreset : coresets) {
			boolean found = false;
			for(Span span : layer.spans) {
				if(coreset.contains(span.label)) {
					found = true; break;
				}
			}
		}
		for(Span span : layer.spans) {
			for(Pair<String, String> exclude : excludes) {
				if(exclude.left.equals(span.label)) {
					for(Span span2 : layer.spans) {
						if(exclude.right.equals(span2.label)) {
						}
					}
				}
			}
		}
		for(Span span : layer.spans) {
			for(Pair<String, String> require : requires) {
				if(require.left.equals(span.label)) {
					boolean found = false;
					for(Span span2 : layer.spans) {
						if(require.right.equals(span2.label)) {
							found = true; break;
						}
					}
					if(!found) {
						throw new RuntimeException(span.label+" requires "+require.right);
					}
				}
			}
		}
	}		

	public static void main(String[] args) {
		FrameNetCorpusAnnotation fnca = FrameNetCorpusAnnotation.instance();
		AnnotatedText ant = null;
		try {
			new FrameNet("/slask/fn13/frXML/frames.xml", "/slask/fn13/frXML/frRelation.xml");

			for(String fn : args) {
				for(AnnotatedText at : fnca.createTexts(new FileInputStream(fn))) {
					ant = at;
					System.out.println(at);
				}
			}
		} catch (Exception e) {
			System.err.println(ant);
			try {
				RawXMLAnnotation.instance().printLayers(System.err, ant);
			} catch(Exception ex) { }
			e.printStackTrace();
		}
	}

	private static String escape(String s) {
		return s
			.replaceAll("&", "____AMP____")
			.replaceAll("\"", "&quot;")
			.replaceAll("<", "&lt;")
			.replaceAll(">", "&gt;")
			.replaceAll("____AMP____", "&amp;");
	}
	
	private void printLayer(PrintWriter w, AnnotationLayer layer, AnnotatedText text)
		throws IOException {
		
		w.print("                    <layer id=\"" + layer.getProperty(ID) + "\" name=\"" + layer.label + "\"");
		if(layer.label != null && layer.label.equals("FE")) {
			w.print(" rank=\"1\"");
		}
		if(layer.spans.size() == 0) {
			w.println("/>");
		} else {
			w.println(">");
			w.println("                      <labels>");
			for(Span span : layer.spans) {
				w.print("                        <label ");
				w.print("name=\""+span.label+"\" ");
				w.print("ID=\""+span.id+"\" ");
				String txt = null;
				if(span.end > span.start) {
					w.print("start=\""+span.start+"\" ");
					w.print("end=\""+(span.end-1)+"\" ");
					txt = text.text.substring(span.start, span.end);
					while(txt.contains("--")) {
						// "--" is not allowed inside an XML comment
						txt = txt.replaceAll("--", "__");
					}
				}
				Object itype = span.getProperty("itype");
				if(itype != null) {
					w.print("itype=\""+itype+"\" ");
				}
				w.print("/>");
				if(txt != null) {
					w.print(" <!-- "+txt+" -->");
				}
				w.println();
			}
			w.println("                      </labels>");
			w.println("                    </layer>");
		}
	}

	@Override
	public void printLayers(PrintWriter w, AnnotatedText text)
		throws IOException {
		String id = (String) text.getProperty(ID);
			
		w.println("            <sentence ID=\"" + id + "\">");
		w.println("              <text>" + escape(text.text) + "</text>");
		w.println("              <annotationSets>");

		Object status = text.layers.get(0).getProperty("status");
		if(status == null) {
			status = "UNKNOWN";
		}
		w.println("                <annotationSet ID=\"" + text.layers.get(0).getProperty("annotationSetID")
				  + "\" status=\"" + status + "\">");
		w.println("                  <layers>");
		printLayer(w, text.layers.get(0), text);
		w.println("                  </layers>");
		w.println("                </annotationSet>");
		if (text.layers.size() > 1) {
			for(int i=1;i<text.layers.size();i+=7) {
				AnnotationLayer l = text.layers.get(i);
				String setId = (String) l.getProperty("annotationSetID");
				String frame = (String) l.getProperty("frame");
				if(frame != null) {
					String lu = (String) l.getProperty("lu");
					status = l.getProperty("status");
					if(status == null) {
						status = "UNKNOWN";
					}
					w.print("                <annotationSet ID=\"" + setId + "\" ");
					w.print("status=\"" + status + "\" ");
					w.print("frameName=\"" + frame + "\" ");
					w.print("luName=\"" + lu + "\" ");
					if(l.getProperty("luID") != null) {
						w.print("lexUnitRef=\"" + l.getProperty("luID") + "\" ");
					}
					if(l.getProperty("frameID") != null) {
						w.print("frameRef=\"" + l.getProperty("frameID") + "\" ");
					}
					w.println(">");
					w.println("                  <layers>");

					for(int j = i; j < i + 7; j++) {
						if(text.layers.get(j).label != null) {
							printLayer(w, text.layers.get(j), text);
						}
					}

					w.println("                  </layers>");
					w.println("                </annotationSet>");
				}
			}
		}

		w.println("              </annotationSets>");
		w.println("            </sentence>");
	}
	
	public void printCorpusPreamble(PrintWriter w, AnnotatedText text) {
		String id = (String) text.getProperty("corpusID");
		String name = (String) text.getProperty("corpusName");
		w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		w.println("<corpus ID=\""+id+"\" name=\""+name+"\" XMLCreated=\""+new Date()+"\">");
		w.println("  <documents>");
	}
	
	public void printDocumentPreamble(PrintWriter w, AnnotatedText text) {
		String id = (String) text.getProperty("docID");
		String desc = (String) text.getProperty("docDesc");
		w.println("    <document ID=\""+id+"\" description=\""+desc+"\">");
		w.println("      <paragraphs>");
	}
	
	public void printParagraphPreamble(PrintWriter w, AnnotatedText text) {
		String id = (String) text.getProperty("parID");
		String order = (String) text.getProperty("docOrder");
		w.println("        <paragraph ID=\""+id+"\" documentOrder=\""+order+"\">");
		w.println("          <sentences>");
	}
	
	public void printParagraphEnd(PrintWriter w) {
		w.println("          </sentences>");
		w.println("        </paragraph>");
	}
		
	public void printDocumentEnd(PrintWriter w) {
		w.println("      </paragraphs>");
		w.println("    </document>");
	}
	
	public void printCorpusEnd(PrintWriter w) {
		w.println("  </documents>");
		w.println("</corpus>");
	}
	
	private final class XMLCallback extends DefaultHandler implements ContentHandler {
		private boolean pending = false;
		private AnnotatedText currentText;
		ArrayList<AnnotatedText> texts = new ArrayList<AnnotatedText>();
		private String currentString;
		private String currentFrame;
		private String currentLU;
		private String currentStatus;
		private AnnotationLayer currentLayer;
		private StringBuilder currentChars;
		private String corpusName;
		private String corpusID;
		private String docDesc;
		private String docID;
		private String parID;
		private String docOrder;
		private String annSetID;
		private String luID;
		private String frID;

		private synchronized AnnotatedText getCurrent() {
			while(!pending) {
				try {
					wait();
				} catch(InterruptedException x) { }
			}
			AnnotatedText tmp = currentText;
			currentText = null;
			pending = false;
			notifyAll();
			return tmp;
		}

		private synchronized void giveCurrent() {
			pending = true;
			notifyAll();
			while(pending) {
				try {
					wait();
				} catch(InterruptedException x) { }
			}
		}
		
		@Override
		public void startElement(String uri,
								 String localName,
								 String qName,
								 Attributes atts) {
			if(qName.equals("sentence")) {
				currentText = new AnnotatedText();
				currentText.setProperty(ID, atts.getValue(ID));
				currentText.setProperty("corpusName", corpusName);
				currentText.setProperty("corpusID", corpusID);
				currentText.setProperty("docDesc", docDesc);
				currentText.setProperty("docID", docID);
				currentText.setProperty("parID", parID);
				currentText.setProperty("docOrder", docOrder);
			} else if(qName.equals("text")) {
				currentChars = new StringBuilder();
			} else if(qName.equals("corpus")) {
				corpusName = atts.getValue("name");
				corpusID = atts.getValue("ID");
			} else if(qName.equals("document")) {
				docDesc = atts.getValue("description");
				docID = atts.getValue("ID");
			} else if(qName.equals("paragraph")) {
				parID = atts.getValue("ID");
				docOrder = atts.getValue("documentOrder");
			} else if(qName.equals("annotationSet")) {
				currentFrame = atts.getValue("frameName");
				currentLU = atts.getValue("luName");
				currentStatus = atts.getValue("status");
				annSetID = atts.getValue("ID");
				luID = atts.getValue("lexUnitRef");
				frID = atts.getValue("frameRef");
			} else if(qName.equals("layer")) {
				String s;
				if((s = atts.getValue("name")) == null) {
					throw new RuntimeException("no name for layer");
				}
				int rank = 0;
				s = atts.getValue("rank");
				if(s != null) { s = s.trim(); }
				if(s != null && s.length() > 0) {
					rank = Integer.parseInt(s);
				}
				if(rank > 1) {
					// A higher-ranked FE layer is merged into the most recent FE layer.
					ListIterator<AnnotationLayer> it = currentText.layers.listIterator(currentText.layers.size());
					while(it.hasPrevious()) {
						AnnotationLayer a = it.previous();
						if(a.label.equals("Target")) {
							throw new RuntimeException("Rank is "+rank+", found target before FE.");
						}
						if(a.label.equals("FE")) {
							currentLayer = a;
							break;
						}
					}
					if(currentLayer == null) {
						throw new RuntimeException("Rank is "+rank+", didn't find FE layer");
					}
				} else {
					currentLayer = new AnnotationLayer();
					currentLayer.label = atts.getValue("name");
					if(currentLayer.label.equals("Target")) {
						currentLayer.setProperty("frame", currentFrame);
						currentLayer.setProperty("lu", currentLU);
						currentLayer.setProperty("status", currentStatus);
						currentLayer.setProperty("annotationSetID", annSetID);
						currentLayer.setProperty("luID", luID);
						currentLayer.setProperty("frameID", frID);
					} else if(currentLayer.label.equals("NER")) {
						currentLayer.setProperty("annotationSetID", annSetID);
						currentLayer.setProperty("status", currentStatus);
					}
					currentLayer.setProperty(ID, atts.getValue(ID));
					currentText.layers.add(currentLayer);
				}
			} else if(qName.equals("label")) {
				String name = atts.getValue("name");
				if(name == null) { throw new RuntimeException("no name for span"); }
				
				String s = atts.getValue("start");
				String e = atts.getValue("end");
				String it = atts.getValue("itype");
				int start, end;
				if(s == null) {
					if(it == null) {
						throw new RuntimeException("Neither span nor itype declared!");
					}
					start = end = 0;
				} else {
					if(it != null) {
						throw new RuntimeException("Both span and itype declared!");
					}
					start = Integer.parseInt(s);
					end = Integer.parseInt(e)+1;
				}
				
				Span span = new Span();
				span.id = atts.getValue(ID);
				span.start = start;
				span.end = end;
				span.label = name;
				span.properties = new HashMap<String, Object>();
				if(it != null) {
					span.properties.put("itype", it);
				}
				if(currentLayer == null) {
					throw new RuntimeException("currentLayer is null");
				}
				if(allowOverlaps || !currentLayer.overlaps(span)) {
					// If allowOverlaps == false then skip the overlapping span
					currentLayer.spans.add(span);
				}
			} else if(qName.equals("text")) {
				currentChars = new StringBuilder();
			}
		}
		
		@Override
		public void endElement(String uri,
							   String localName,
							   String qName) {
			if(qName.equals("annotationSet")) {
				// doesn't do anything!
			} else if(qName.equals("layer")) {
				// Close last layer
				currentLayer = null;
			} else if(qName.equals("text")) {
				currentString = currentChars.toString();
				currentChars = null;
			} else if(qName.equals("sentence")) {
				currentText.text = currentString;
				FrameNetAnnotationLayers.checkLayers(currentText);
				for(AnnotationLayer l : currentText.layers) {
					if(l.getProperty(ID) == null) {
						l.setProperty(ID, ""+idCounter++);
					}
				}
				if(texts != null) {
					texts.add(currentText);
				} else {
					giveCurrent();
				}
				currentText = null;
			} else if(qName.equals("corpus")) {
				if(texts == null) {
					giveCurrent();
				}
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length) {
			if(currentChars != null) {
				currentChars.append(new String(ch, start, length));
			}
		}
	}

	private class ParserThread extends Thread {

		private XMLReader reader;
		private InputStream in;

		ParserThread(XMLReader reader, InputStream in) {
			this.reader = reader;
			this.in = in;
		}

		@Override
		public void run() {
			try {
				reader.parse(new InputSource(in));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

	}

	private class TextIterator implements Iterator<AnnotatedText> {

		private XMLCallback cb;
		private AnnotatedText next;
		private boolean end = false;

		TextIterator(XMLCallback cb) { this.cb = cb; }
		
		public AnnotatedText next() {
			if(end) {
				throw new NoSuchElementException("No more texts!");
			}
			if(next == null) {
				next = cb.getCurrent();
				if(next == null) {
					end = true;
					throw new NoSuchElementException("No more texts!");
				}
			}
			AnnotatedText n = next;
			next = null;
			return n;
		}

		public boolean hasNext() {
			if(end) return false;
			if(next != null) return true;
			next = cb.getCurrent();
			if(next == null) end = true;
			return next != null;
		}

		public void remove() {
			throw new UnsupportedOperationException("unsupported!");
		}
		
	}

}
