/*
 * Each test builds a small template2 document with the Templates helpers and checks a different
 * part of the planner. The parts are the constraint array a Plan derives from events and times,
 * the result of Plan.search, the limit on static objects, the event ordering computed by
 * PositionSetter.happensAfter, and the headings chosen by DirectionLabeller. Only one test calls
 * search; the others inspect what the Plan constructor, or the static helpers, produce from the
 * template alone.
 */
package se.evsavia.cs.carsimplanner2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.evsavia.cs.carsimplanner2.Templates.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.Event;
import se.evsavia.cs.carsimcore.template2.Template;

/** The planner's rules: constraints from events and times, static slots, and the search. */
class PlanTest {

    @Test
    void impactPairCollidesAndEveryOtherPairMustNot() {
        // Three vehicles give three pairs, (1,2), (1,3) and (2,3), and the single impact makes
        // vehicle 1 hit vehicle 2.
        Plan plan = new Plan(template(vehicle(1, "car1", "Car", "north") + vehicle(2, "lorry", "Truck", "east")
                + vehicle(3, "van", "Van", "south"), event(1, 1, impact(2), ""), "rural", CROSSROAD));

        // Holds the last Collide seen; the second loop reads its trajectories, so the test relies
        // on the array holding a Collide.
        Collide collide = null;
        int noCollides = 0;
        for (Constraint c : plan.constraints) {
            if (c instanceof Collide) {
                collide = (Collide) c;
            } else if (c instanceof NoCollide) {
                noCollides++;
            }
        }
        // the colliding pair has no NoCollide, in either order; the other two pairs have one each
        assertEquals(2, noCollides, Arrays.toString(plan.constraints));
        for (Constraint c : plan.constraints) {
            if (c instanceof NoCollide) {
                NoCollide n = (NoCollide) c;
                // Trajectories are compared by identity, so a NoCollide naming the colliding pair
                // in either order fails the test.
                assertFalse((n.t1 == collide.t1 && n.t2 == collide.t2) || (n.t1 == collide.t2 && n.t2 == collide.t1));
            }
        }
    }

    @Test
    void searchSatisfiesEveryConstraintOfTheCrossroadImpact() {
        Plan plan = new Plan(new Template(crossroadImpact()));
        // The constraints are checked only after search, through nViolated, which must be 0 for
        // each.
        plan.search();

        for (Constraint c : plan.constraints) {
            assertEquals(0, c.nViolated(), c.toString());
        }
        // One trajectory per vehicle: car1 and the lorry give 2.
        assertEquals(2, plan.trajectories.length);
    }

    @Test
    void staticObjectsTakeFourSlotsOrFiveOnATwoWayRoad() {
        String car = vehicle(1, "car1", "Car", "north");
        String fiveTrees = tree(2) + tree(3) + tree(4) + tree(5) + tree(6);

        // Five trees at a crossroad must fail in the constructor with this exact message.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new Plan(template(car + fiveTrees, "", "rural", CROSSROAD)));
        assertEquals("Too many static objects!", e.getMessage());
        // Four trees fit at the crossroad; the test only needs construction to succeed.
        new Plan(template(car + tree(2) + tree(3) + tree(4) + tree(5), "", "rural", CROSSROAD));
        // a straight road carries two directions, which frees one more slot
        new Plan(template(car + fiveTrees, "", "rural", STRAIGHT));
        // Six trees on the straight road exceed its five slots.
        assertThrows(RuntimeException.class, () -> new Plan(template(car + fiveTrees + tree(7), "", "rural", STRAIGHT)));
    }

    @Test
    void overtakeAndARelativeImpactBecomeOrderedConstraintsAndStopIsLeftOut() {
        String after1 = "<Time><RelativeTime relativeTo=\"Event1\"><After/></RelativeTime></Time>";
        // The bus overtakes the bike (Event1), then hits tree 3 after Event1 (Event2), and the
        // bike stops after Event1 (Event3).
        Plan plan = new Plan(template(vehicle(1, "bus", "Bus", "north") + vehicle(2, "bike", "Bicycle", "north") + tree(3),
                event(1, 1, "<TransitiveEvent victim=\"RoadObject2\"><Overtake/></TransitiveEvent>", "")
                        + event(2, 1, impact(3), after1) + event(3, 2, "<Stop/>", after1),
                "urban", STRAIGHT));

        // Exactly six constraints in this order; none of them stands for the Stop event.
        assertEquals("[ChangeLane, StrictlyBefore, Pass, StaticCollide, Before, NoCollide]",
                Arrays.toString(plan.constraints));
        // the impact comes after the overtaking has ended: Before(Pass, StaticCollide)
        Before before = (Before) plan.constraints[4];
        // assertSame checks that Before links the very constraint objects at indices 2 and 3.
        assertSame(plan.constraints[2], before.c1);
        assertSame(plan.constraints[3], before.c2);
        // hitting a static object lets the vehicle leave the road
        assertTrue(((StaticCollide) plan.constraints[3]).t1.canLeaveRoad);
    }

    @Test
    void anEventHappensAfterOnlyTheEventsItsTimesLeadTo() {
        String after1 = "<Time><RelativeTime relativeTo=\"Event1\"><After/></RelativeTime></Time>";
        String after2 = "<Time><RelativeTime relativeTo=\"Event2\"><StrictlyAfter/></RelativeTime></Time>";
        // Four impacts by car1: Event2 comes after Event1, Event3 comes strictly after Event2, and
        // Event4 has no time at all.
        Template t = template(vehicle(1, "car1", "Car", "north") + tree(2) + tree(3) + tree(4) + tree(5),
                event(1, 1, impact(2), "") + event(2, 1, impact(3), after1) + event(3, 1, impact(4), after2)
                        + event(4, 1, impact(5), ""), "rural", STRAIGHT);
        // The events are taken in document order as Event1 to Event4.
        Iterator it = t.getEventIterator();
        Event e1 = (Event) it.next(), e2 = (Event) it.next(), e3 = (Event) it.next(), e4 = (Event) it.next();

        assertTrue(PositionSetter.happensAfter(e2, e1));
        // Event3 is after Event1 only through Event2, so happensAfter follows the chain of times.
        assertTrue(PositionSetter.happensAfter(e3, e1));
        // Event4 has no time, so nothing leads from Event2 or Event3 to it.
        assertFalse(PositionSetter.happensAfter(e2, e4));
        assertFalse(PositionSetter.happensAfter(e3, e4));
    }

    @Test
    void aParallelObjectBesideAndTowardsAnotherHeadsTheOtherWay() {
        // car2 has no compass direction of its own; it is placed beside RoadObject1 and heads
        // towards it.
        String car2 = "<RoadObject id=\"RoadObject2\" introducedAs=\"car2\"><DynamicObject><Vehicle><Car/></Vehicle>"
                + "<DynamicObject_direction><Direction><RelativeDirection relativeTo=\"RoadObject1\"><Towards/>"
                + "</RelativeDirection></Direction></DynamicObject_direction></DynamicObject><RoadObject_position>"
                + "<Position><RelativePosition relativeTo=\"RoadObject1\"><Beside/></RelativePosition></Position>"
                + "</RoadObject_position></RoadObject>";
        Template t = template(vehicle(1, "car1", "Car", "north") + car2, "", "rural", STRAIGHT);
        // The available directions are computed first and passed in; the result maps each road
        // object to a CompassDirection.
        HashMap dirs = DirectionLabeller.findDirections(t, DirectionLabeller.findAvailableDirections(t));

        Iterator it = t.getObjectIterator();
        // car1 keeps its absolute north, and car2, facing it from beside, gets the opposite
        // heading.
        assertEquals(CompassDirection.NORTH, dirs.get(it.next()));
        assertEquals(CompassDirection.SOUTH, dirs.get(it.next()));
    }
}
