/*
 * Reads the command-line options, parses the specification file named by -file with a
 * DTD-validating DOM parser, and hands the resulting document with the two optional destination
 * paths to Generator.generate(). Any failure in parsing or generation prints a stack trace and
 * exits with status 1.
 */
package se.evsavia.cs.carsim.autogenerator;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Autogenerator {
	
	private static void usage() {
		System.err.println("Usage: java -jar autogenerator.jar -file file [-dtddest path] [-javadest path]");
		System.exit(1);
	}

	public static void main(String[] args) {
		String file = null;
		String dtdDest = null;
		String javaDest = null;
		// Fewer than two arguments cannot hold even "-file file".
		if (args.length < 2)
			usage();
		try {
			for (int i = 0; i < args.length; i++) {
				// Each option consumes the following argument through ++i; a trailing option with
				// no value throws ArrayIndexOutOfBoundsException, which the catch below turns into
				// the usage message.
				if (args[i].equals("-file"))
					file = args[++i];
				else if (args[i].equals("-dtddest"))
					dtdDest = args[++i];
				else if (args[i].equals("-javadest"))
					javaDest = args[++i];
				else 
					usage();
			}
		} catch (Exception e) {
			usage();
		}
		// Only -file is required; dtdDest and javaDest may still be null when passed to Generator.
		if (file == null)
			usage();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A one-element array lets the anonymous handler record an error, since a captured
			// local must be final.
			final SAXParseException[] invalid = new SAXParseException[1];
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					System.err.println(e);
				}
				public void error(SAXParseException e) {
					System.err.println(e);
					// Only the first error is kept for rethrowing, but every error is printed.
					if (invalid[0] == null)
						invalid[0] = e;
				}
				// Fatal errors, such as malformed XML, stop the parse at once and reach the catch
				// below.
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			Document doc = builder.parse(new File(file));
			// A specification that declares no DTD has nothing to be validated against.
			if (invalid[0] != null && doc.getDoctype() != null)
				throw invalid[0];
			new Generator(doc, dtdDest, javaDest).generate();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

}
