/*
 * Checks an XML string against its DTD and one extra rule: no eventChain element may hold more
 * than one event marked critical="yes". parse builds a validating SAX parser and passes this
 * object as the handler. startDocument resets the shared validity flag, startElement counts
 * critical events per chain and endElement judges each chain as it closes. The error callbacks and
 * any exception clear the flag, and parse returns it.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class FormalismChecker extends DefaultHandler {

  // False once a parse error or an event chain with several critical events is found.
  private boolean DocumentIsValid = true;
  private String tempStr;
  /**
   * Counts critical events since the last eventChain start tag; only the eventChain end tag reads
   * it.
   */
  private int criticalCount;

  public FormalismChecker() {
    super();
  }

  public void startDocument()
    throws SAXException {
    // The flag is reset here, so one checker can be reused for several parse calls.
    DocumentIsValid = true;
  }

  public void endDocument()
    throws SAXException {
  }

  public void startElement(String uri, String localName,
                           String qName, Attributes attributes)
    throws SAXException {
    if (qName.equals("eventChain")) {
      criticalCount = 0;
    } else if (qName.equals("event")) {
      // getValue returns null when the attribute is absent, and the constant-first equals below
      // then does not count it; only the exact lowercase "yes" counts.
      tempStr = attributes.getValue("critical");

      if ("yes".equals(tempStr))
        criticalCount++;
    }
  }

  public void endElement(String uri, String localName, String qName)
    throws SAXException {
    // Example: a chain whose events are marked yes, no, yes gives a count of 2, so the document
    // fails; a chain with a single yes passes.
    if (qName.equals("eventChain") && criticalCount > 1) {
      DocumentIsValid = false;
    }
  }

  public void characters(char ch[], int start, int length)
    throws SAXException {
  }

  public void ignorableWhitespace(char ch[], int start, int length)
    throws SAXException {
  }

  public void error(SAXParseException e)
    throws SAXException {
    // Validation errors from the DTD arrive here without stopping the parse, so the flag records
    // them and parsing goes on.
    DocumentIsValid = false;
  }

  public void fatalError(SAXParseException e)
    throws SAXException {
    DocumentIsValid = false;
  }

  public void processingInstruction(String target, String data)
    throws SAXException {
  }

  public void setDocumentLocator(Locator locator) {
  }

  public void warning(SAXParseException e)
    throws SAXException {
    System.err.println("Warning at line " + e.getLineNumber()
                       + ".\nDescription: " + e);
  }

  /**
   * Parse entire document at once. xml is xml string
   */
  public boolean parse(String xml) {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setValidating(true);
      factory.setNamespaceAware(false);
      // Turning off external general entities keeps the parser from fetching entity content from
      // outside the given string.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(new InputSource(new StringReader(xml)), this);
    } catch (Exception e) {
      // Any exception, including the one a fatal error raises, makes parse return false.
      DocumentIsValid = false;
    }

    return DocumentIsValid;
  }
}
