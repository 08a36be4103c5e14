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

/** The protocol's documents: what the client sends and how it reads a reply. */
class DOMUtilsTest {

    @Test
    void requestBytesAreUtf8AndKeepTheDoctype() {
        Document doc = DOMUtils.createDocument("Request", "file:protocol.dtd");
        doc.getDocumentElement().setAttribute("languageModule", "Svenska");
        doc.getDocumentElement().appendChild(doc.createTextNode("Bilen körde på älgen & <lastbilen>."));

        String xml = new String(DOMUtils.documentToXMLBytes(doc, null), StandardCharsets.UTF_8);
        assertTrue(xml.contains("encoding=\"UTF-8\""), xml);
        assertTrue(xml.contains("<!DOCTYPE Request SYSTEM \"file:protocol.dtd\">"), xml);
        assertTrue(xml.contains("Bilen körde på älgen &amp; &lt;lastbilen&gt;."), xml);
    }

    @Test
    void replyWithoutDoctypeIsReadFromAStream() {
        byte[] reply = ("<Reply><Template>&lt;Template/&gt;</Template>\n"
                + "<AuxiliaryData>älg</AuxiliaryData></Reply>").getBytes(StandardCharsets.UTF_8);
        Document doc = DOMUtils.readDocument(new ByteArrayInputStream(reply));
        assertNotNull(doc);
        Element template = (Element) DOMUtils.firstChild(doc.getDocumentElement());
        assertEquals("<Template/>", template.getFirstChild().getNodeValue());
        assertEquals("älg", DOMUtils.nextSibling(template).getTextContent());
    }

    @Test
    void brokenReplyGivesNull() {
        assertNull(DOMUtils.readDocument(new ByteArrayInputStream("<Reply><Template>".getBytes())));
    }
}
