/*
 * validate swaps the document's file:template.dtd reference for the class path location of
 * template.dtd. It then parses with a validating DOM parser whose handler throws on errors and
 * fatal errors and ignores warnings. accident builds a small model through the old template
 * classes, whose toString output is validated as it is and again with one attribute value broken.
 */
package se.evsavia.cs.carsimcore.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** template.dtd on the class path describes the documents the old template model writes. */
class TemplateDtdTest {

    static void validate(String xml) throws Exception {
        String dtd = TemplateDtdTest.class.getClassLoader().getResource("template.dtd").toString();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(true);
        DocumentBuilder b = f.newDocumentBuilder();
        // Without throwing here, a validating parser only reports validity errors and goes on
        // parsing.
        b.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {}
            public void error(SAXParseException e) throws SAXException { throw e; }
            public void fatalError(SAXParseException e) throws SAXException { throw e; }
        });
        // The first match of the system id is replaced by the resource URL, so the parser can load
        // the DTD.
        b.parse(new InputSource(new StringReader(xml.replaceFirst("file:template.dtd", dtd))));
    }

    /**
     * car1 heads north and drives forward into the rear of a truck, on a straight road with both
     * side attributes and road attributes set.
     */
    static Template accident() {
        Template t = new Template();
        Car car = new Car(t);
        car.setIntroducedAs("car1");
        car.setInitDirection(CompassDirection.getValue("north"));
        car.addEvent(new DrivingForward(t));
        t.addObject(car);
        Truck truck = new Truck(t);
        t.addObject(truck);
        Collision c = new Collision(t);
        c.setActor(car);
        c.setVictim(truck);
        c.setVictimSide(Side.getValue("rear"));
        t.addCollision(c);
        StraightRoad road = new StraightRoad(t);
        road.setLeftAttrs(new SideAttrs(t));
        road.setRightAttrs(new SideAttrs(t));
        road.setRoadAttrs(new RoadAttrs(t));
        t.getScene().setRoadConfiguration(road);
        return t;
    }

    @Test
    void theModelsDocumentsValidate() throws Exception {
        validate(accident().toString());
    }

    @Test
    void aBrokenDocumentIsRejected() {
        // The value is swapped for one the test expects the DTD to reject; the exception message
        // must name the attribute.
        String xml = accident().toString().replace("victimSide=\"rear\"", "victimSide=\"roof\"");
        SAXParseException e = assertThrows(SAXParseException.class, () -> validate(xml));
        assertEquals(true, e.getMessage().contains("victimSide"), e.getMessage());
    }
}
