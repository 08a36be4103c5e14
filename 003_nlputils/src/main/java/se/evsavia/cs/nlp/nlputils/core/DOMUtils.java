/*
 * Parses XML from a stream into a DOM document and serializes documents back, to a stream or to a
 * string, through a new indenting JAXP transformer on each call. Parse failures yield null rather
 * than an exception, while serialization failures surface as IOException or RuntimeException.
 */
package se.evsavia.cs.nlp.nlputils.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

// Reading and writing DOM documents (JAXP).
public class DOMUtils {

	private DOMUtils() {}

	// Null if the stream can't be parsed.
	public static Document readDocument(InputStream in, boolean validating) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(validating);
			DocumentBuilder b = f.newDocumentBuilder();
			// Any exception, including a parser configuration or I/O error, is caught below, so
			// callers must check for null.
			return b.parse(in);
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeDocument(Document doc, OutputStream out) throws IOException {
		try {
			newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			// Flushed but not closed; the caller owns the stream.
			out.flush();
		} catch (javax.xml.transform.TransformerException e) {
			throw new IOException(e);
		}
	}

	public static String treeToString(Document doc) {
		try {
			StringWriter w = new StringWriter();
			newTransformer().transform(new DOMSource(doc), new StreamResult(w));
			return w.toString();
		} catch (javax.xml.transform.TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	private static Transformer newTransformer() throws javax.xml.transform.TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		return t;
	}
}
