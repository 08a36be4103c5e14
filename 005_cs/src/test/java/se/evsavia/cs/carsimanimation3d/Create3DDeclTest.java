package se.evsavia.cs.carsimanimation3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.AnimationObjectDeclaration;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.TrajectoryPoint;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimplanner2.Plan;
import se.evsavia.cs.carsimplanner2.Templates;

/** The animation declared from a searched plan: roads, environment, and where a collision leaves the vehicles. */
class Create3DDeclTest {

    @Test
    void collidingVehiclesStopTouchingAtTheirSizesOnTheDeclaredScene() {
        Template template = new Template(Templates.crossroadImpact());
        Plan plan = new Plan(template);
        plan.search();
        AnimationDeclaration dcl = Create3DDecl.create(plan, new Translator(template.getScene().getRoadConfiguration()));

        Map<String, AnimationObjectDeclaration> byLabel = new HashMap<String, AnimationObjectDeclaration>();
        for (AnimationObjectDeclaration o : dcl.objectDecls) {
            byLabel.put(o.label, o);
        }
        assertEquals("Car", byLabel.get("car1").modelName);
        assertEquals("Truck", byLabel.get("lorry").modelName);
        assertTrue(byLabel.get("car1").trackable && byLabel.get("lorry").trackable);
        // a crossroad is two roads, each labelled with its name; a rural scene has grass and a rural backdrop
        assertEquals("Road", byLabel.get("Main St").modelName);
        assertNotNull(byLabel.get("Side Rd"));
        assertEquals(4, dcl.objectDecls.length);
        assertEquals("rural", dcl.backdrop);
        assertEquals("grass", dcl.ground);

        // both stop where their footprints (sizes.xml: car 4 x 2, truck 8 x 2.5) first touch:
        // distance = half diagonal of the car + half diagonal of the truck
        TrajectoryPoint[] car = byLabel.get("car1").trajectory.points;
        TrajectoryPoint[] truck = byLabel.get("lorry").trajectory.points;
        TrajectoryPoint c = car[car.length - 1], t = truck[truck.length - 1];
        double expected = Math.sqrt(4 * 4 / 4.0 + 2 * 2 / 4.0) + Math.sqrt(8 * 8 / 4.0 + 2.5 * 2.5 / 4.0);
        assertEquals(expected, Math.hypot(c.x - t.x, c.z - t.z), 1e-3);
        assertEquals(c.x, car[car.length - 2].x);
        assertEquals(c.z, car[car.length - 2].z);
    }
}
