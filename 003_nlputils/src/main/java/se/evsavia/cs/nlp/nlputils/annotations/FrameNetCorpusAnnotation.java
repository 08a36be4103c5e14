package se.evsavia.cs.nlp.nlputils.annotations;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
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

	private final static String ID = "ID";

	private final static FrameNetCorpusAnnotation instance = new FrameNetCorpusAnnotation();

	public static FrameNetCorpusAnnotation instance() { return instance; }

  private FrameNetCorpusAnnotation() { }

	private int idCounter;

	public List<AnnotatedText> createTexts(InputStream in) throws IOException {
		try {
			XMLReader reader = makeXMLReader();
			try {
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				System.err.println("could not set parser feature");
			}
			// do not resolve external entities
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				System.err.println("could not set parser feature");
			}
			XMLCallback callback = new XMLCallback();
			reader.setContentHandler(callback);
			reader.parse(new InputSource(in));		
			return callback.texts;
		}	catch(IOException e)	{
			throw e;
		} 
		catch(Exception e) {
			e.printStackTrace();
			throw new IOException("Couldn't parse!");
		}
	}

	@Override
	public AnnotatedText createLayers(InputStream in) throws IOException {
		throw new UnsupportedOperationException("Unsupported!");
	}

	private XMLReader makeXMLReader() throws SAXException, ParserConfigurationException {
		return SAXParserFactory.newInstance().newSAXParser().getXMLReader();

	}

	private final class XMLCallback extends DefaultHandler implements ContentHandler {
		ArrayList<AnnotatedText> texts;
		private String currentString;
		private String currentFrame;
		private String currentLU;
		private String currentStatus;
		private AnnotatedText currentText;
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

		XMLCallback() {
			texts = new ArrayList<AnnotatedText>();
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (qName.equals("sentence")) {
				currentText = new AnnotatedText();
				currentText.setProperty(ID, attributes.getValue(ID));

				currentText.setProperty("corpusName", corpusName);
				currentText.setProperty("corpusID", corpusID);
				currentText.setProperty("docDesc", docDesc);
				currentText.setProperty("docID", docID);
				currentText.setProperty("parID", parID);
				currentText.setProperty("docOrder", docOrder);
				
				}
			else if (qName.equals("text"))
				currentChars = new StringBuilder();
			else if (qName.equals("corpus")) {
				corpusName = attributes.getValue("name");
				corpusID = attributes.getValue(ID);
			}
			else if (qName.equals("document")) {
				docDesc = attributes.getValue("description");
				docID = attributes.getValue(ID);
			}
			else if (qName.equals("paragraph")) {
				parID = attributes.getValue(ID);
				docOrder = attributes.getValue("documentOrder");
			}
			else if (qName.equals("annotationSet")) {
				currentFrame = attributes.getValue("frameName");
				currentLU = attributes.getValue("luName");
				currentStatus = attributes.getValue("status");
				annSetID = attributes.getValue(ID);
				luID = attributes.getValue("lexUnitRef");
				frID = attributes.getValue("frameRef");
			}
			else if (qName.equals("layer")) {
				String name = attributes.getValue("name");
				if (name == null)
					throw new RuntimeException("no name for layer");
				String rankstr = attributes.getValue("rank");

				int rank = 0;
				if (rankstr != null)
					rankstr = rankstr.trim();
				if ((rankstr != null) && rankstr.length() > 0)
					rank = Integer.parseInt(rankstr);
				if (rank > 1) {
					// higher-ranked layers continue the most recent FE layer
					ListIterator<AnnotationLayer> lila = currentText.layers.listIterator(currentText.layers.size());
					while (lila.hasPrevious()) {
						AnnotationLayer layer = lila.previous();
						if (layer.label.equals("Target"))
							throw new RuntimeException("Rank is " + rank + ", found target before FE.");
						else if (layer.label.equals("FE")) {
							currentLayer = layer;
							break;
						}
					}
					if (currentLayer == null)
						throw new RuntimeException("Rank is " + rank + ", didn't find FE layer");
				}
				else {
					currentLayer = new AnnotationLayer();
					currentLayer.label = attributes.getValue("name");
					if (currentLayer.label.equals("Target")) {
						currentLayer.setProperty("frame", currentFrame);
						currentLayer.setProperty("lu", currentLU);
						currentLayer.setProperty("status", currentStatus);
						currentLayer.setProperty("annotationSetID", annSetID);
						currentLayer.setProperty("luID", luID);
						currentLayer.setProperty("frameID", frID);
					}
					else if (currentLayer.label.equals("NER")) {
						currentLayer.setProperty("annotationSetID", annSetID);
						currentLayer.setProperty("status", currentStatus);
					}
					currentLayer.setProperty(ID, attributes.getValue(ID));
					currentText.layers.add(currentLayer);
				}
			}
			else if (qName.equals("label")) {


				String labelName = attributes.getValue("name");
				if (labelName == null)
					throw new RuntimeException("no name for span");
				String start = attributes.getValue("start");
				String end = attributes.getValue("end");
				String itype = attributes.getValue("itype");

				int startn;
				int endn;

				if (start == null) {
					if (itype == null)
						throw new RuntimeException("Neither span nor itype declared!");
					startn = 0;
					endn = 0;
				}
				else {
					if (itype != null)
						throw new RuntimeException("Both span and itype declared!");
					startn = Integer.parseInt(start);
					endn = Integer.parseInt(end)+1;
				}
				Span span = new Span();
				span.id = attributes.getValue(ID);
				span.start = startn;
				span.end = endn;
				span.label = labelName;
				span.properties = new HashMap<String, Object>();
				if (itype != null) {
					span.properties.put("itype", itype);
				}
				if (currentLayer == null)
					throw new RuntimeException("currentLayer is null");
				currentLayer.spans.add(span);
			}
			else if (qName.equals("text"))
				currentChars = new StringBuilder();
		}

		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("annotationSet")) {
			}
			else if (qName.equals("layer"))
				currentLayer = null;
			else if (qName.equals("text")) {
				currentString = currentChars.toString();
				currentChars = null;
			}
			else if (qName.equals("sentence")) {
				currentText.text = currentString;
				texts.add(currentText);
				FrameNetAnnotationLayers.checkLayers(currentText);
				for (AnnotationLayer layer : currentText.layers)
					if (layer.getProperty(ID) == null)
						layer.setProperty(ID, "" + idCounter++);
				currentText = null;
			}
		}


		public void characters(char[] ch, int start, int length) {
			if (currentChars != null)
				currentChars.append(new String(ch, start, length));
		}
	}

	private static void checkCoreConsistency(AnnotationLayer layer, String frame, FrameNet frameNet) {

		Set<Set<String>> coreSets = frameNet.getCoreSets(frame);
		Set<Pair<String,String>> exclusions = frameNet.getExcludes(frame);
		Set<Pair<String,String>> requirements = frameNet.getRequires(frame);
		
		for (Set<String> coreSet : coreSets) {
			boolean ok = false;
			for (Span span : layer.spans) {
				if (coreSet.contains(span.label))
					ok = true;
			}
		}

		for (Span s1 : layer.spans) {
			for (Pair<String,String> exclusionPair : exclusions) {
				if (exclusionPair.left.equals(s1.label)) {
					for (Span s2 : layer.spans) {
						if (exclusionPair.right.equals(s2.label))
							;
					}
				}
			}
		}

		for (Span s1 : layer.spans) {
			for (Pair<String,String> requirementPair : requirements) {
				if (requirementPair.left.equals(s1.label)) {
					boolean found = false;
					for (Span s2 : layer.spans) {
						if (requirementPair.right.equals(s2.label)) {
							found = true;
						}
					}
					if (!found)
						throw new RuntimeException(s1.label + " requires " + requirementPair.right);
				}
			}
		}
	}


	@SuppressWarnings("unused")
	public static void main(String[] args) {
		FrameNetCorpusAnnotation fnCA = FrameNetCorpusAnnotation.instance();

		AnnotatedText t = null;
		try {
			FrameNet frameNet = new FrameNet("/slask/fn13/frXML/frames.xml", "/slask/fn13/frXML/frRelation.xml");

			for (String arg : args) {
				List<AnnotatedText> texts = fnCA.createTexts(new FileInputStream(arg));
				for (AnnotatedText text : texts)	{
					t = text;


					System.out.println(text);
				}
			}
		} catch (Exception e) {
			System.err.println(t);
			try { RawXMLAnnotation.instance().printLayers(System.err, t); } catch (Exception e2) { }
			e.printStackTrace();
		}
	}

	private static String escape(String s) {
		return s.
			replaceAll("&", "&amp;").
			replaceAll("\"", "&quot;").
			replaceAll("<", "&lt;").
			replaceAll(">", "&gt;");
	}

	private void printLayer(PrintWriter writer, AnnotationLayer layer, AnnotatedText text) throws IOException	{
		writer.print("                    <layer id=\"" + layer.getProperty(ID) + "\" name=\"" + layer.label + "\"");
		if (layer.label != null && layer.label.equals("FE")) {
			writer.print(" rank=\"" + 1 + "\"");
		}
		if (layer.spans.size() == 0) {
			writer.println("/>");
			return;
		}
		else	{
			writer.println(">");
		}
		writer.println("                      <labels>");
		for (Span span : layer.spans) {
			writer.print("                        <label ");
			writer.print("name=\"" + span.label + "\" ");
			writer.print("ID=\"" + span.id + "\" ");
			String comment = null;
			if (span.end > span.start) {
				writer.print("start=\"" + span.start + "\" ");
				writer.print("end=\"" + (span.end-1) + "\" ");
				comment = text.text.substring(span.start, span.end).replaceAll("--","\\\\-\\\\-");
			}
			Object o = span.getProperty("itype");
			if (o != null)
				writer.print("itype=\""+o+"\" ");
			writer.print("/>");	
			if (comment != null)
				writer.print(" <!-- " + comment + " -->");
			writer.println();
		}
		writer.println("                      </labels>");
		writer.println("                    </layer>");
	}

	@Override
	public void printLayers(PrintWriter writer, AnnotatedText text) throws IOException	{
		String sentenceID = (String)text.getProperty(ID);
		writer.println("            <sentence ID=\"" + sentenceID + "\">");
		writer.println("              <text>" + escape(text.text) + "</text>");
		writer.println("              <annotationSets>");
		writer.println("                <annotationSet ID=\"" + text.layers.get(0).getProperty("annotationSetID") + "\" status=\"" + text.layers.get(0).getProperty("status") + "\">");
		writer.println("                  <layers>");
		printLayer(writer, text.layers.get(0), text);
		writer.println("                  </layers>");
		writer.println("                </annotationSet>");
		// each frame annotation set is written as a group of seven layers
		for (int i = 1; i < text.layers.size(); i += 7) {
			AnnotationLayer layer = text.layers.get(i);
			String id = (String)layer.getProperty("annotationSetID");
			String frameName = (String)layer.getProperty("frame");
			if (frameName == null)
				continue;
			String luName = (String)layer.getProperty("lu");
			String status = (String)layer.getProperty("status");
			writer.print("                <annotationSet ID=\"" + id + "\" ");
			writer.print("status=\"" + status + "\" ");
			writer.print("frameName=\"" + frameName + "\" ");
			writer.print("luName=\"" + luName + "\" ");
			if (layer.getProperty("luID") != null)
				writer.print("lexUnitRef=\"" + layer.getProperty("luID") + "\" ");
			if (layer.getProperty("frameID") != null)
				writer.print("frameRef=\"" + layer.getProperty("frameID") + "\" ");
			writer.println(">");
			writer.println("                  <layers>");
			for (int j = i; j < i+7; j++)
				printLayer(writer, text.layers.get(j), text);
			writer.println("                  </layers>");
			writer.println("                </annotationSet>");
		}
		writer.println("              </annotationSets>");
		writer.println("            </sentence>");
		

	}

	public void printCorpusPreamble(PrintWriter writer, AnnotatedText text) {
		String corpusID = (String)text.getProperty("corpusID");
		String corpusName = (String)text.getProperty("corpusName");
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.println("<corpus ID=\"" + corpusID + "\" name=\"" + corpusName + "\" XMLCreated=\"" + new Date() + "\">");
		writer.println("  <documents>");
	}


	public void printDocumentPreamble(PrintWriter w, AnnotatedText text) {
		String docID = (String)text.getProperty("docID");
		String docDesc = (String)text.getProperty("docDesc");
		w.println("    <document ID=\"" + docID + "\" description=\"" + docDesc + "\">");
		w.println("      <paragraphs>");
	}

	public void printParagraphPreamble(PrintWriter w, AnnotatedText text) {
		String parID = (String)text.getProperty("parID");
		String docOrder = (String)text.getProperty("docOrder");
		w.println("        <paragraph ID=\"" + parID + "\" documentOrder=\"" + docOrder + "\">");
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
}
