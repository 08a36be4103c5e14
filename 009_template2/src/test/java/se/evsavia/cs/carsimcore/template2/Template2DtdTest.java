/*
 * Builds a template through the template2 model: a car heading north, a truck, a tree, an impact
 * of the car's front on the truck, and a crossroad of two straight roads in an urban scene. It
 * then parses toString's output with a validating SAX parser against template2.dtd from the class
 * path, expecting no validity errors.
 */
package se.evsavia.cs.carsimcore.template2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/** template2.dtd describes the documents the template2 classes write. */
class Template2DtdTest {

    @Test
    void templateBuiltThroughTheModelIsValid() throws Exception {
        Template t = new Template();
        Car car = new Car(t);
        car.setIntroducedAs("car1");
        // The car's heading is given as an absolute compass direction.
        AbsoluteDirection north = new AbsoluteDirection(t);
        north.setCompassDirection(CompassDirection.NORTH);
        car.addDirection(north);
        t.addObject(car);
        Truck truck = new Truck(t);
        t.addObject(truck);
        t.addObject(new Tree(t));
        Impact impact = new Impact(t);
        impact.setActor(car);
        impact.setVictim(truck);
        impact.setActorSide(Side.FRONT);
        t.addEvent(impact);
        Crossroad crossroad = new Crossroad(t);
        StraightRoad main = new StraightRoad(t);
        main.setRoadName("Main St");
        crossroad.addRoad(main);
        // The second road has no name, so an optional attribute is left out.
        crossroad.addRoad(new StraightRoad(t));
        t.getScene().setRoadConfiguration(crossroad);
        t.getScene().setEnvironment(Environment.URBAN);

        String dtd = getClass().getClassLoader().getResource("template2.dtd").toString();
        // The dot is escaped because replaceFirst reads its first argument as a regular
        // expression.
        String xml = t.toString().replaceFirst("file:template2\\.dtd", dtd);
        final List<String> errors = new ArrayList<String>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        // Only recoverable validity errors are collected; DefaultHandler ignores warnings and
        // throws on fatal errors.
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            public void error(SAXParseException e) {
                errors.add(e.getMessage());
            }
        });
        // Comparing with "[]" shows any error messages on failure, with the XML as the message.
        assertEquals("[]", errors.toString(), xml);
    }
}
