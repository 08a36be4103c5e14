/*
 * Exercises DOMUtils as used for the client protocol: writing a request to UTF-8 bytes with its
 * DOCTYPE, reading a reply or a broken reply from a stream, the index bookkeeping of ChildIterator
 * after a removal, and findNodeById on a tree that has changed.
 */
package se.evsavia.cs.carsim.autogenerator.domutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The protocol's documents: what the client sends and how it reads a reply. */
class DOMUtilsTest {

    @Test
    void requestBytesAreUtf8AndKeepTheDoctype() {
        Document doc = DOMUtils.createDocument("Request", "file:protocol.dtd");
        doc.getDocumentElement().setAttribute("languageModule", "Svenska");
        // The text mixes non-ASCII letters with &, < and >, to test both encoding and escaping.
        doc.getDocumentElement().appendChild(doc.createTextNode("Bilen körde på älgen & <lastbilen>."));

        // Decoding as UTF-8 must give back the Swedish letters, which holds only if the bytes
        // really are UTF-8.
        String xml = new String(DOMUtils.documentToXMLBytes(doc, null), StandardCharsets.UTF_8);
        assertTrue(xml.contains("encoding=\"UTF-8\""), xml);
        assertTrue(xml.contains("<!DOCTYPE Request SYSTEM \"file:protocol.dtd\">"), xml);
        assertTrue(xml.contains("Bilen körde på älgen &amp; &lt;lastbilen&gt;."), xml);
    }

    @Test
    void replyWithoutDoctypeIsReadFromAStream() {
        // No DOCTYPE; the Template text is entity-escaped, and a newline separates the two
        // elements.
        byte[] reply = ("<Reply><Template>&lt;Template/&gt;</Template>\n"
                + "<AuxiliaryData>älg</AuxiliaryData></Reply>").getBytes(StandardCharsets.UTF_8);
        Document doc = DOMUtils.readDocument(new ByteArrayInputStream(reply));
        assertNotNull(doc);
        // firstChild returns the Template element.
        Element template = (Element) DOMUtils.firstChild(doc.getDocumentElement());
        // The entities are decoded, so the node value is the literal markup.
        assertEquals("<Template/>", template.getFirstChild().getNodeValue());
        // nextSibling skips the newline text node; the newline's text content would not equal
        // "älg".
        assertEquals("älg", DOMUtils.nextSibling(template).getTextContent());
    }

    @Test
    void brokenReplyGivesNull() {
        // An unterminated document yields null instead of an exception.
        assertNull(DOMUtils.readDocument(new ByteArrayInputStream("<Reply><Template>".getBytes())));
    }

    @Test
    void removingWhatPreviousReturnedKeepsTheIndices() {
        Document doc = DOMUtils.readDocument(new ByteArrayInputStream("<r><a/> <b/> <c/></r>".getBytes()));
        // Each child node maps to its name; getDOMNode is not exercised here.
        ChildIterator it = new ChildIterator(doc.getDocumentElement()) {
            public Object createObject(Node node) { return node.getNodeName(); }
            public Node getDOMNode(Object o) { return null; }
        };
        // After two next calls the cursor is past b. previous returns b, and remove deletes it,
        // leaving a at 0 and c next, as the assertions trace. The whitespace between elements is
        // not counted.
        it.next();
        it.next();
        assertEquals("b", it.previous());
        it.remove();
        assertEquals(1, it.nextIndex());
        assertEquals(0, it.previousIndex());
        assertEquals("c", it.next());
    }

    @Test
    void aRemovedOrRenamedNodeIsNoLongerFoundById() {
        Document doc = DOMUtils.readDocument(new ByteArrayInputStream("<r><a id=\"x1\"/><b id=\"x2\"/></r>".getBytes()));
        Element root = doc.getDocumentElement();
        Node a = DOMUtils.findNodeById(root, "x1");
        root.removeChild(a);
        // The lookup reads the live tree, so a removed node is gone.
        assertNull(DOMUtils.findNodeById(root, "x1"));
        Element b = (Element) DOMUtils.findNodeById(root, "x2");
        b.setAttribute("id", "x3");
        // After renaming, the old id finds nothing.
        assertNull(DOMUtils.findNodeById(root, "x2"));
    }
}
