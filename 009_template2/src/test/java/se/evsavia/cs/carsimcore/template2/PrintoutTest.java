/*
 * Parses a fixed template2 document without a DOCTYPE and prints it with Printout, using the
 * template2 package as class prefix. It then checks the HTML for merged subclass chains,
 * attributes from every level, id links, wrapper names and escaping, and checks that the document
 * tree is unchanged.
 */
package se.evsavia.cs.carsimcore.template2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;
import se.evsavia.cs.carsim.autogenerator.domutils.Printout;

/** The HTML view of a template: model objects under their most specific class, wrappers, links. */
class PrintoutTest {

    /**
     * Two road objects and one impact event carry the ids that the links refer to; roadName holds
     * entity-escaped &, < and >.
     */
    private static final String XML = "<Template><Template_object>"
            + "<RoadObject id=\"RoadObject1\" introducedAs=\"car1\"><DynamicObject><Vehicle make=\"Volvo\"><Car/></Vehicle>"
            + "<DynamicObject_direction/></DynamicObject><RoadObject_position/></RoadObject>"
            + "<RoadObject id=\"RoadObject2\" introducedAs=\"lorry\"><DynamicObject><Vehicle><Truck/></Vehicle>"
            + "<DynamicObject_direction/></DynamicObject><RoadObject_position/></RoadObject>"
            + "</Template_object><Template_event>"
            + "<Event actor=\"RoadObject1\" id=\"Event1\"><TransitiveEvent victim=\"RoadObject2\"><Impact/></TransitiveEvent>"
            + "<Event_position/><Event_direction/><Event_time/></Event></Template_event>"
            + "<Scene><RoadConfig id=\"RoadConfig1\"><SimpleRoad roadName=\"Main &amp; &lt;Side&gt;\"><StraightRoad/>"
            + "<SideAttrs/><SideAttrs/></SimpleRoad></RoadConfig></Scene></Template>";

    @Test
    void printsTheModelAsNestedListsWithLinks() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(XML)));
        // A snapshot of the tree, compared after printing to show that nothing was changed.
        String before = DOMUtils.treeToString(doc);
        StringWriter out = new StringWriter();
        // The prefix ends in a dot, so an element name is appended directly to form a class name.
        Printout.printHTML(doc, "se.evsavia.cs.carsimcore.template2.", out);
        String html = out.toString();

        assertTrue(html.startsWith("<html>") && html.trim().endsWith("</html>"), html);
        // RoadObject > DynamicObject > Vehicle > Car shown once, with the attributes of all levels
        assertTrue(html.contains("<a name=\"RoadObject1\"></a><b>Car</b> RoadObject1"), html);
        assertTrue(html.contains("<li>introducedAs = car1</li>") && html.contains("<li>make = Volvo</li>"), html);
        // The chain Event > TransitiveEvent > Impact is shown as Impact, with the outer element's
        // id.
        assertTrue(html.contains("<b>Impact</b> Event1"), html);
        // references to ids are links; wrappers by their attribute part; text escaped
        assertTrue(html.contains("<li>actor = <a href=\"#RoadObject1\">RoadObject1</a></li>"), html);
        assertTrue(html.contains("<li>victim = <a href=\"#RoadObject2\">RoadObject2</a></li>"), html);
        // Template_object is shown as "object" and RoadObject_position as "position".
        assertTrue(html.contains("<i>object</i>") && html.contains("<i>position</i>"), html);
        // The parsed value "Main & <Side>" is escaped again in the output.
        assertTrue(html.contains("roadName = Main &amp; &lt;Side&gt;"), html);
        assertEquals(before, DOMUtils.treeToString(doc));
    }
}
