/*
 * Parses FrameNet lexical-unit annotation XML with SAX into AnnotatedText objects, one per
 * annotationSet element. The single shared instance owns id counters that keep growing across
 * parses, while the inner handler carries state from enclosing elements (lexunit-annotation,
 * subcorpus) down into each new text. Layers with the same name within a set are merged, and at
 * set end the Target layer is moved to the front, or just behind a leading NER layer. The main
 * method parses files and checks that span boundaries fall on whitespace.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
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

public class FrameNetLUAnnotation extends AnnotationType {

	/**
	 * Returns the one shared object, so idCounter values keep increasing across every parse done
	 * through it.
	 */
	public static FrameNetLUAnnotation instance() {
		return instance;
	}
	
	/**
	 * When false, a label span that overlaps a span already in the same layer is dropped rather
	 * than added.
	 */
	public void setOverlapsAllowed(boolean allow){
		allowOverlaps = allow;
	}

	private static final FrameNetLUAnnotation instance = new FrameNetLUAnnotation();

	/**
	 * idCounter supplies ids for texts, subcorpus docID/parID and the fallback layer ids, and is
	 * never reset; parCounter numbers subcorpora within one lexunit-annotation and is reset at
	 * each one.
	 */
	private int idCounter = 0, parCounter = 0;

	private FrameNetLUAnnotation() {
	}

	/**
	 * Builds a fresh handler for each call, parses the whole stream, then returns every text at
	 * once; any non-IO parse failure is printed and rethrown as an IOException with a fixed
	 * message.
	 */
	public List<AnnotatedText> createTexts(InputStream is) throws IOException {
		try {
			XMLReader xr = makeXMLReader();
			try {
				// Don't load the external DTD
				xr.setFeature(
								"http://apache.org/xml/features/nonvalidating/load-external-dtd",
								false);
				// Don't resolve external entities
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			} catch (Exception e) {
				System.err.println("could not set parser feature");
			}
			XMLCallback xmlCallback = new XMLCallback();
			xr.setContentHandler(xmlCallback);
			xr.parse(new InputSource(is));
			return xmlCallback.texts;
		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Couldn't parse!");
		}
	}

	public Iterator<AnnotatedText> iterateTexts(final InputStream is)
					throws IOException {
		XMLReader xr;
		try {
			xr = makeXMLReader();
			xr.setFeature(
							"http://apache.org/xml/features/nonvalidating/load-external-dtd",
							false);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		XMLCallback callback = new XMLCallback();
		Iterator<AnnotatedText> res = null;
		callback.texts = null;
		xr.setContentHandler(callback);

		throw new UnsupportedOperationException("unimplemented");
	}

	@Override
	public AnnotatedText createLayers(InputStream is) throws IOException {
		throw new UnsupportedOperationException("Unsupported!");
	}

	/**
	 * Uses a new default factory, which is not namespace-aware, so the handlers match on qName as
	 * written in the XML.
	 */
	private XMLReader makeXMLReader() throws SAXException,
					ParserConfigurationException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		return parser.getXMLReader();
	}

	private static final String ID = "ID";

	private boolean allowOverlaps = true;

	private final class XMLCallback extends DefaultHandler implements
					ContentHandler {

		/**
		 * Collects each finished annotation set in document order.
		 */
		ArrayList<AnnotatedText> texts = new ArrayList<AnnotatedText>();
		private String currentFrame;
		private String currentLU;

		private String currentStatus;

		private AnnotatedText currentText;
		private AnnotationLayer currentLayer;
		private StringBuilder currentChars;
		private ArrayList<Span> poss;

		private String docID;

		private String docDesc;

		private String parID;

		private String docOrder;

		private String corpusID;

		private String corpusName;

		private String luID;

		private String currentAnnotationSet;

		@Override
		public void startElement(String namespaceURI, String localName,
						String qName, Attributes atts) {
			// Both corpusID and luID come from the same ID attribute; with name "x.v" and frame
			// "F", corpusName becomes "LU: x.v/F".
			if (qName.equals("lexunit-annotation")) {
				currentFrame = atts.getValue("frame");
				currentLU = atts.getValue("name");
				corpusID = atts.getValue(ID);
				corpusName = "LU: " + currentLU + "/" + currentFrame;
				parCounter = 0;
				luID = atts.getValue(ID);
			} else if (qName.equals("annotationSet")) {
				// Each set copies the document properties of the latest subcorpus, so a set seen
				// before any subcorpus gets null for these.
				currentText = new AnnotatedText();
				currentStatus = atts.getValue("status");
				if (currentStatus == null) {
					System.err.println("No status found!");
				}
				currentText.setProperty("corpusID", corpusID);
				currentText.setProperty("corpusName", corpusName);
				currentText.setProperty("docID", docID);
				currentText.setProperty("docDesc", docDesc);
				currentText.setProperty("parID", parID);
				currentText.setProperty("docOrder", docOrder);
				currentAnnotationSet = atts.getValue(ID);
				// With idCounter at 5 the text gets ID "5" and the counter moves to 6.
				String id = (idCounter++) + "";
				currentText.setProperty(ID, id);
			} else if (qName.equals("layer")) {
				String layerName = atts.getValue("name");
				if (layerName == null) {
					throw new RuntimeException("no name for layer");
				}
				// Searches backwards for a layer with the same label, and treats any two POS layer
				// labels as the same layer (&& binds tighter than ||), so repeated layer elements
				// add spans to one layer; it relies on currentLayer being reset to null when each
				// layer element ends.
				for (int i = currentText.layers.size() - 1; i >= 0; i--) {
					AnnotationLayer layer = currentText.layers.get(i);
					if (layer.label.equals(layerName)
									|| FrameNetAnnotationLayers.isPosLayerLabel(layer.label)
									&& FrameNetAnnotationLayers.isPosLayerLabel(layerName)) {
						currentLayer = layer;
						break;
					}
				}
				if (currentLayer == null) {
					currentLayer = new AnnotationLayer(layerName);
					// Only Target layers carry the frame, LU, status, annotation set id and LU id.
					if (layerName.equals("Target")) {
						currentLayer.setProperty("frame", currentFrame);
						currentLayer.setProperty("lu", currentLU);
						currentLayer.setProperty("status", currentStatus);
						currentLayer.setProperty("annotationSetID",
										currentAnnotationSet);
						currentLayer.setProperty("luID", luID);
					}
					currentLayer.setProperty(ID,
									atts.getValue(ID));
					currentText.layers.add(currentLayer);
				}
			} else if (qName.equals("label")) {
				String labelName = atts.getValue("name");
				if (labelName == null) {
					throw new RuntimeException("no name for span");
				}
				int start, end;
				String startS = atts.getValue("start");
				String endS = atts.getValue("end");
				String itype = atts.getValue("itype");
				// A label with no start is a null instantiation and must have an itype; it becomes
				// the empty span 0..0.
				if (startS == null) {
					if (itype == null) {
						throw new RuntimeException("Neither span nor itype declared!");
					}
					start = 0;
					end = 0;
				} else {
					if (itype != null) {
						throw new RuntimeException("Both span and itype declared!");
					}
					start = Integer.parseInt(startS);
					// XML end is inclusive and Span.end exclusive: start 3, end 7 gives 3..8,
					// covering five characters.
					end = 1 + Integer.parseInt(endS);
				}
				Span span = new Span();
				span.start = start;
				span.end = end;
				span.label = labelName;
				if (itype != null) {
					span.setProperty("itype", itype);
				}
				span.id = atts.getValue(ID);
				// The overlap test only compares with spans already in the current layer.
				if (allowOverlaps || !currentLayer.overlaps(span)) {
					currentLayer.spans.add(span);
				}
			} else if (qName.equals("sentence")) {
				// nothing to do for sentence elements
			} else if (qName.equals("parts-of-speech")) {
				poss = new ArrayList<Span>();
				currentText.setProperty("pos-type", atts.getValue("type"));
			} else if (qName.equals("pos")) {
				Span posSpan = new Span();
				posSpan.start = Integer.parseInt(atts.getValue("start"));
				posSpan.end = 1 + Integer.parseInt(atts.getValue("end"));
				posSpan.label = atts.getValue("name");
				// Converting the end makes XML end >= start pass; start 4, end 3 gives 4..4 and is
				// dropped.
				if (posSpan.end > posSpan.start) {
					poss.add(posSpan);
				}
			} else if (qName.equals("text")) {
				// Character data may arrive in several chunks, so it is gathered until the text
				// element ends.
				currentChars = new StringBuilder();
			} else if (qName.equals("subcorpus")) {
				docDesc = atts.getValue("name");
				// With idCounter at 10, docID is "10", parID "11" and the counter ends at 12;
				// docOrder counts 1, 2, ... within the current lexical unit.
				docID = (idCounter++) + "";
				parID = (idCounter++) + "";
				docOrder = (++parCounter) + "";
			}

		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("annotationSet")) {
				// Reorder the layers...
				for (int i = 0; i < currentText.layers.size(); i++) {
					AnnotationLayer layer = currentText.layers.get(i);
					if (layer.label.equals("Target")) {
						currentText.layers.remove(i);
						if (!currentText.layers.isEmpty()
										&& currentText.layers.get(0).label.equals("NER")) {
							currentText.layers.add(1, layer);
						} else {
							currentText.layers.add(0, layer);
						}
					}
				}
				FrameNetAnnotationLayers.checkLayers(currentText);
				// Set annotationSetID, if null
				AnnotationLayer target = currentText.layers.get(0);
				if (target.getProperty(ID) == null) {
					target.setProperty("annotationSetID", (idCounter++) + "");
					target.setProperty(ID, idCounter++);
				}
				if (texts == null) {
					throw new UnsupportedOperationException("unimplemented");
				} else {
					texts.add(currentText);
				}
				currentText = null;
			} else if (qName.equals("layer")) {
				// Cleared so the next layer element searches for or creates its own layer.
				currentLayer = null;
			} else if (qName.equals("sentence")) {
				// nothing to do for sentence elements
			} else if (qName.equals("parts-of-speech")) {
				// Tokens are cut from currentChars, which holds characters only while a text
				// element is open, after sorting the POS spans by Span.NestingOrder so tokens and
				// tags share index order.
				Collections.sort(poss, Span.NestingOrder.instance());
				currentText.tokens = new String[poss.size()];
				currentText.poss = new String[poss.size()];
				for (int i = 0; i < poss.size(); i++) {
					Span span = poss.get(i);
					currentText.tokens[i] = currentChars.substring(span.start,
									span.end);
					currentText.poss[i] = span.label;
				}
			} else if (qName.equals("text")) {
				// Clearing the buffer makes characters outside text elements be ignored.
				currentText.text = currentChars.toString();
				currentChars = null;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (currentChars != null) {
				currentChars.append(new String(ch, start, length));
			}
		}

	}

	private static void checkCoreConsistency(AnnotationLayer layer, String frame, FrameNet fn) {
		Set<Set<String>> cores = fn.getCoreSets(frame);
		Set<Pair<String, String>> excludes = fn.getExcludes(frame);
		Set<Pair<String, String>> requires = fn.getRequires(frame);
		for (Set<String> coreSet : cores) {
			boolean found=false;
			for (Span span : layer.spans) {
				if(coreSet.contains(span.label)){
					found=true;
					break;
				}
			}
		}
		for (Span span : layer.spans) {
			for (Pair<String, String> exclude : excludes) {
				if (exclude.left.equals(span.label)) {
					for (Span span2 : layer.spans) {
						if(exclude.right.equals(span2.label)){
						}
					}
				}
			}
		}
		for (Span span : layer.spans) {
			for (Pair<String, String> require : requires) {
				if (require.left.equals(span.label)) {
					boolean found=false;
					for (Span span2 : layer.spans) {
						if(require.right.equals(span2.label)){
							found=true;
							break;
						}
					}
					if(!found){
						throw new RuntimeException(span.label+" requires "+require.right);
					}
				}
			}
		}
	}

	/**
	 * For each file name in args, parses the texts and requires every non-empty span to start on a
	 * non-whitespace character preceded by whitespace or text start, and to end on a
	 * non-whitespace character followed by whitespace or text end; in "the dog ran" span 4..7
	 * passes and 5..7 fails.
	 */
	public static void main(String[] args) {
		FrameNetLUAnnotation anno = FrameNetLUAnnotation.instance();
		AnnotatedText current = null;
		try {
			new FrameNet("/slask/fn13/frXML/frames.xml",
							"/slask/fn13/frXML/frRelation.xml", true);
			for (String fileName : args) {
				FileInputStream fis = new FileInputStream(fileName);
				try {
				for (AnnotatedText at : anno.createTexts(fis)) {
					current = at;
					System.out.println(at);
					for (Iterator<AnnotationLayer> layers = at.layers.iterator(); layers.hasNext();) {
						AnnotationLayer layer = layers.next();
						for (Span span : layer.spans) {
							// Empty spans, such as null instantiations at 0..0, have no characters
							// to check.
							if(span.start==span.end){
								continue;
							}
							if(Character.isWhitespace(at.text.charAt(span.start))){
								throw new RuntimeException("Whitespace at span start!");
							}
							if(span.start>0 && !Character.isWhitespace(at.text.charAt(span.start-1))){
								throw new RuntimeException("No whitespace before span start!");
							}
							if(Character.isWhitespace(at.text.charAt(span.end-1))){
								throw new RuntimeException("Whitespace at span end!");
							}
							if(span.end<at.text.length() && !Character.isWhitespace(at.text.charAt(span.end))){
								throw new RuntimeException("No whitespace after span end!");
							}
						}
					}
				}
				} finally {
					// Closes the stream even when a check throws.
					fis.close();
				}
			}
		} catch (Exception e) {
			// On any failure the last text reached, which may still be null, is printed with its
			// layers before the stack trace, and the remaining files are skipped.
			System.err.println(current);
			// Printing the layers is best effort; its own exceptions are ignored so the original
			// trace is still printed.
			try {
				RawXMLAnnotation.instance().printLayers(System.err, current);
			} catch (Exception se) {
			}
			e.printStackTrace();
		}
	}

}
