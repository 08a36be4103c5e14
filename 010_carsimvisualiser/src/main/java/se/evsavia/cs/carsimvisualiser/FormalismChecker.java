/*
 * Checks an XML accident description for errors without building anything: it runs a validating
 * SAX parse of a string with itself as the handler. SAX calls startElement and endElement in
 * document order, and these share criticalCount, which is reset when an eventChain opens and
 * tested when it closes. A chain holding more than one event marked critical="yes" therefore fails
 * the check. Parser errors, fatal errors and caught exceptions also clear the validity flag that
 * parse returns, while warnings are only printed.
 */
package se.evsavia.cs.carsimvisualiser;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class FormalismChecker extends DefaultHandler { 
    
    /**
     * Reset to true by startDocument, so one checker can be reused for several parses; any error
     * handler or the catch in parse can clear it.
     */
    private boolean DocumentIsValid = true;
    private String tempStr;
    private int criticalCount;
    
    
    // Event methods
    public void startDocument () throws org.xml.sax.SAXException {
        DocumentIsValid = true;
    }
    
    public void endDocument () throws org.xml.sax.SAXException {
    }
    
    public void startElement (String nsURI, String strippedName, String tagName, Attributes attributes) throws org.xml.sax.SAXException {
        if (tagName.equals ("eventChain")) {
            criticalCount = 0;
        }
        else if (tagName.equals ("event")) {
            // "yes".equals keeps a missing attribute (null) from throwing, so such an event simply
            // counts as not critical.
            tempStr = attributes.getValue("critical");
            if ("yes".equals(tempStr)) {
                criticalCount++;
            }
        }
    }
    
    public void endElement (String nsURI, String strippedName, String tagName) throws org.xml.sax.SAXException {
        if (tagName.equals ("eventChain")) {
            // Example: a chain with two critical events leaves the count at 2, so the message is
            // shown and the check fails; zero or one passes.
            if (criticalCount > 1) {
                Messenger.message("Only 1 critical event allowed in an event chain\n");
                DocumentIsValid = false;
            }
        }
    }
    
    public void characters (char[] buf, int offset, int len) throws org.xml.sax.SAXException {
    }
    
    public void ignorableWhitespace (char[] buf, int offset, int len) throws org.xml.sax.SAXException {
    }
    
    public void error (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        Messenger.message(
            "Error at line " + exception.getLineNumber() + ".\n" +
            "Description: " + exception);
        
        DocumentIsValid = false;
    }
    
    public void fatalError (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        Messenger.message(
            "Fatal error at line " + exception.getLineNumber()+".\n" +
            "Description: " + exception);
        
        DocumentIsValid = false;
    }
    
    public void processingInstruction (String target, String data) throws org.xml.sax.SAXException {
    }
    
    public void setDocumentLocator (org.xml.sax.Locator loc) {
    }
    
    public void warning (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // Warnings only go to standard error and leave the result unchanged.
        System.err.println(
            "Warning at line " + exception.getLineNumber()+".\n" +
            "Description: " + exception);
    }
    
    
    /**
     * Returns true only if no error, fatal error or critical-event violation was reported. An
     * exception caught here is shown and makes the result false.
     */
    public boolean parse(String text) {
        SAXParserFactory factory;
        try {
            factory = SAXParserFactory.newInstance();
            // Validating mode makes the parser report document-type violations through error(),
            // which marks the document invalid.
            factory.setValidating (true);
            factory.setNamespaceAware (false);
            // With this feature off, external general entities are not included in the parsed
            // content.
            factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = factory.newSAXParser();
            parser.parse (new InputSource(new StringReader(text)), this);
        }
        catch (Exception ex) {
            Messenger.message("Exception: " + ex);
            DocumentIsValid = false;
        }
        
        return DocumentIsValid;
    }
}
