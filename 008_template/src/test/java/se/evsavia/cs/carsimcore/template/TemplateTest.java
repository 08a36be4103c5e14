/*
 * Builds an old-model Template with two objects, one collision and a scene location. It reads them
 * back through the iterators and checks where each part sits in the XML that toString writes.
 */
package se.evsavia.cs.carsimcore.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ListIterator;

import org.junit.jupiter.api.Test;

/** The old template as the template converter builds it: objects, scene and collisions. */
class TemplateTest {

    @Test
    void objectsSceneAndCollisionsAreKeptApart() {
        Template t = new Template();
        Car car = new Car(t);
        car.setIntroducedAs("car1");
        t.addObject(car);
        Truck truck = new Truck(t);
        t.addObject(truck);
        Collision c = new Collision(t);
        c.setActor(car);
        c.setVictim(truck);
        t.addCollision(c);
        t.getScene().setLocation("Lund");

        // The objects come back in the order they were added, and only those two.
        ListIterator objects = t.getObjectIterator();
        assertEquals(car, objects.next());
        assertEquals(truck, objects.next());
        assertFalse(objects.hasNext());
        ListIterator collisions = t.getCollisionIterator();
        Collision read = (Collision) collisions.next();
        assertEquals(car, read.getActor());
        assertEquals(truck, read.getVictim());
        assertFalse(collisions.hasNext());
        assertEquals("Lund", t.getScene().getLocation());

        String xml = t.toString();
        assertTrue(xml.contains("<!DOCTYPE Template SYSTEM \"file:template.dtd\">"), xml);
        int objectsAt = xml.indexOf("<Template_object>"), sceneAt = xml.indexOf("<Scene"),
            collisionsAt = xml.indexOf("<Template_collision>");
        // Requiring 0 < objectsAt puts the DOCTYPE before the body, and a missing element, at -1,
        // fails the order check.
        assertTrue(0 < objectsAt && objectsAt < sceneAt && sceneAt < collisionsAt, xml);
    }
}
