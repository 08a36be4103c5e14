/*
 * Tests the path from a template2 XML document to the older template model and the AWT simulation
 * window. doc and event build documents as strings, always with a car as RoadObject1 and a truck
 * as RoadObject2 on a straight road. The two visualise tests run VisualiseXML end to end, capture
 * System.out and then find the window by its title. The two converter tests call
 * TemplateConverter.convertNewTemplate directly, after resolved has pointed the DOCTYPE at the DTD
 * on the test class path.
 */
package se.evsavia.cs.carsimvisualiser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ListIterator;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.carsimcore.template.Car;
import se.evsavia.cs.carsimcore.template.ChangeLane;
import se.evsavia.cs.carsimcore.template.Collision;
import se.evsavia.cs.carsimcore.template.DrivingForward;
import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimcore.template.Overtake;
import se.evsavia.cs.carsimcore.template.StraightRoad;
import se.evsavia.cs.carsimcore.template.Template;
import se.evsavia.cs.carsimcore.template.Truck;

/** The old visualiser's entry: a template2 document converted to the old template and shown in the AWT window. */
class OldVisualiserTest {

    /**
     * The two road objects always come in this order, so tests take them by position from the
     * object iterator. events is inserted raw, so it must already be well-formed markup.
     */
    static String doc(String events) {
        return "<!DOCTYPE Template SYSTEM \"file:template2.dtd\">\n<Template><Template_object>"
            + "<RoadObject id=\"RoadObject1\" introducedAs=\"car\"><DynamicObject><Vehicle><Car/></Vehicle>"
            + "<DynamicObject_direction/></DynamicObject><RoadObject_position/></RoadObject>"
            + "<RoadObject id=\"RoadObject2\" introducedAs=\"truck\"><DynamicObject><Vehicle><Truck/></Vehicle>"
            + "<DynamicObject_direction/></DynamicObject><RoadObject_position/></RoadObject>"
            + "</Template_object><Template_event>" + events + "</Template_event>"
            + "<Scene><RoadConfig id=\"RoadConfig1\"><SimpleRoad><StraightRoad/><SideAttrs/><SideAttrs/></SimpleRoad>"
            + "</RoadConfig></Scene></Template>";
    }

    /**
     * actor and id go into attributes unescaped. body names the event kind, and the empty
     * position, direction and time elements always follow it.
     */
    static String event(String id, String actor, String body) {
        return "<Event actor=\"" + actor + "\" id=\"" + id + "\">" + body
            + "<Event_position/><Event_direction/><Event_time/></Event>";
    }

    /**
     * Both vehicles first drive forward, then the car impacts the truck. The later tests derive
     * their variants from this document by string replacement.
     */
    static final String IMPACT = doc(event("Event1", "RoadObject1", "<DrivingForward/>")
        + event("Event2", "RoadObject2", "<DrivingForward/>")
        + event("Event3", "RoadObject1", "<TransitiveEvent victim=\"RoadObject2\"><Impact/></TransitiveEvent>"));

    /**
     * Only the first DTD reference is replaced, with the class path URL of template2.dtd, so the
     * converter's parser can load the DTD by that URL.
     */
    static String resolved(String xml) {
        return xml.replaceFirst("file:template2.dtd",
            OldVisualiserTest.class.getClassLoader().getResource("template2.dtd").toString());
    }

    @Test
    void visualiseOpensTheSimulationWindow() {
        // The real System.out is restored in finally, so a failing visualise leaves later output
        // uncaptured. The capturing stream autoflushes, so printed holds all output before it is
        // read.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new VisualiseXML(IMPACT).visualise();
        } finally {
            System.setOut(out);
        }
        // on a straight road both head east: the car drives into the truck's rear
        assertTrue(printed.toString().contains("Victimside: Side = REAR"), printed.toString());
        // This keeps the last visible frame whose title starts with "Simulation".
        Frame sim = null;
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && f.getTitle().startsWith("Simulation"))
                sim = f;
        try {
            // The window must be open and idle after visualise returns. It is disposed in finally
            // so it does not outlive the test.
            assertEquals("Simulation [idle]", sim.getTitle());
        } finally {
            sim.dispose();
        }
    }

    @Test
    void otherScenesAndObjectsFindTheirTexturesAndModels() {
        // The tree markup replaces the truck's whole DynamicObject in the second document, which
        // turns the victim into a static obstacle.
        String tree = "<StaticObject><Obstacle><VerticalObstacle><Tree/></VerticalObstacle></Obstacle></StaticObject>";
        // The first document swaps the truck for a bus and sets rainy, dark and urban scene
        // attributes. The second has a motorcycle impact the tree in a snowy mountainous scene.
        // The non-greedy regex stops at the first closing DynamicObject, the truck's own.
        String[] docs = {
            IMPACT.replace("<Truck/>", "<Bus/>")
                .replace("<Scene>", "<Scene weather=\"rainy\" light=\"dark\" environment=\"urban\">"),
            doc(event("Event1", "RoadObject1", "<DrivingForward/>")
                + event("Event2", "RoadObject1", "<TransitiveEvent victim=\"RoadObject2\"><Impact/></TransitiveEvent>"))
                .replace("<Car/>", "<Motorcycle/>")
                .replaceFirst("<DynamicObject><Vehicle><Truck/>.*?</DynamicObject>", tree)
                .replace("<Scene>", "<Scene weather=\"snowy\" environment=\"mountainous\" roadCondition=\"snowy\">") };
        PrintStream out = System.out;
        // Each document gets a fresh buffer, so one run's messages cannot satisfy or fail the next
        // document's checks.
        for (String xml : docs) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                new VisualiseXML(xml).visualise();
            } finally {
                System.setOut(out);
            }
            Frame sim = null;
            for (Frame f : Frame.getFrames())
                if (f.isVisible() && f.getTitle().startsWith("Simulation"))
                    sim = f;
            // The window is disposed before the assertions, so a failing check still closes it.
            sim.dispose();
            // Output must show at least one VRML load under models/ and no message containing
            // "failed.", so each document's textures and models must load.
            assertTrue(printed.toString().contains("Attempt to load vrml file <models/"), printed.toString());
            assertFalse(printed.toString().contains("failed."), printed.toString());
        }
    }

    @Test
    void anImpactBecomesACollisionWithADriveTowardsItForBothParties() {
        Template t = TemplateConverter.convertNewTemplate(resolved(IMPACT));
        assertTrue(t.getScene().getRoadConfiguration() instanceof StraightRoad);
        ListIterator objects = t.getObjectIterator();
        // The car and the truck are the first and second objects, in document order.
        DynamicObject car = (DynamicObject) objects.next(), truck = (DynamicObject) objects.next();
        assertTrue(car instanceof Car && truck instanceof Truck);
        Collision c = (Collision) t.getCollisionIterator().next();
        assertEquals(car, c.getActor());
        assertEquals(truck, c.getVictim());
        // The car's events are its Event1 drive, then a DrivingForward tied to the collision, and
        // nothing more, so the Impact became a drive towards the collision.
        ListIterator carEvents = car.getEventIterator();
        assertTrue(carEvents.next() instanceof DrivingForward);
        DrivingForward towards = (DrivingForward) carEvents.next();
        assertEquals(c, towards.getCollision());
        assertFalse(carEvents.hasNext());
        // The truck's first event, its own drive, is skipped. The second must be a drive tied to
        // the same collision.
        ListIterator truckEvents = truck.getEventIterator();
        truckEvents.next();
        assertEquals(c, ((DrivingForward) truckEvents.next()).getCollision());
    }

    @Test
    void overtakeAndAvoidAreCarriedOverAfterAFirstDrive() {
        // Neither road object has a DrivingForward event of its own here.
        Template t = TemplateConverter.convertNewTemplate(resolved(doc(
            event("Event1", "RoadObject1", "<TransitiveEvent victim=\"RoadObject2\"><Overtake/></TransitiveEvent>")
            + event("Event2", "RoadObject2", "<TransitiveEvent victim=\"RoadObject1\"><Avoid/></TransitiveEvent>"))));
        ListIterator objects = t.getObjectIterator();
        DynamicObject car = (DynamicObject) objects.next(), truck = (DynamicObject) objects.next();
        ListIterator carEvents = car.getEventIterator();
        // The converter puts a DrivingForward before the Overtake.
        assertTrue(carEvents.next() instanceof DrivingForward, "a first DrivingForward is put in front");
        // The overtaken vehicle is the event's victim, the truck.
        assertEquals(truck, ((Overtake) carEvents.next()).getVehicle());
        ListIterator truckEvents = truck.getEventIterator();
        assertTrue(truckEvents.next() instanceof DrivingForward);
        // The truck's Avoid arrives as a ChangeLane after its prepended drive.
        assertTrue(truckEvents.next() instanceof ChangeLane);
        // No Impact means no collision.
        assertFalse(t.getCollisionIterator().hasNext());
    }
}
