/*
 * Builds a planning problem from a scene template and solves it with a bounded depth-first search
 * over vehicle trajectories. initFromTemplate runs DirectionLabeller and PositionSetter, then
 * makeTrajectories, to give each dynamic object a straight trajectory, and places static objects
 * on fixed grid points. It then turns each template event into constraints with eventToConstraint,
 * and makeConstraints links those events in time. The initTestCaseN methods instead install
 * hand-made trajectories and constraints. search() calls the recursive search(int) again and again
 * with a growing frontier and leaves it through the Solution or Giveup exceptions; on failure it
 * relaxes and then drops ordering constraints before retrying from saved trajectories.
 */
package se.evsavia.cs.carsimplanner2;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.evsavia.cs.carsimanimation3d.Create3DDecl;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration;
import se.evsavia.cs.carsimcore.template2.AbsoluteTime;
import se.evsavia.cs.carsimcore.template2.After;
import se.evsavia.cs.carsimcore.template2.Avoid;
import se.evsavia.cs.carsimcore.template2.BackOff;
import se.evsavia.cs.carsimcore.template2.Bend;
import se.evsavia.cs.carsimcore.template2.Bounce;
import se.evsavia.cs.carsimcore.template2.CatchFire;
import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.Crossroad;
import se.evsavia.cs.carsimcore.template2.DirectedEvent;
import se.evsavia.cs.carsimcore.template2.During;
import se.evsavia.cs.carsimcore.template2.DynamicObject;
import se.evsavia.cs.carsimcore.template2.Event;
import se.evsavia.cs.carsimcore.template2.Impact;
import se.evsavia.cs.carsimcore.template2.LeftRightDirection;
import se.evsavia.cs.carsimcore.template2.Overtake;
import se.evsavia.cs.carsimcore.template2.Overturn;
import se.evsavia.cs.carsimcore.template2.RelativeTime;
import se.evsavia.cs.carsimcore.template2.Rotate;
import se.evsavia.cs.carsimcore.template2.Roundabout;
import se.evsavia.cs.carsimcore.template2.Slide;
import se.evsavia.cs.carsimcore.template2.StaticObject;
import se.evsavia.cs.carsimcore.template2.Stop;
import se.evsavia.cs.carsimcore.template2.StraightRoad;
import se.evsavia.cs.carsimcore.template2.StrictlyAfter;
import se.evsavia.cs.carsimcore.template2.TCrossing;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimcore.template2.Time;
import se.evsavia.cs.carsimcore.template2.TransitiveEvent;
import se.evsavia.cs.carsimcore.template2.UTurn;
import se.evsavia.cs.carsimcore.template2.Veer;

/**
 * The top-level search-and-optimize algorithm.
 */
public class Plan {
    /**
     * Upper bound on calls to search(int) in one stage of search(). n_calls is reset only when a
     * stage starts, so the limit covers all frontier passes of that stage together; going past it
     * throws Giveup.
     */
    static final int SEARCH_LIMIT = 1000000;
    /**
     * Road-shape flags, set once in initFromTemplate from the scene's road configuration. A
     * straight road leaves all four false, and the if-else chain sets at most one of them.
     */
    public boolean curve = false;
    public boolean crossroad = false;
    public boolean tcrossing = false;
    public boolean roundabout = false;
    /**
     * Directions available in the scene as found by DirectionLabeller; the same list is used to
     * assign vehicle directions and to place static objects.
     */
    public List directions;
    /**
     * The variable part of the search state: one trajectory per dynamic object, in the insertion
     * order of vehiclesToTrajectories, so index i lines up with dynamicTypes[i] and
     * dynamicLabels[i].
     */
    public Trajectory[] trajectories; //Variabel
    /**
     * Constraints the search tries to satisfy all at once; relaxTemporalConstraints and
     * removeTemporalConstraints rewrite this array between search stages.
     */
    public Constraint[] constraints; //Hård (absolut)
    /**
     * Maps each template event to the list of constraints built for it. Only events that produced
     * a non-empty list are keys, and the list's first and last elements serve as the event's start
     * and end time points.
     */
    private HashMap eventsToConstraints;
    /**
     * Maps each dynamic object to its trajectory. It is a LinkedHashMap, so its iteration order is
     * fixed and is shared by trajectories and the dynamic label arrays.
     */
    private HashMap vehiclesToTrajectories;
    /**
     * Simple class names and introduced-as labels of the dynamic objects, parallel to trajectories
     * and filled at the end of initFromTemplate.
     */
    private String[] dynamicTypes;
    private String[] dynamicLabels;
    /**
     * Parallel to staticPoints and filled in the template's object order.
     */
    private String[] staticTypes;
    private String[] staticLabels;
    /**
     * Starts as an empty array so that search(int) can loop over it even when no static objects
     * were placed.
     */
    private StaticPoint[] staticPoints = new StaticPoint[0]; //Fast
    private Template template;

    /**
     * Passes the plan to Create3DDecl together with the template, labels, static points and both
     * maps. The test-case setups replace trajectories and constraints but leave these labels and
     * maps as they were built from the template.
     */
    public AnimationDeclaration getAnimationDeclaration() {
        return Create3DDecl.create(this, template, dynamicTypes, dynamicLabels,
                                                   staticTypes, staticLabels, staticPoints,
                                                   eventsToConstraints, vehiclesToTrajectories);
    }

    /**
     * The steps run in dependency order: positions need the assigned directions, trajectories need
     * both, and constraints need the trajectory and static-position maps. The label arrays come
     * last because their sizes come from trajectories and the static map.
     */
    void initFromTemplate(Template t) {
        template = t;

        //Set directions
        LinkedList list = DirectionLabeller.findAvailableDirections(t);
        directions = list;
        // Gives each dynamic object a compass direction chosen from the available list.
        HashMap assignedDirections = DirectionLabeller.findDirections(t, list);

        //Set positions
        HashMap assignedPositions = PositionSetter.setPositions(t, assignedDirections);

        //Build trajectories
        vehiclesToTrajectories = makeTrajectories(t, assignedDirections, assignedPositions);

        //Find static positions
        HashMap staticPositionsMap = makeStaticPositions(t, list);

        //DEBUG
        System.out.println(assignedDirections);
        System.out.println(assignedPositions);
        System.out.println(vehiclesToTrajectories);
        //DEBUG

        //Finally, build the search state
        trajectories = (Trajectory[]) vehiclesToTrajectories.values().toArray(new Trajectory[0]);
        // This call also fills eventsToConstraints, which getAnimationDeclaration passes on.
        constraints = makeConstraints(t, vehiclesToTrajectories, staticPositionsMap);

        // Only the first matching road type is flagged; any other non-straight configuration
        // leaves all four flags false.
        if (!(t.getScene().getRoadConfiguration() instanceof StraightRoad)) {
            if (t.getScene().getRoadConfiguration() instanceof Bend) {
                curve = true;
            } else if (t.getScene().getRoadConfiguration() instanceof Crossroad) {
                crossroad = true;
            } else if (t.getScene().getRoadConfiguration() instanceof TCrossing) {
                tcrossing = true;
            } else if (t.getScene().getRoadConfiguration() instanceof Roundabout) {
                roundabout = true;
            }
        }

        //Set introduced as
        dynamicTypes = new String[trajectories.length];
        dynamicLabels = new String[trajectories.length];

        int i = 0;
        for (Iterator trIterator = vehiclesToTrajectories.keySet().iterator(); trIterator.hasNext(); ) {
            DynamicObject drs = (DynamicObject) trIterator.next();
            // The regex deletes every run of non-dot characters that is followed by a dot, which
            // leaves the simple class name; for example, pkg.sub.Name becomes Name.
            dynamicTypes[i] = drs.getClass().getName().replaceAll("[^\\.]+\\.", "");
            dynamicLabels[i] = drs.getIntroducedAs();
            i++;
        }

        // The static arrays get their size from the static map and are filled in its LinkedHashMap
        // order, which follows the template's object order.
        staticTypes = new String[staticPositionsMap.size()];
        staticLabels = new String[staticPositionsMap.size()];
        staticPoints = new StaticPoint[staticPositionsMap.size()];
        i = 0;
        for (Iterator trIterator = staticPositionsMap.keySet().iterator(); trIterator.hasNext(); ) {
            StaticObject drs = (StaticObject) trIterator.next();
            staticTypes[i] = drs.getClass().getName().replaceAll("[^\\.]+\\.", "");
            staticLabels[i] = drs.getIntroducedAs();
            // These are the same StaticPoint instances that eventToConstraint handed to the
            // constraints, so moves made during search are seen by both.
            staticPoints[i] = (StaticPoint) staticPositionsMap.get(drs);
            i++;
        }
    }

    /**
     * Gives every dynamic object that has an assigned direction a straight trajectory, starting
     * from its assigned point and heading in that direction. The result keeps the iteration order
     * of assignedDirections.
     */
    HashMap makeTrajectories(Template t, HashMap assignedDirections, HashMap assignedPositions) {
        //TODO: curves
        HashMap result = new LinkedHashMap();
        for (Iterator trIterator = assignedDirections.entrySet().iterator(); trIterator.hasNext(); ) {
            Map.Entry e = (Map.Entry) trIterator.next();
            Object dynamicObject = e.getKey();
            result.put(dynamicObject, Trajectory.straightTrajectory((CompassDirection) e.getValue(),
                    (Point) assignedPositions.get(dynamicObject)));
        }
        return result;
    }

    /**
     * Hands out fixed grid points to the template's static objects in the order the template lists
     * them. When exactly two directions are available, one extra point goes first, chosen by
     * whether the first direction is NORTH, which gives five candidates instead of four.
     */
    HashMap makeStaticPositions(Template template, LinkedList directions) {
        HashMap result = new LinkedHashMap();
        LinkedList lst = new LinkedList();
        if (directions.size() == 2) {
            if (directions.get(0) == CompassDirection.NORTH) {
                lst.add(new Point(1, 0));
            } else {
                lst.add(new Point(-1, 1));
            }
        }
        lst.add(new Point(1, -2));
        lst.add(new Point(1, 1));
        lst.add(new Point(-2, -2));
        lst.add(new Point(-2, 1));
        for (Iterator it = template.getObjectIterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof se.evsavia.cs.carsimcore.template2.StaticObject) {
                // Running out of candidate points is a hard failure: a sixth static object throws,
                // or a fifth one when the extra point was not added.
                if (lst.isEmpty()) {
                    throw new RuntimeException("Too many static objects!");
                }
                // Taking from the front hands out the points in the order they were added.
                Point p = (Point) lst.remove(0);
                result.put(o, new StaticPoint(p));
            }
        }
        return result;
    }

    /**
     * Works in three passes. It turns each event into its own constraint list, then links those
     * lists through the events' relative times. Last, it adds a NoCollide for every unordered pair
     * of trajectories that is not already required to collide.
     */
    Constraint[] makeConstraints(Template t, HashMap vehiclesToTrajectories, HashMap staticPositionsMap) {
        ArrayList constraints = new ArrayList();
        eventsToConstraints = new HashMap();
        HashSet collidePairs = new HashSet();
        for (Iterator it = t.getEventIterator(); it.hasNext(); ) {
            Object o = it.next();
            LinkedList l = eventToConstraint((Event) o, vehiclesToTrajectories, staticPositionsMap);
            // Events that yield null or an empty list get no map entry, so relative times that
            // point at them are skipped later.
            if (l != null && !l.isEmpty()) {
                constraints.addAll(l);
                eventsToConstraints.put(o, l);
                // Only a list whose first element is a Collide is recorded. Both orders are stored
                // so the pair lookup below matches whichever trajectory comes first.
                if (l.get(0) instanceof Collide) {
                    Collide c = (Collide) l.get(0);
                    collidePairs.add(new Pair(c.t1, c.t2));
                    collidePairs.add(new Pair(c.t2, c.t1));
                }
            }
        }

        for (Iterator it = eventsToConstraints.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Event event = (Event) entry.getKey();
            LinkedList constraintList = (LinkedList) entry.getValue();
            // Absolute times add nothing here. Each relative time links this event's constraint
            // list to the list of the event it refers to.
            for (Iterator eit = event.getTimeIterator(); eit.hasNext(); ) {
                Time time = (Time) eit.next();
                if (time instanceof AbsoluteTime) {
                    continue;
                }
                RelativeTime relativeTime = (RelativeTime) time;
                LinkedList otherConstraintList =
                        (LinkedList) eventsToConstraints.get(relativeTime.getRelativeTo());
                if (otherConstraintList == null) {
                    continue; // FIXME: raise some kind of error?
                } else if (relativeTime instanceof After) {
                    // After orders the referenced event's last time point before this event's
                    // first; StrictlyAfter below does the same with StrictlyBefore. For an
                    // overtake list [ChangeLane, StrictlyBefore, Pass], the first point is the
                    // ChangeLane and the last is the Pass.
                    constraints.add(new Before((TimePointConstraint) otherConstraintList.get(otherConstraintList.size()-1),
                            (TimePointConstraint) constraintList.get(0)));
                } else if (relativeTime instanceof StrictlyAfter) {
                    constraints.add(new StrictlyBefore((TimePointConstraint) otherConstraintList.get(otherConstraintList.size()-1),
                            (TimePointConstraint) constraintList.get(0)));
                } else if (relativeTime instanceof se.evsavia.cs.carsimcore.template2.SameTime) {
                    // SameTime pairs the two events' last time points, not their first ones.
                    constraints.add(new SameTime((TimePointConstraint) constraintList.get(constraintList.size()-1),
                                                 (TimePointConstraint) otherConstraintList.get(otherConstraintList.size()-1)));
                } else if (relativeTime instanceof During) {
                    // During brackets this event inside the other one: the other's start is
                    // ordered before this start, and this end before the other's end.
                    constraints.add(new Before((TimePointConstraint) otherConstraintList.get(0),
                                               (TimePointConstraint) constraintList.get(0)));
                    constraints.add(new Before((TimePointConstraint) constraintList.get(constraintList.size()-1),
                                               (TimePointConstraint) otherConstraintList.get(otherConstraintList.size()-1)));
                }

            }

        }

        // Visits every unordered pair of trajectories once; for trajectories A, B and C it yields
        // (A,B), (A,C) and (B,C).
        for (Iterator it = vehiclesToTrajectories.values().iterator(); it.hasNext(); ) {
            Trajectory t1 = (Trajectory) it.next();
            // Skip ahead to t1 so that each pair is visited only once
            Iterator it2 = vehiclesToTrajectories.values().iterator();
            while (it2.next() != t1) ;
            while (it2.hasNext()) {
                Trajectory t2 = (Trajectory) it2.next();
                // The lookup builds a new Pair, so it finds the stored pairs only if Pair compares
                // by its two trajectories.
                if (!collidePairs.contains(new Pair(t1, t2))) {
                    constraints.add(new NoCollide(t1, t2));
                }
            }
        }

        System.out.println(constraints);

        return (Constraint[]) constraints.toArray(new Constraint[0]);
    }

    /**
     * Turns one template event into the constraints that stand for it, in time order, and may set
     * capability flags on the actor's trajectory. It returns an empty list for event types that
     * add no constraints or match no branch, and null for the types reported as unimplemented.
     */
    LinkedList eventToConstraint(Event event, HashMap vehiclesToTrajectories, HashMap staticPositionsMap) {
        // The actor is looked up only among dynamic objects. A victim is looked up there first and
        // then among static points, so a static victim leaves t2 null and sets sp.
        Trajectory t1 = (Trajectory) vehiclesToTrajectories.get(event.getActor());
        Trajectory t2 = null;
        StaticPoint sp = null;
        if (event instanceof TransitiveEvent) {
            t2 = (Trajectory) vehiclesToTrajectories.get(((TransitiveEvent) event).getVictim());
            if (t2 == null) {
                sp = (StaticPoint) staticPositionsMap.get(((TransitiveEvent) event).getVictim());
            }
        }
        LinkedList events = new LinkedList();
        // An overtake becomes a left lane change, a pass of the victim, and a strict ordering
        // between the two. The list order makes the ChangeLane the first time point and the Pass
        // the last.
        if (event instanceof Overtake) {
            ChangeLane cl = new ChangeLane(LeftRightDirection.LEFT, t1);
            Pass p = new Pass(t1, t2);
            events.add(cl);
            events.add(new StrictlyBefore(cl, p));
            events.add(p);
        } else if (event instanceof Impact
                || event instanceof se.evsavia.cs.carsimcore.template2.Override) {
            // With no vehicle victim, the impact targets a static point. The trajectory is allowed
            // off the road, and the point is given the trajectory that hits it.
            if (t2 == null) {
                t1.canLeaveRoad = true;
                events.add(new StaticCollide(t1,sp));
                sp.addTrajectory(t1);
            } else {
                events.add(new Collide(t1, t2));
            }
        } else if (event instanceof se.evsavia.cs.carsimcore.template2.LeaveRoad) {
            // LeaveRoad comes with canLeaveRoad enabled on the trajectory; the test cases set this
            // flag by hand next to their LeaveRoad constraints.
            events.add(new LeaveRoad(t1));
            t1.canLeaveRoad = true;
        } else if (event instanceof Veer
                || event instanceof se.evsavia.cs.carsimcore.template2.ChangeLane) {
            // Veer and ChangeLane both become a lane change in the event's own direction.
            LeftRightDirection dir = ((DirectedEvent) event).getEventDirection();
            events.add(new ChangeLane(dir, t1));
        } else if (event instanceof se.evsavia.cs.carsimcore.template2.Turn) {
            LeftRightDirection dir = ((DirectedEvent) event).getEventDirection();
            // A Turn constraint comes with canTurn set on the trajectory.
            events.add(new Turn(dir, t1));
            t1.canTurn = true;
        } else if (event instanceof Avoid) {
            // Avoid becomes a lane change built without a direction.
            events.add(new ChangeLane(t1));
        } else if (event instanceof se.evsavia.cs.carsimcore.template2.Accelerate) {
            events.add(new Accelerate(t1));
        } else if (event instanceof se.evsavia.cs.carsimcore.template2.Decelerate) {
            events.add(new Decelerate(t1));
        } else if (event instanceof Overturn || event instanceof CatchFire
                || event instanceof Rotate || event instanceof Slide
                || event instanceof Bounce) {
            // These events add no constraints
        } else if (event instanceof Stop || event instanceof BackOff
                || event instanceof UTurn) {
            // These event types print to stderr and return null, which makeConstraints handles the
            // same way as producing no constraints.
            System.err.println("Unimplemented: " + event.getClass().getName());
            return null;
        }
        return events;
    }

    /**
     * Each test setup replaces trajectories and constraints with a fixed scene. This one has a
     * single northbound vehicle and nothing to satisfy.
     */
    void initTestCase0() {
        trajectories = new Trajectory[]{
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10)),
        };
        constraints = new Constraint[0];
    }

    /**
     * Vehicle 0 changes lane left and passes vehicle 1 (both northbound from x = 0), then the
     * southbound vehicle 2 leaves the road; vehicle 0 must not hit vehicle 2.
     */
    void initTestCase1() {
        trajectories = new Trajectory[]{
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10)),
        };
        // Set because a LeaveRoad constraint is placed on this trajectory.
        trajectories[2].canLeaveRoad = true;

        ChangeLane cl = new ChangeLane(LeftRightDirection.LEFT, trajectories[0]);
        Pass p = new Pass(trajectories[0], trajectories[1]);
        LeaveRoad lr = new LeaveRoad(trajectories[2]);
        constraints = new Constraint[]{
                cl,
                p,
                lr,
                new StrictlyBefore(cl, p),
                new Before(p, lr),
                new NoCollide(trajectories[0], trajectories[2]),
        };
    }

    /**
     * Two northbound and three southbound vehicles. t1 overtakes t2, t5 overtakes both t4 and t3,
     * each overtaker's lane change must come strictly before the other overtaker's pass, and every
     * pair has a NoCollide.
     */
    void initTestCase2() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 5));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        Trajectory t5 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10));
        trajectories = new Trajectory[]{t1, t2, t3, t4, t5};
        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t5);
        ChangeLane cl3 = new ChangeLane(LeftRightDirection.LEFT, t5);
        Pass p1 = new Pass(t1, t2);
        Pass p2 = new Pass(t5, t4);
        Pass p3 = new Pass(t5, t3);
        constraints = new Constraint[]{
                p1,
                cl1,
                new StrictlyBefore(cl1, p1),
                p2,
                cl2,
                new StrictlyBefore(cl2, p2),
                p3,
                cl3,
                new StrictlyBefore(cl3, p3),
                new StrictlyBefore(cl2, p1),
                new StrictlyBefore(cl1, p2),
                new NoCollide(t1, t2),
                new NoCollide(t1, t3),
                new NoCollide(t1, t4),
                new NoCollide(t1, t5),
                new NoCollide(t2, t3),
                new NoCollide(t2, t4),
                new NoCollide(t2, t5),
                new NoCollide(t3, t4),
                new NoCollide(t3, t5),
                new NoCollide(t4, t5),
        };
    }

    /**
     * A chain of events: t1 overtakes t2 and then hits t3. After that t3 and t4 leave the road, t1
     * hits t5 and leaves the road, and t4 changes lane after leaving the road.
     */
    void initTestCase3() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 6));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        Trajectory t5 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10));
        t1.canLeaveRoad = true;
        t3.canLeaveRoad = true;
        t4.canLeaveRoad = true;
        // Lowers x by one for every point after the first, and from the third point on sets each y
        // to the previous y plus 3.
        for (int i = 1; i < t1.pts.length; i++) t1.pts[i].x--;
        for (int i = 2; i < t1.pts.length; i++) t1.pts[i].y = t1.pts[i-1].y + 3;
        trajectories = new Trajectory[]{t1, t2, t3, t4, t5};
        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p1 = new Pass(t1, t2);
        Collide c1 = new Collide(t1, t3);
        LeaveRoad lr1 = new LeaveRoad(t3);
        LeaveRoad lr2 = new LeaveRoad(t4);
        Collide c2 = new Collide(t1, t5);
        LeaveRoad lr3 = new LeaveRoad(t1);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t4);
        constraints = new Constraint[]{
                cl1,
                p1,
                c1,
                lr1,
                lr2,
                c2,
                lr3,
                cl2,
                new StrictlyBefore(cl1, p1),
                new Before(p1, c1),
                new Before(c1, lr1),
                new Before(c1, lr2),
                new Before(lr1, c2),
                new Before(c2, lr3),
                new Before(lr2, cl2),
                new NoCollide(t1, t2),
                new NoCollide(t1, t4),
                new NoCollide(t2, t4),
                new NoCollide(t2, t3),
                new NoCollide(t2, t5),
                new NoCollide(t3, t4),
                new NoCollide(t3, t5),
                new NoCollide(t4, t5),
        };
    }

    /**
     * Two oncoming vehicles, each of which accelerates strictly before it decelerates.
     */
    void initTestCase4() {
        trajectories = new Trajectory[]{
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10)),
        };
        Accelerate a1 = new Accelerate(trajectories[0]);
        Decelerate d1 = new Decelerate(trajectories[0]);
        Accelerate a2 = new Accelerate(trajectories[1]);
        Decelerate d2 = new Decelerate(trajectories[1]);
        constraints = new Constraint[]{
                a1,
                d1,
                a2,
                d2,
                new StrictlyBefore(a1, d1),
                new StrictlyBefore(a2, d2),
        };
    }

    /**
     * Test case 4 plus a required collision between the two oncoming vehicles.
     */
    void initTestCase5() {
        trajectories = new Trajectory[]{
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10)),
        };
        Accelerate a1 = new Accelerate(trajectories[0]);
        Decelerate d1 = new Decelerate(trajectories[0]);
        Accelerate a2 = new Accelerate(trajectories[1]);
        Decelerate d2 = new Decelerate(trajectories[1]);
        constraints = new Constraint[]{
                a1,
                d1,
                a2,
                d2,
                new StrictlyBefore(a1, d1),
                new StrictlyBefore(a2, d2),
                new Collide(trajectories[0], trajectories[1]),
        };
    }

    /**
     * t1 overtakes t2 and then t3 and collides with the oncoming t4, which also hits t3 and t2. t4
     * leaves the road after both of its collisions, and t3 and t2 each leave after the collision
     * that hit them.
     */
    void initTestCase6() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -4));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 6));
        for (int i = 1; i < t1.pts.length; i++) t1.pts[i].x--;
        for (int i = 2; i < t1.pts.length; i++) t1.pts[i].y = t1.pts[i-1].y + 3;
        t2.canLeaveRoad = true;
        t3.canLeaveRoad = true;
        t4.canLeaveRoad = true;
        trajectories = new Trajectory[]{t1, t2, t3, t4};

        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p1 = new Pass(t1, t2);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p2 = new Pass(t1, t3);
        Collide c1 = new Collide(t1, t4);
        Collide c2 = new Collide(t4, t3);
        Collide c3 = new Collide(t4, t2);
        LeaveRoad lr1 = new LeaveRoad(t4);
        LeaveRoad lr2 = new LeaveRoad(t3);
        LeaveRoad lr3 = new LeaveRoad(t2);

        constraints = new Constraint[]{
                cl1,
                p1,
                cl2,
                p2,
                c1,
                c2,
                c3,
                lr1,
                lr2,
                lr3,
                new NoCollide(t1, t2),
                new NoCollide(t1, t3),
                new Before(c2, lr1),
                new Before(c3, lr1),
                new Before(c2, lr2),
                new Before(c3, lr3),
        };
    }

    /**
     * Southbound t1 hits t2 ahead of it and then the oncoming t3, after which northbound t4 leaves
     * the road.
     */
    void initTestCase7() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 6));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        trajectories = new Trajectory[]{t1, t2, t3, t4};
        t4.canLeaveRoad = true;

        Collide c1 = new Collide(t1, t2);
        Collide c2 = new Collide(t1, t3);
        LeaveRoad lr1 = new LeaveRoad(t4);

        constraints = new Constraint[]{
                c1,
                c2,
                lr1,
                new Before(c1, c2),
                new Before(c2, lr1),
                new NoCollide(t2, t3),
                new NoCollide(t1, t4),
                new NoCollide(t2, t4),
                new NoCollide(t3, t4),
        };
    }

    /**
     * t1 overtakes t2 and t4 overtakes t3, with each lane change strictly before the other
     * vehicle's pass and a NoCollide for every pair.
     */
    void initTestCase8() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 5));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        trajectories = new Trajectory[]{t1, t2, t3, t4};

        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t4);
        Pass p1 = new Pass(t1, t2);
        Pass p2 = new Pass(t4, t3);
        LeaveRoad lr = new LeaveRoad(t1);
        constraints = new Constraint[]{
                p1,
                cl1,
                new StrictlyBefore(cl1, p1),
                p2,
                cl2,
                new StrictlyBefore(cl2, p2),
                new StrictlyBefore(cl2, p1),
                new StrictlyBefore(cl1, p2),
                new NoCollide(t1, t2),
                new NoCollide(t1, t3),
                new NoCollide(t1, t4),
                new NoCollide(t2, t3),
                new NoCollide(t2, t4),
                new NoCollide(t3, t4),
        };
    }

    /**
     * Twenty vehicles in two facing columns, alternating north- and southbound, each needing one
     * left lane change, with no ordering or NoCollide constraints.
     */
    void initTestCase9() {
        trajectories = new Trajectory[]{
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -9)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 9)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -7)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 7)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 6)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -5)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 5)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -4)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 4)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -3)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 3)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -2)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 2)),
                Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -1)),
                Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 1)),
        };
        constraints = new Constraint[]{
                new ChangeLane(LeftRightDirection.LEFT, trajectories[0]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[1]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[2]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[3]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[4]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[5]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[6]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[7]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[8]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[9]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[10]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[11]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[12]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[13]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[14]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[15]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[16]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[17]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[18]),
                new ChangeLane(LeftRightDirection.LEFT, trajectories[19]),
        };
    }

    /**
     * The scene of test case 8, with t1 and t4 shifted one unit in x after their first point. From
     * the third point on, their points are spaced 2 apart, rising for t1 and falling for t4.
     */
    void initTestCase10() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 5));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        for (int i = 1; i < t1.pts.length; i++) t1.pts[i].x--;
        for (int i = 1; i < t4.pts.length; i++) t4.pts[i].x++;
        for (int i = 2; i < t1.pts.length; i++) t1.pts[i].y = t1.pts[i-1].y + 2;
        for (int i = 2; i < t4.pts.length; i++) t4.pts[i].y = t4.pts[i-1].y - 2;
        trajectories = new Trajectory[]{t1, t2, t3, t4};

        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t4);
        Pass p1 = new Pass(t1, t2);
        Pass p2 = new Pass(t4, t3);
        constraints = new Constraint[]{
                p1,
                cl1,
                new StrictlyBefore(cl1, p1),
                p2,
                cl2,
                new StrictlyBefore(cl2, p2),
                new StrictlyBefore(cl2, p1),
                new StrictlyBefore(cl1, p2),
                new NoCollide(t1, t2),
                new NoCollide(t1, t3),
                new NoCollide(t1, t4),
                new NoCollide(t2, t3),
                new NoCollide(t2, t4),
                new NoCollide(t3, t4),
        };
    }

    /**
     * Two overtakes (t1 past t2, t3 past t4) and two collisions: t1 with t3, after t1's lane
     * change and t3's pass, and t5 with t1. Only the two overtaken pairs get a NoCollide.
     */
    void initTestCase11() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        Trajectory t4 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 6));
        Trajectory t5 = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 10));
        for (int i = 1; i < t1.pts.length; i++) t1.pts[i].x--;
        for (int i = 2; i < t1.pts.length; i++) t1.pts[i].y = t1.pts[i-1].y + 3;
        for (int i = 1; i < t3.pts.length; i++) t3.pts[i].x++;
        for (int i = 2; i < t3.pts.length; i++) t3.pts[i].y = t3.pts[i-1].y - 3;
        trajectories = new Trajectory[]{t1, t2, t3, t4, t5};

        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p1 = new Pass(t1, t2);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.LEFT, t3);
        Pass p2 = new Pass(t3, t4);
        Collide c1 = new Collide(t1, t3);
        Collide c2 = new Collide(t5, t1);
        constraints = new Constraint[]{
                cl1,
                p1,
                new StrictlyBefore(cl1, p1),
                cl2,
                p2,
                new StrictlyBefore(cl2, p2),
                c1,
                c2,
                new StrictlyBefore(cl1, c1),
                new StrictlyBefore(p2, c1),
                new NoCollide(t1, t2),
                new NoCollide(t3, t4),
        };

    }

    /**
     * A single vehicle accelerates, overtakes t2 on the left, changes back to the right and then
     * decelerates, in that order.
     */
    void initTestCase12() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6));
        trajectories = new Trajectory[]{t1, t2};
        Accelerate a1 = new Accelerate(t1);
        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p = new Pass(t1, t2);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.RIGHT, t1);
        Decelerate d1 = new Decelerate(t1);
        constraints = new Constraint[]{
                a1,
                cl1,
                p,
                new StrictlyBefore(cl1, p),
                cl2,
                d1,
                new Before(a1, p),
                new Before(p, cl2),
                new Before(cl2, d1),
                new NoCollide(t1, t2),
        };
    }

    /**
     * One trajectory whose points are replaced by a path going north along x = 0 and then east
     * along y = 0, with every point still tagged NORTH and no constraints.
     */
    void initTestCase13() {
        Trajectory t = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        trajectories = new Trajectory[]{t};
        constraints = new Constraint[0];
        t.pts = new DirPoint[]{
                new DirPoint(0, -8, CompassDirection.NORTH),
                new DirPoint(0, -6, CompassDirection.NORTH),
                new DirPoint(0, -4, CompassDirection.NORTH),
                new DirPoint(0, -2, CompassDirection.NORTH),
                new DirPoint(2, 0, CompassDirection.NORTH),
                new DirPoint(4, 0, CompassDirection.NORTH),
                new DirPoint(6, 0, CompassDirection.NORTH),
                new DirPoint(8, 0, CompassDirection.NORTH),
        };
    }

    /**
     * One southbound vehicle accelerates, changes lane left and decelerates, in strict order.
     */
    void initTestCase14() {
        Trajectory t = Trajectory.straightTrajectory(CompassDirection.SOUTH, new Point(-1, 8));
        trajectories = new Trajectory[]{t};
        Accelerate a = new Accelerate(t);
        ChangeLane cl_left = new ChangeLane(LeftRightDirection.LEFT, t);
        Decelerate d = new Decelerate(t);
        constraints = new Constraint[]{
                a,
                cl_left,
                d,
                new StrictlyBefore(a, cl_left),
                new StrictlyBefore(cl_left, d),
        };
    }

    /**
     * An eastbound vehicle with turning and leaving the road enabled must change lane left,
     * accelerate, turn left, change lane right and leave the road, in strict order.
     */
    void initTestCase15() {
        Trajectory t = Trajectory.straightTrajectory(CompassDirection.EAST, new Point(-4, -1));
        trajectories = new Trajectory[]{t};
        t.canTurn = true;
        t.canLeaveRoad = true;
        ChangeLane cl1 = new ChangeLane(LeftRightDirection.LEFT, t);
        Accelerate a = new Accelerate(t);
        Turn tr = new Turn(LeftRightDirection.LEFT, t);
        ChangeLane cl2 = new ChangeLane(LeftRightDirection.RIGHT, t);
        LeaveRoad lr = new LeaveRoad(t);
        constraints = new Constraint[]{
                cl1,
                a,
                tr,
                cl2,
                lr,
                new StrictlyBefore(cl1, a),
                new StrictlyBefore(a, tr),
                new StrictlyBefore(tr, cl2),
                new StrictlyBefore(cl2, lr),
        };
    }

    /**
     * t1 overtakes the eastbound t2, with the pass ordered before a left turn; canTurn is set by
     * hand for that Turn.
     */
    void initTestCase16() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.EAST, new Point(-10, -1));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.EAST, new Point(-8, -1));
        trajectories = new Trajectory[]{t1, t2};
        t1.canTurn = true;
        ChangeLane cl = new ChangeLane(LeftRightDirection.LEFT, t1);
        Pass p = new Pass(t1, t2);
        Turn tr = new Turn(LeftRightDirection.LEFT, t1);
        constraints = new Constraint[]{
                p,
                cl,
                new StrictlyBefore(cl, p),
                tr,
                new Before(p, tr),
                new NoCollide(t1, t2),
        };
    }

    /**
     * t1 turns left and is later hit by t3, which first overtakes t2. The two loops shift t3's
     * points in x and respace them in y, as in the earlier cases.
     */
    void initTestCase17() {
        Trajectory t1 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -6));
        Trajectory t2 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -8));
        Trajectory t3 = Trajectory.straightTrajectory(CompassDirection.NORTH, new Point(0, -10));
        for (int i = 1; i < t1.pts.length; i++) t3.pts[i].x--;
        for (int i = 2; i < t1.pts.length; i++) t3.pts[i].y = t3.pts[i-1].y + 2;
        trajectories = new Trajectory[]{t1, t2, t3};

        t1.canTurn = true;

        Turn t = new Turn(LeftRightDirection.LEFT, t1);
        ChangeLane cl = new ChangeLane(LeftRightDirection.LEFT, t3);
        Pass p = new Pass(t3, t2);
        Collide c = new Collide(t3, t1);
        constraints = new Constraint[]{
                t,
                p,
                cl,
                new StrictlyBefore(cl, p),
                c,
                new Before(t, c),
                new NoCollide(t1, t2),
                new NoCollide(t2, t3),
        };
    }

    /**
     * Counts calls to nViolated across all Plan instances; search() resets it before each retry
     * stage.
     */
    static int ncalls_nviolated = 0;

    /**
     * Counts each constraint whose nViolated() is non-zero as one violation and sums the max()
     * values into total, so sat = total - violated; with total 10 and 3 violated, sat is 7. A new
     * best sat is printed with its depth and the indices of the violated constraints, while an
     * equal sat at a smaller depth only updates bestDepth. The returned violation count drives
     * both the stop test and the pruning bound in search(int).
     */
    int nViolated(int depth) {
        int sat = 0, violated = 0, total = 0;
        ncalls_nviolated++;
        for (int i = 0; i < constraints.length; i++) {
            if (constraints[i].nViolated() != 0)
                violated++;
            total += constraints[i].max();
        }
        sat = total - violated;
        if (sat > maxSat) {
            System.out.println(sat + "/" + total + ", depth = " + depth);
            maxSat = sat;
            bestDepth = depth;
            for (int i = 0; i < constraints.length; i++) {
                if (constraints[i].nViolated() != 0) {
                    System.out.print(i);
                    System.out.print(" ");
                }
            }
            System.out.println();
        } else if (sat == maxSat && depth < bestDepth) {
            bestDepth = depth;
            System.out.println("depth = " + depth);
        }
        return violated;
    }

    /**
     * Best sat value seen so far and the depth where it was reached; search() resets maxSat before
     * each retry stage.
     */
    int maxSat = 0, bestDepth = 0;

    SortedHistogram hist;

    /**
     * Thrown from any depth of search(int) when no constraint is violated, which unwinds the whole
     * recursion back to search().
     */
    static class Solution extends RuntimeException {
        public Solution(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown when the call budget is exceeded, and by search() itself when a pass found no larger
     * frontier, so that the next stage can begin.
     */
    static class Giveup extends RuntimeException {
        public Giveup(String msg) {
            super(msg);
        }
    }

    /**
     * frontier is the bound for the current pass; new_frontier collects the smallest bound that
     * went past it during the pass, or stays 0 if no node was pruned.
     */
    int frontier, new_frontier;

    /**
     * Runs up to three stages of iterative deepening: first with all constraints, then with strict
     * and same-time constraints relaxed, then with those ordering constraints removed. Each stage
     * starts from copies of the trajectories taken here and ends on Solution or Giveup.
     */
    public void search() {
        System.out.println("Constraints: " + Arrays.asList(constraints));
        Trajectory[] backup = new Trajectory[trajectories.length];
        for (int i = 0; i < trajectories.length; i++) {
            backup[i] = trajectories[i].copy();
        }
        try {
            // Each pass restarts search(0) with the frontier raised to the smallest pruned bound
            // of the previous pass. A pass whose smallest pruned bound is below the current
            // frontier, such as 0 when nothing was pruned at a positive frontier, ends the stage
            // with Giveup.
            for (frontier = 0, n_calls = 0; ; ) {
                new_frontier = 0;
                System.out.println("Frontier = " + frontier);
                System.out.println("Searching.");
                // Starting at trajectory 0 lets the top-level call try every trajectory.
                modified_trajectory = 0;
                search(0);
                if (new_frontier < frontier) {
                    System.out.println("new_frontier = " + new_frontier + ", frontier = " + frontier);
                    throw new Giveup("Gave up");
                }
                frontier = new_frontier;
            }
        } catch (Solution s) {
            // A solution was found
        } catch (Giveup g) {
            System.out.println("Gave up search.");
            System.out.println("Relaxing temporal constraints.");
            relaxTemporalConstraints();
            System.out.println("Constraints: " + Arrays.asList(constraints));
            // Restores each trajectory from its backup and sets its speed-change and lane-change
            // points to 1, so the relaxed stage starts from the same initial trajectories.
            for (int i = 0; i < trajectories.length; i++) {
                trajectories[i].copyFrom(backup[i]);
                trajectories[i].change_speed_point = 1;
                trajectories[i].change_lane_point = 1;
            }
            // Clears the call counter and the best score so that the progress printout starts over
            // for this stage.
            ncalls_nviolated = 0;
            maxSat = 0;
            try {
                for (frontier = 0, n_calls = 0; ; ) {
                    new_frontier = 0;
                    System.out.println("Frontier = " + frontier);
                    System.out.println("Searching.");
                    modified_trajectory = 0;
                    search(0);
                    if (new_frontier < frontier) {
                        System.out.println("new_frontier = " + new_frontier + ", frontier = " + frontier);
                        throw new Giveup("Gave up");
                    }
                    frontier = new_frontier;
                }
            } catch (Solution s2) {
                // A solution was found
            } catch (Giveup g2) {
                System.out.println("Gave up search.");
                System.out.println("Removing temporal constraints.");
                // Drops every Before and NearTime constraint. After the relaxation step this
                // includes all former StrictlyBefore and SameTime constraints, even the ordering
                // inside an overtake.
                removeTemporalConstraints();
                System.out.println("Constraints: " + Arrays.asList(constraints));
                for (int i = 0; i < trajectories.length; i++) {
                    trajectories[i].copyFrom(backup[i]);
                    trajectories[i].change_speed_point = 1;
                    trajectories[i].change_lane_point = 1;
                }
                ncalls_nviolated = 0;
                maxSat = 0;
                try {
                    for (frontier = 0, n_calls = 0; ; ) {
                        new_frontier = 0;
                        System.out.println("Frontier = " + frontier);
                        System.out.println("Searching.");
                        modified_trajectory = 0;
                        search(0);
                        if (new_frontier < frontier) {
                            System.out.println("new_frontier = " + new_frontier + ", frontier = " + frontier);
                            throw new Giveup("Gave up");
                        }
                        frontier = new_frontier;
                    }
                } catch (Solution s2) {
                    // A solution was found
                } catch (Giveup g3) {
                    System.out.println("Gave up search.");
                }
            }
        }
    }

    /**
     * Replaces constraints in place, so the indices printed for violated constraints still match
     * positions in the array. A SameTime becomes a NearTime over the same two time points, and a
     * StrictlyBefore becomes a Before.
     */
    private void relaxTemporalConstraints() {
        for (int i = 0; i < constraints.length; i++) {
            if (constraints[i] instanceof SameTime) {
                SameTime sc = (SameTime) constraints[i];
                constraints[i] = new NearTime(sc.c1, sc.c2);
            } else if (constraints[i] instanceof StrictlyBefore) {
                StrictlyBefore sb = (StrictlyBefore) constraints[i];
                constraints[i] = new Before(sb.c1, sb.c2);
            }
        }
    }

    /**
     * Builds a shorter array that keeps every constraint that is neither a NearTime nor a Before;
     * constraints of other types stay unchanged.
     */
    private void removeTemporalConstraints() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < constraints.length; i++) {
            if (constraints[i] instanceof NearTime
                    || constraints[i] instanceof Before) {
            } else {
                list.add(constraints[i]);
            }
        }
        constraints = (Constraint[]) list.toArray(new Constraint[0]);
    }

    /**
     * Uses the same filtering to build an array without any NoCollide constraints.
     */
    private void removeNoCollide() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < constraints.length; i++) {
            if (constraints[i] instanceof NoCollide) {
            } else {
                list.add(constraints[i]);
            }
        }
        constraints = (Constraint[]) list.toArray(new Constraint[0]);
    }

    /**
     * Index of the first trajectory the current search level may change; each level restores it
     * before returning, so its caller sees it unchanged. n_calls counts search(int) calls in the
     * current stage.
     */
    int modified_trajectory;
    int n_calls;

    /**
     * One node of the bounded depth-first search. It stops with Solution when nothing is violated
     * and with Giveup past SEARCH_LIMIT calls, and it prunes itself when depth plus a quarter of
     * the violated count goes past frontier.
     */
    void search(int depth) {
        n_calls++;
        int nViolated = nViolated(depth);
        if (nViolated == 0) {
            throw new Solution("Solution");
        } else if (n_calls > SEARCH_LIMIT)
            throw new Giveup("Gave up");
        if (n_calls % 10000 == 0) {
            System.out.print(".");
            System.out.flush();
        }
        // Integer division gives the bound: at depth 2 with 9 violated constraints it is 2 + 9/4 =
        // 4. At frontier 3 this node is pruned, and 4 becomes new_frontier unless a smaller pruned
        // bound was already recorded. The local variable hides the field, hence this.new_frontier.
        int new_frontier = depth + nViolated / 4;
        if (new_frontier > frontier) {
            if (this.new_frontier == 0
                    || new_frontier < this.new_frontier)
                this.new_frontier = new_frontier;
            return;
        }
        // Saved so that the loop's changes to modified_trajectory can be undone for the caller.
        int backup = modified_trajectory;

        // Each trajectory from modified_trajectory on gets a speed-change, a lane-change and a
        // turn attempt at this depth, with the plan passed along. The field is set first so that
        // those calls can read which trajectory is current.
        for (int i = modified_trajectory; i < trajectories.length; i++) {
            modified_trajectory = i;
            trajectories[i].changeSpeed(depth, this);
            trajectories[i].changeLane(depth, this);
            trajectories[i].turn(depth, this);
        }
        modified_trajectory = backup;

        // Static points then get move attempts at the same depth, after modified_trajectory has
        // been restored.
        for (int i=0; i < staticPoints.length; i++) {
            staticPoints[i].move(depth, this);
        }
    }

    public void print() {
        System.out.println("Number of calls: " + n_calls);
        System.out.println("Frontier: " + frontier);
        for (int i = 0; i < trajectories.length; i++) {
            System.out.println(trajectories[i]);
        }
    }

    /**
     * Orders trajectories by descending nChanges(), so the trajectory with the most changes sorts
     * first; ties compare as equal.
     */
    static Comparator mostChanges = new Comparator() {
        public int compare(Object o1, Object o2) {
            Trajectory t1 = (Trajectory) o1, t2 = (Trajectory) o2;
            if (t1.nChanges() > t2.nChanges())
                return -1;
            else if (t1.nChanges() < t2.nChanges())
                return 1;
            else
                return 0;
        }
    };

    /**
     * Loads a template from the named file and builds the full plan from it.
     */
    public Plan(String filename) {
        initFromTemplate(new Template(filename));
    }

    public Plan(Template t) {
        initFromTemplate(t);
    }
}
