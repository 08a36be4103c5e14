/*
 * Parses one WSDL file with SAX and counts normalized word tokens in three histograms: one for
 * name and message attribute values, one for element text, and one for XML comments. makeXMLReader
 * attaches the comment handler, and the caller then sets a content handler that fills the other
 * two histograms. Every piece of text passes through splitCamelCase and then normalize before it
 * is counted. main runs the same steps on one path and prints all three histograms.
 */
package galsazo;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

import se.evsavia.cs.nlp.nlputils.core.Histogram;
import se.evsavia.cs.nlp.nlputils.core.IntObjPair;

public class WSDLReader {

    /**
     * Receives lexical events from the parser; only comment adds anything, and the other callbacks
     * are empty.
     */
    private static final class SAXCommentReader implements LexicalHandler {
	Histogram<String> commentHist;
	
	public SAXCommentReader(Histogram<String> comments) {
	    commentHist = comments;
	}

	public void startDTD(String s1, String s2, String s3) throws SAXException { }
	public void endDTD() throws SAXException { }
	public void startEntity(String s) throws SAXException { }
	public void endEntity(String s) throws SAXException { }
	public void startCDATA() throws SAXException { }
	public void endCDATA() throws SAXException { }
	public void comment(char[] text, int start, int length) throws SAXException {
	    String comment = new String(text, start, length);
	    //kills markup
	    comment = comment.replaceAll("<.*?>","");
	    comment = comment.trim();
	    // A comment made up only of whitespace or tags adds nothing; for example, "<b>x</b> y" is
	    // reduced to "x y".
	    if (!comment.equals("")) {
		for (String w : splitCamelCase( comment ))
		    commentHist.add(normalize( w ));
	    }
	}
    }

    private static final class WSDLParserCallback extends DefaultHandler {
	Histogram<String> idHist, cdataHist;
	
	public WSDLParserCallback(Histogram<String> identifiers, Histogram<String> cdata) {
	    idHist = identifiers;
	    cdataHist = cdata;
	}

	/**
	 * Only attributes whose local name is name or message are counted; element names and all other
	 * attributes are ignored.
	 */
	public void startElement(String namespace, String localname, String type, Attributes attributes) {
	    for (int i = 0; i < attributes.getLength(); i++) {
		String k = attributes.getLocalName(i);
		String v = attributes.getValue(i);
		if (k.equals("name")) {
		    for (String s : WSDLReader.splitCamelCase( v ))
			idHist.add(WSDLReader.normalize( s ));
		} else if (k.equals("message")) {
		    // strip prefix
		    String v2 = v.replaceFirst(".*?:", "");
		    // The non-greedy pattern drops everything up to and including the first colon, so
		    // tns:GetQuoteRequest becomes GetQuoteRequest and then get, quote and request.
		    for (String s : WSDLReader.splitCamelCase( v2 ))
			idHist.add(WSDLReader.normalize( s ));
		}
	    }
	}

	public void endElement(String namespace, String localname, String type) { }

	public void characters(char[] ch, int start, int len) {
	    String s = new String(ch, start, len);
	    // Element text gets the same non-greedy tag removal and trimming as comments before it is
	    // split.
	    s = s.replaceAll("<.*?>","");
	    s = s.trim();
	    if (!s.equals("")) {
		for (String w : splitCamelCase( s ))
		    cdataHist.add(normalize( w ));
	    }
	}
    }

    private static XMLReader makeXMLReader(Histogram<String> identifiers, Histogram<String> cdata, Histogram<String> comments) throws Exception {
	SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
	SAXParser saxParser = saxParserFactory.newSAXParser();
	XMLReader parser = saxParser.getXMLReader();
	
	/* disable loading external DTDs */
	try {
	    // All four settings share one try block, so if one of them fails, the ones after it (the
	    // comment handler included) are not set. The reader is still returned, and only a message
	    // is printed.
	    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
	    /* add a callback for COMMENT, etc */
	    parser.setProperty("http://xml.org/sax/properties/lexical-handler", new SAXCommentReader( comments ));
	    /* do not resolve external entities */
	    parser.setFeature("http://xml.org/sax/features/external-general-entities",false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        } catch (Exception e) {
	    System.err.println("could not set parser feature");
	}
	return parser;
    }

    public static ArrayList<String> splitCamelCase(String ident) {
	ArrayList<String> out = new ArrayList<String>();
	// first split words
	String[] ss = ident.split("(\\s|_)+");
	for (String s : ss) {
	    // don't split words in caps
	    if (s.toUpperCase().equals( s )) {
		out.add( s );
		continue;
	    }
	    // else split words
	    int len = s.length();
	    int index = 0;
	    // A letter or digit extends until the next uppercase letter or non-alphanumeric character,
	    // and any other character becomes a token by itself. So getHTTPResponse gives get, H, T,
	    // T, P, Response, and a.b gives a, ., b.
	    while (index < len) {
		int nextIndex = index+1;
		if (Character.isLetterOrDigit( s.charAt( index ) )) {
		    // we have a word or a number
		    while ((nextIndex < len) && !Character.isUpperCase(s.charAt(nextIndex)) && Character.isLetterOrDigit( s.charAt( nextIndex ) )) {
			++nextIndex;
		    }
		}
		out.add( s.substring( index, nextIndex ) );
		index = nextIndex;
	    }
	}
	return out;
    }

    /**
     * Port8080 becomes port0000, so tokens that differ only in their digits are counted as one.
     */
    public static String normalize(String s) {
	// map all digits to '0'
	s = s.replaceAll("[0-9]","0");
	// lowercase
	s = s.toLowerCase();
	return s;
    }

    /**
     * Any failure, including a missing file, is rethrown wrapped in a RuntimeException; cv catches
     * it and skips the file.
     */
    public static void processFile(String file, Histogram<String> identifiers, Histogram<String> cdata, Histogram<String> comments) {
	try {
	    XMLReader reader = WSDLReader.makeXMLReader( identifiers, cdata, comments );
	    reader.setContentHandler( new WSDLParserCallback( identifiers, cdata ) );
	    reader.parse( new InputSource( new FileInputStream( file ) ) );
	} catch (Exception e) {
	    throw new RuntimeException( e );
	}
    }

    /**
     * Prints each histogram's entries as left: right for the file named in argv[0]. Errors,
     * including a missing argument, only print a stack trace.
     */
    public static void main(String[] argv) {
	try {
	    Histogram<String> identifiers = new Histogram<String>();
	    Histogram<String> cdata = new Histogram<String>();
	    Histogram<String> comments = new Histogram<String>();
	    XMLReader reader = WSDLReader.makeXMLReader( identifiers, cdata, comments );
	    reader.setContentHandler( new WSDLParserCallback( identifiers, cdata ) );
	    reader.parse( new InputSource( new FileInputStream( argv[0] ) ) );
	    System.out.println("*** Identifiers:");
	    for (IntObjPair< String > p : identifiers.asSortedList())
		System.out.println(p.left + ": " + p.right);
	    System.out.println("*** CData:");
	    for (IntObjPair< String > p : cdata.asSortedList())
		System.out.println(p.left + ": " + p.right);
	    System.out.println("*** Comments:");
	    for (IntObjPair< String > p : comments.asSortedList())
		System.out.println(p.left + ": " + p.right);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
