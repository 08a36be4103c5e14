package se.evsavia.cs.carsimplanner2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.evsavia.cs.carsimcore.template2.AbsoluteDirection;
import se.evsavia.cs.carsimcore.template2.AwayFrom;
import se.evsavia.cs.carsimcore.template2.Behind;
import se.evsavia.cs.carsimcore.template2.Beside;
import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.Crossroad;
import se.evsavia.cs.carsimcore.template2.Direction;
import se.evsavia.cs.carsimcore.template2.DynamicObject;
import se.evsavia.cs.carsimcore.template2.Event;
import se.evsavia.cs.carsimcore.template2.FromBehind;
import se.evsavia.cs.carsimcore.template2.FromFront;
import se.evsavia.cs.carsimcore.template2.FromSideDir;
import se.evsavia.cs.carsimcore.template2.Impact;
import se.evsavia.cs.carsimcore.template2.InFrontOf;
import se.evsavia.cs.carsimcore.template2.LeftRightDirection;
import se.evsavia.cs.carsimcore.template2.Overtake;
import se.evsavia.cs.carsimcore.template2.ParallelTo;
import se.evsavia.cs.carsimcore.template2.PerpendicularTo;
import se.evsavia.cs.carsimcore.template2.RelativeDirection;
import se.evsavia.cs.carsimcore.template2.RelativePosition;
import se.evsavia.cs.carsimcore.template2.RoadConfig;
import se.evsavia.cs.carsimcore.template2.RoadObject;
import se.evsavia.cs.carsimcore.template2.RoadType;
import se.evsavia.cs.carsimcore.template2.Roundabout;
import se.evsavia.cs.carsimcore.template2.Side;
import se.evsavia.cs.carsimcore.template2.SimpleRoad;
import se.evsavia.cs.carsimcore.template2.StaticObject;
import se.evsavia.cs.carsimcore.template2.TCrossing;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimcore.template2.Towards;
import se.evsavia.cs.carsimcore.template2.TransitiveEvent;

/**
 * A class for annotating contextual absolute directions of dynamic objects
 */
class DirectionLabeller {

    /**
     * Maps each object that has no direction yet to its own list of candidate compass directions.
     * The list order is the order of preference, and the head is taken when a guess is needed.
     */
    private static HashMap remaining;

    /**
     * Maps objects to their fixed directions. All four maps are static and replaced with new
     * instances at the start of each findDirections call. Calls therefore must not overlap, but a
     * map returned earlier is not altered by a later call.
     */
    private static HashMap finished;

    // These auxiliary variables are introduced in order to address
    // consequences of an object's absolute direction efficiently.
    private static HashMap relevantEvents;

    /**
     * This map is symmetric. A relative position or direction between two dynamic objects is
     * recorded under both, so fixing either one triggers inference for the other.
     */
    private static HashMap relatedObjects;


    private DirectionLabeller() { }

    /**
     * Finds the absolute directions for all dynamic objects in
     * the given template.
     * @return the map from dynamic objects to their compass directions
     */
    static HashMap findDirections(Template t, LinkedList availableDirections) {
        // This must run first, since it resets all four maps for this template.
        constructAuxiliaryMaps(t, availableDirections);
        if (availableDirections.size() == 1) {
            CompassDirection dir = (CompassDirection) availableDirections.get(0);
            Iterator objIt = t.getObjectIterator();
            while (objIt.hasNext()) {
                Object o = objIt.next();
                if (o instanceof DynamicObject) {
                    DynamicObject obj = (DynamicObject) o;
                    // Every dynamic object gets the single direction, even one whose own absolute
                    // direction differs. Nothing is propagated, and remaining stays filled but is
                    // not read again.
                    finished.put(obj, dir);
                }
            }
            return finished;
        }
        // First we search for fixed absolute directions and use them 
        // to set the contextual absolute direction accordingly.
        Iterator objIt = t.getObjectIterator();
        while (objIt.hasNext()) {
            Object o = objIt.next();
            if (o instanceof DynamicObject) {
                DynamicObject obj = (DynamicObject) o;
                CompassDirection d = getInitAbsoluteDirection(obj);
                if (d != null) {
                    // setDirection skips objects already fixed by propagation from an earlier
                    // object in this pass.
                    setDirection(obj, d);
                }
            }
        }
        // For each remaining unassigned object, pick the object with the fewest
        // available directions and assign it the first of them.
        while (!remaining.isEmpty()) {
            // Any list with fewer than 5 entries qualifies, so with at most four candidates the
            // first entry always sets minObj. The strict < keeps the earliest object in template
            // order when sizes tie.
            int min = 5;
            DynamicObject minObj = null;
            Iterator remainingIt = remaining.entrySet().iterator();
            while (remainingIt.hasNext()) {
                Map.Entry entry = (Map.Entry) remainingIt.next();
                LinkedList dirs = (LinkedList) entry.getValue();
                if (dirs.size() < min) {
                    min = dirs.size();
                    minObj = (DynamicObject) entry.getKey();
                }
            }
            System.out.println("Making a guess for " + minObj.getId());
            LinkedList dirs = (LinkedList) remaining.get(minObj);
            System.out.println(dirs);
            CompassDirection d = (CompassDirection) dirs.get(0);
            // Each guess removes minObj from remaining, and may fix others through propagation, so
            // the loop ends after at most one guess per object.
            setDirection(minObj, d);
        }
        System.out.println("DirectionLabeller finished.");
        return finished;
    }

    /**
     * Determines which absolute directions of the present objects are allowed
     * in this scene, by looking up the available absolute directions in
     * the road configuration of the scene.
     * Assumes the crossroads to be four-way crossings only.
     * @return List of the available compass directions.
     */
    static LinkedList findAvailableDirections(Template t) {
        LinkedList availableDirections = new LinkedList();
        RoadConfig conf = t.getScene().getRoadConfiguration();
        if (conf instanceof SimpleRoad) {
            SimpleRoad simple = (SimpleRoad) conf;
            CompassDirection fixed = simple.getDirection();
            boolean highway = simple.getRoadType() == RoadType.HIGHWAY;
            // A highway carries one direction only, unless some impact hits a victim's front,
            // which needs traffic in the other direction.
            boolean singleDir = !explicitMultipleDirections(t) && highway;
            if (fixed == null) {
                CompassDirection first = null;
                Iterator objIt = t.getObjectIterator();
                while (objIt.hasNext()) {
                    Object o = objIt.next();
                    if (o instanceof DynamicObject) {
                        DynamicObject obj = (DynamicObject) o;
                        // Only the first dynamic object with an explicit absolute direction is
                        // used; later ones do not widen the list.
                        first = getInitAbsoluteDirection(obj);
                        if (first != null) {
                            availableDirections.add(first);
                            if (!singleDir) {
                                CompassDirection opposite = Compass.getOpposite(first);
                                availableDirections.add(opposite);
                            }
                            break;
                        }
                    }
                }
                // With neither a road nor an object direction, this defaults to a north/south
                // road, or north only for a single-direction highway.
                if (availableDirections.isEmpty()) {
                    availableDirections.add(CompassDirection.NORTH);
                    if (!singleDir) {
                        availableDirections.add(CompassDirection.SOUTH);
                    }
                }
            } else {
                availableDirections.add(fixed);
                if (!singleDir) {
                    CompassDirection opposite = Compass.getOpposite(fixed);
                    availableDirections.add(opposite);
                }
            }
        } else if (conf instanceof Crossroad || conf instanceof Roundabout) {
            // All four directions are offered whatever the objects state.
            availableDirections.add(CompassDirection.NORTH);
            availableDirections.add(CompassDirection.SOUTH);
            availableDirections.add(CompassDirection.EAST);
            availableDirections.add(CompassDirection.WEST);
        } else if (conf instanceof TCrossing) {
            // The linked set drops duplicates and keeps insertion order, so the first explicit
            // object direction stays first.
            LinkedHashSet fixedDirs = new LinkedHashSet();
            Iterator objIt = t.getObjectIterator();
            while (objIt.hasNext()) {
                Object o = objIt.next();
                if (o instanceof DynamicObject) {
                    DynamicObject obj = (DynamicObject) o;
                    CompassDirection first = getInitAbsoluteDirection(obj);
                    if (first != null) {
                        fixedDirs.add(first);
                    }
                }
            }
            // if absolute direction of either road is fixed, include those
            // directions to the available directions
            TCrossing t_conf = (TCrossing) conf;
            SimpleRoad main = t_conf.getMain();
            SimpleRoad incoming = t_conf.getIncoming();
            // A fixed incoming arm adds its left, right and opposite. Object directions collected
            // above stay in the set, so the result can exceed three entries.
            if (incoming.getDirection() != null) {
                fixedDirs.add(Compass.getLeft(incoming.getDirection()));
                fixedDirs.add(Compass.getRight(incoming.getDirection()));
                fixedDirs.add(Compass.getOpposite(incoming.getDirection()));
            } else if (main.getDirection() != null) {
                fixedDirs.add(main.getDirection());
                fixedDirs.add(Compass.getOpposite(main.getDirection()));
                // The left of the main road is added only if the objects' directions have not
                // already supplied a third direction.
                if (fixedDirs.size() < 3) {
                    fixedDirs.add(Compass.getLeft(main.getDirection()));
                }
            } else {
                if (fixedDirs.size() == 0) {
                    fixedDirs.add(CompassDirection.NORTH);
                    fixedDirs.add(CompassDirection.SOUTH);
                    fixedDirs.add(CompassDirection.WEST);
                } else {
                    // This grows from the first explicit direction: its opposite, then its left,
                    // each only while fewer than three directions are present.
                    CompassDirection dir = (CompassDirection) fixedDirs.iterator().next();
                    if (fixedDirs.size() < 3) {
                        fixedDirs.add(Compass.getOpposite(dir));
                    }
                    if (fixedDirs.size() < 3) {
                        fixedDirs.add(Compass.getLeft(dir));
                    }
                }
            }
            availableDirections.addAll(fixedDirs);
        }
        System.out.println("Available directions: " + availableDirections);
        return availableDirections;
    }

    /**
     * Checks if the frontal impacts are explicitly stated, which implies
     * the existence of at least two intersecting (and perpendicular)
     * road segments
     * @param t the Template in question
     * @return true iff the Template explicitly states at least one frontal impact
     */
    private static boolean explicitMultipleDirections(Template t) {
        boolean multiple = false;
        Iterator it = t.getEventIterator();
        while (it.hasNext()) {
            Event e = (Event) it.next();
            if (e instanceof Impact) {
                Impact imp = (Impact) e;
                if (imp.getVictimSide() == Side.FRONT) {
                    multiple = true;
                    break;
                }
            }
        }
        return multiple;
    }

    /**
     * Builds the per-call state. Only overtakes and impacts with a dynamic victim are indexed,
     * under both actor and victim, so later casts of the victim to DynamicObject hold.
     */
    private static void constructAuxiliaryMaps(Template t, List availableDirections) {
        relevantEvents = new LinkedHashMap();
        Iterator eventIt = t.getEventIterator();
        while (eventIt.hasNext()) {
            Object o = eventIt.next();
            if (o instanceof Overtake || o instanceof Impact) {
                TransitiveEvent e = (TransitiveEvent) o;
                if (e.getVictim() instanceof DynamicObject) {
                    addToMapSet(relevantEvents, e.getActor(), e);
                    addToMapSet(relevantEvents, e.getVictim(), e);
                }
            }
        }
        remaining = new LinkedHashMap();
        finished = new LinkedHashMap();
        relatedObjects = new LinkedHashMap();
        Iterator objIt = t.getObjectIterator();
        while (objIt.hasNext()) {
            Object o = objIt.next();
            if (o instanceof DynamicObject) {
                // Each object gets its own copy, so removing a candidate for one object leaves the
                // other objects' lists intact.
                remaining.put(o, new LinkedList(availableDirections));
                DynamicObject obj = (DynamicObject) o;
                Iterator posIt = obj.getPositionIterator();
                while (posIt.hasNext()) {
                    Object next = posIt.next();
                    if (next instanceof RelativePosition) {
                        RelativePosition relPos = (RelativePosition) next;
                        RoadObject other = relPos.getRelativeTo();
                        if (other instanceof DynamicObject) {
                            addToMapSet(relatedObjects, obj, other);
                            addToMapSet(relatedObjects, other, obj);
                        }
                    }
                }
                Iterator dirIt = obj.getDirectionIterator();
                while (dirIt.hasNext()) {
                    Object next = dirIt.next();
                    if (next instanceof RelativeDirection) {
                        RelativeDirection relDir = (RelativeDirection) next;
                        RoadObject other = relDir.getRelativeTo();
                        if (other instanceof DynamicObject) {
                            addToMapSet(relatedObjects, obj, other);
                            addToMapSet(relatedObjects, other, obj);
                        }
                    }
                }
            }
        }

    }


    // Explicitly assigns the absolute direction for a dynamic object. When
    // this is done, the system will identify the consequences of the new direction,
    // remove the given object from the set of remaining objects and adjust
    // the available directions for different related objects.
    // Note: A recursive call will be made if propagating the effects of setting
    // a direction (with inferAbsoluteDir... methods) leads to fixing the direction
    // of any other object
    private static void setDirection(DynamicObject object, CompassDirection dir) {
        // This guard makes each object fixed only once. It is what ends the mutual recursion
        // through the infer methods: every nested call either fixes an object still in remaining
        // or returns here.
        if (!remaining.containsKey(object)) {
            return;
        }
        System.out.println("Fixing the direction for " + object.getId() + " to " + dir);
        // The object must leave remaining before any propagation. Nested calls then already see it
        // as fixed, and the loop over related objects skips it.
        remaining.remove(object);
        System.out.println("remaining = " + remaining);
        finished.put(object, dir);
        System.out.println("finished = " + finished);
        // With no object left unfixed, there is nothing more to constrain.
        if (remaining.isEmpty()) {
            return;
        }
        // to speed up the process, we first check if there are any objects
        // relevant to changing the direction of "object"
        HashSet related = (HashSet) relatedObjects.get(object);
        if (related != null) {
            Iterator relatedIt = related.iterator();
            while (relatedIt.hasNext()) {
                DynamicObject other = (DynamicObject) relatedIt.next();
                if (remaining.containsKey(other)) {
                    inferAbsoluteDirsFromRelative(other, object, dir);
                }
            }
        }
        // there is no need to infer how setting the direction for object affects a
        // participant of an event unless object takes part in the event
        HashSet events = (HashSet) relevantEvents.get(object);
        if (events == null) {
            return;
        }
        Iterator eventIt = events.iterator();
        while (eventIt.hasNext()) {
            Object o = eventIt.next();
            if (o instanceof Overtake) {
                inferAbsoluteDirFromOvertake(object, (Overtake) o, dir);
            } else if (o instanceof Impact) {
                inferAbsoluteDirsFromImpact(object, (Impact) o, dir);
            }
        }
    }

    // Removes a direction from the set of available directions for the given
    // object. If the system ends up with one available direction left, which is
    // possible if the number of available directions was originally two, then
    // setDirection method is called for that last direction.
    private static void removeDirection(DynamicObject obj, CompassDirection dir) {
        LinkedList dirs = (LinkedList) remaining.get(obj);
        // the object may already have been assigned its direction
        if (dirs == null) {
            return;
        }
        dirs.remove(dir);
        // A single remaining candidate is fixed at once and propagated further. For example,
        // [NORTH, SOUTH] minus NORTH fixes SOUTH. Removing a direction that is not in the list
        // leaves it unchanged.
        if (dirs.size() == 1) {
            CompassDirection d = (CompassDirection) dirs.get(0);
            setDirection(obj, d);
        }
    }

    // Moves the given direction to the top of the set of available directions for
    // the object in question. This is a way to give the system a hint about the
    // most likely direction.
    private static void setDirectionFirst(DynamicObject obj, CompassDirection dir) {
        // This does nothing for fixed objects or for directions already ruled out, so a hint never
        // revives an eliminated direction. Of several hints, the last one applied ends up at the
        // head.
        LinkedList dirs = (LinkedList) remaining.get(obj);
        if (dirs != null && dirs.contains(dir)) {
            dirs.remove(dir);
            dirs.addFirst(dir);
        }
    }

    /**
     * The set is created on first use. Being a LinkedHashSet, it iterates in insertion order, so
     * propagation follows template order.
     */
    private static void addToMapSet(HashMap map, Object key, Object elem) {
        LinkedHashSet set = (LinkedHashSet) map.get(key);
        if (set == null) {
            set = new LinkedHashSet();
            map.put(key, set);
        }
        set.add(elem);
    }

    /**
     * Returns the first explicit absolute direction of the object, or null when it has none.
     */
    private static CompassDirection getInitAbsoluteDirection(DynamicObject obj) {
        Iterator dirIt = obj.getDirectionIterator();
        while (dirIt.hasNext()) {
            Object next = dirIt.next();
            if (next instanceof AbsoluteDirection) {
                AbsoluteDirection dir = (AbsoluteDirection) next;
                return dir.getCompassDirection();
            }
        }
        return null;
    }

    // infers how an "overtake" would allow us to assign a direction for the other
    // object involved in the event
    private static void inferAbsoluteDirFromOvertake(DynamicObject obj, Overtake e, CompassDirection dir) {
        // Overtaker and overtaken share a direction. The victim cast holds because only overtakes
        // with a dynamic victim are indexed.
        if (e.getActor().equals(obj)) {
            setDirection((DynamicObject) e.getVictim(), dir);
        } else {
            setDirection(e.getActor(), dir);
        }
    }

    // infers how an "impact" event would allow us to assign a direction for the other
    // object involved in the event
    private static void inferAbsoluteDirsFromImpact(DynamicObject obj, Impact e, CompassDirection dir) {
        if (e.getActor().equals(obj)) {
            // actor has direction "dir"
            if (e.getVictim() instanceof StaticObject) {
                return;
            }
            DynamicObject otherObj = (DynamicObject) e.getVictim();
            if (finished.get(otherObj) != null) {
                // no need to make further inferences if the victim is already
                // assigned an absolute direction
                return;
            }
            // With an unknown side nothing is removed; the calls only reorder. A later call wins
            // the head, so for dir NORTH and [NORTH, SOUTH, EAST, WEST] the list becomes [SOUTH,
            // NORTH, EAST, WEST], then [EAST, SOUTH, NORTH, WEST], then [WEST, EAST, SOUTH,
            // NORTH]. Crossing directions are therefore tried before the opposite one.
            if (e.getVictimSide() == null) {
                // might not be a real constraint --> just set opposite as the first one
                setDirectionFirst(otherObj, Compass.getOpposite(dir));
                if (dir == CompassDirection.NORTH || dir == CompassDirection.SOUTH) {
                    setDirectionFirst(otherObj, CompassDirection.EAST);
                    setDirectionFirst(otherObj, CompassDirection.WEST);
                } else {
                    setDirectionFirst(otherObj, CompassDirection.SOUTH);
                    setDirectionFirst(otherObj, CompassDirection.NORTH);
                }
            } else if (e.getVictimSide() == Side.FRONT) { // actually hit the front of the victim
                // The victim cannot share the actor's heading; the opposite heading is preferred.
                removeDirection(otherObj, dir);
                setDirectionFirst(otherObj, Compass.getOpposite(dir));
            } else if (e.getVictimSide() == Side.REAR) {
                // The victim cannot face the actor, so the opposite heading is removed and the
                // actor's own heading is preferred.
                removeDirection(otherObj, Compass.getOpposite(dir));
                setDirectionFirst(otherObj, dir);
            } else if (e.getVictimSide() == Side.RIGHTSIDE) {
                removeDirection(otherObj, Compass.getRight(dir));
                setDirectionFirst(otherObj, Compass.getLeft(dir));
            } else if (e.getVictimSide() == Side.LEFTSIDE) {
                removeDirection(otherObj, Compass.getLeft(dir));
                setDirectionFirst(otherObj, Compass.getRight(dir));
            }
        } else {
            // victim has direction "dir"
            DynamicObject otherObj = e.getActor();
            // This mirrors the actor case, now with the victim's direction known. For side hits,
            // left and right swap because the hit side is read from the victim's heading.
            if (finished.get(otherObj) != null) {
                // no need to make further inferences if the actor is already
                // assigned an absolute direction
                return;
            }
            if (e.getVictimSide() == null) {
                setDirectionFirst(otherObj, Compass.getOpposite(dir));
                if (dir == CompassDirection.NORTH || dir == CompassDirection.SOUTH) {
                    setDirectionFirst(otherObj, CompassDirection.EAST);
                    setDirectionFirst(otherObj, CompassDirection.WEST);
                } else {
                    setDirectionFirst(otherObj, CompassDirection.SOUTH);
                    setDirectionFirst(otherObj, CompassDirection.NORTH);
                }
            } else if (e.getVictimSide() == Side.FRONT) { // actually hit front of the victim
                removeDirection(otherObj, dir);
                setDirectionFirst(otherObj, Compass.getOpposite(dir));
            } else if (e.getVictimSide() == Side.REAR) {
                removeDirection(otherObj, Compass.getOpposite(dir));
                setDirectionFirst(otherObj, dir);
            } else if (e.getVictimSide() == Side.RIGHTSIDE) {
                removeDirection(otherObj, Compass.getLeft(dir));
                setDirectionFirst(otherObj, Compass.getRight(dir));
            } else if (e.getVictimSide() == Side.LEFTSIDE) {
                removeDirection(otherObj, Compass.getRight(dir));
                setDirectionFirst(otherObj, Compass.getLeft(dir));
            }
        }
    }

    /**
     * Called for an unfixed obj whose related object relTo has just been fixed to dir. Step 1
     * fixes obj outright and returns. Step 2 narrows the candidates, and fixes obj only when a
     * position and direction pair pins it down.
     */
    private static void inferAbsoluteDirsFromRelative(DynamicObject obj, DynamicObject relTo, CompassDirection dir) {
        // 1. Let's see if the trivial relations are found.
        if (dirRelationHolds(obj, relTo, FromBehind.class) || dirRelationHolds(relTo, obj, FromBehind.class)) {
            // same directions
            setDirection(obj, dir);
            return;
        }
        if (dirRelationHolds(obj, relTo, FromFront.class) || dirRelationHolds(relTo, obj, FromFront.class)) {
            // opposite directions
            setDirection(obj, Compass.getOpposite(dir));
            return;
        }
        // This picks the FromSideDir that points at relTo. The reverse case below swaps LEFT and
        // RIGHT, since there the relation is stated from relTo's side. Any other value falls
        // through to step 2.
        if (dirRelationHolds(obj, relTo, FromSideDir.class)) {
            FromSideDir relDir = null;
            Iterator dirIt = obj.getDirectionIterator();
            while (dirIt.hasNext()) {
                Direction d = (Direction) dirIt.next();
                if (d instanceof FromSideDir) {
                    relDir = (FromSideDir) d;
                    if (relDir.getRelativeTo() == relTo) {
                        break;
                    }
                }
            }
            LeftRightDirection lr = relDir.getDirection();
            if (lr == LeftRightDirection.LEFT) {
                setDirection(obj, Compass.getLeft(dir));
                return;
            } else if (lr == LeftRightDirection.RIGHT) {
                setDirection(obj, Compass.getRight(dir));
                return;
            }
        } else if (dirRelationHolds(relTo, obj, FromSideDir.class)) {
            FromSideDir relDir = null;
            Iterator dirIt = relTo.getDirectionIterator();
            while (dirIt.hasNext()) {
                Direction d = (Direction) dirIt.next();
                if (d instanceof FromSideDir) {
                    relDir = (FromSideDir) d;
                    if (relDir.getRelativeTo() == obj) {
                        break;
                    }
                }
            }
            LeftRightDirection lr = relDir.getDirection();
            if (lr == LeftRightDirection.LEFT) {
                setDirection(obj, Compass.getRight(dir));
                return;
            } else if (lr == LeftRightDirection.RIGHT) {
                setDirection(obj, Compass.getLeft(dir));
                return;
            }
        }
        // 2. We use the combination of absolute direction of relTo and relative position operators
        // (InFrontOf, Behind, Beside) to spot and eliminate any impossible combinations with the
        // relative direction operators (AwayFrom, Towards and Parallel).
        if (parallel(relTo, obj)) {
            removeDirection(obj, Compass.getLeft(dir));
            removeDirection(obj, Compass.getRight(dir));
            // relTo InFrontOf obj
            if (posRelationHolds(obj, relTo, InFrontOf.class)) {
                if (dirRelationHolds(obj, relTo, AwayFrom.class) || dirRelationHolds(relTo, obj, Towards.class)) {
                    setDirection(obj, dir);
                } else if (dirRelationHolds(obj, relTo, Towards.class)) {
                    // impossible combination
                    setDirection(obj, Compass.getOpposite(dir));
                } else if (dirRelationHolds(relTo, obj, AwayFrom.class)) {
                    System.out.println("Impossible combination of InFrontOf  and AwayFrom operators.");
                }
            }
            // obj Behind relTo
            if (posRelationHolds(relTo, obj, Behind.class)) {
                if (dirRelationHolds(obj, relTo, AwayFrom.class) || dirRelationHolds(relTo, obj, Towards.class)) {
                    setDirection(obj, dir);
                } else if (dirRelationHolds(obj, relTo, Towards.class)) {
                    // impossible combination
                    System.out.println("Impossible combination of InFrontOf  and AwayFrom operators.");
                } else if (dirRelationHolds(relTo, obj, AwayFrom.class)) {
                    // impossible combination
                    setDirection(obj, Compass.getOpposite(dir));
                }
            }
            // obj InFrontOf relTo
            if (posRelationHolds(relTo, obj, InFrontOf.class)) {
                if (dirRelationHolds(relTo, obj, AwayFrom.class) || dirRelationHolds(obj, relTo, Towards.class)) {
                    setDirection(obj, dir);
                } else if (dirRelationHolds(relTo, obj, Towards.class)) {
                    // impossible combination
                    setDirection(obj, Compass.getOpposite(dir));
                } else if (dirRelationHolds(obj, relTo, AwayFrom.class)) {
                    System.out.println("Impossible combination of InFrontOf  and AwayFrom operators.");
                }
            }
            // relTo Behind obj
            if (posRelationHolds(obj, relTo, Behind.class)) {
                if (dirRelationHolds(relTo, obj, AwayFrom.class) || dirRelationHolds(obj, relTo, Towards.class)) {
                    setDirection(obj, dir);
                } else if (dirRelationHolds(relTo, obj, Towards.class)) {
                    // impossible combination
                    System.out.println("Impossible combination of InFrontOf  and AwayFrom operators.");
                } else if (dirRelationHolds(obj, relTo, AwayFrom.class)) {
                    // impossible combination
                    setDirection(obj, Compass.getOpposite(dir));
                }
            }
            // obj Beside relTo || relTo Beside obj
            // impossible
            if (posRelationHolds(obj, relTo, Beside.class) || posRelationHolds(relTo, obj, Beside.class)) {
                if (dirRelationHolds(obj, relTo, AwayFrom.class) || dirRelationHolds(relTo, obj, AwayFrom.class)) {
                    setDirection(obj, dir);
                }
                // impossible
                if (dirRelationHolds(obj, relTo, Towards.class) || dirRelationHolds(relTo, obj, Towards.class)) {
                    setDirection(obj, Compass.getOpposite(dir));
                }
            }
        } else if (perpendicular(relTo, obj)) {
            // Being perpendicular rules out dir and its opposite. From a four-direction list, this
            // leaves the two crossing directions.
            removeDirection(obj, dir);
            removeDirection(obj, Compass.getOpposite(dir));
        }
    }

    // This method checks if the Template explicitly states that o1 and o2 are parallel.
    // It also checks the cases where the system knows absolute directions of o1 or o2
    private static boolean parallel(DynamicObject o1, DynamicObject o2) {
        if (dirRelationHolds(o1, o2, ParallelTo.class) || dirRelationHolds(o2, o1, ParallelTo.class)) {
            return true;
        }
        // Callers pass relTo, which is already fixed, as o1, and obj, which is still in remaining,
        // as o2.
        CompassDirection dir1 = (CompassDirection) finished.get(o1);
        CompassDirection dir2 = (CompassDirection) finished.get(o2);
        if (dir1 != null) {
            if (dir2 != null) {
                return (dir1 == dir2 || dir1 == Compass.getOpposite(dir2));
            } else {
                LinkedList dirs = (LinkedList) remaining.get(o2);
                if (dirs.size() > 2) {
                    return false;
                }
                return (dirs.contains(dir1) && dirs.contains(Compass.getOpposite(dir1)));
            }
        } else {
            LinkedList dirs1 = (LinkedList) remaining.get(o1);
            if (dir2 != null) {
                if (dirs1.size() > 2) {
                    return false;
                }
                return (dirs1.contains(dir2) && dirs1.contains(Compass.getOpposite(dir2)));
            } else {
                LinkedList dirs2 = (LinkedList) remaining.get(o2);
                if (dirs1.size() > 2 || dirs2.size() > 2) {
                    // if a set of possible directions is of size three it might consist of
                    // three different directions --> cannot deduce any further restrictions
                    // in that case
                    return false;
                }
                CompassDirection d1 = (CompassDirection) dirs1.get(0);
                CompassDirection opposite = Compass.getOpposite(d1);
                // For example, dirs1 [EAST, WEST] with dirs2 [WEST, EAST] counts as parallel.
                // dirs1 [EAST, NORTH] does not, because its second entry is not the opposite of
                // its first.
                return (dirs1.get(1) == opposite && dirs2.contains(d1) && dirs2.contains(opposite));
            }
        }
    }

    // This method checks if the Template explicitly states that o1 and o2 are perpendicular.
    // It also checks the cases where the system knows absolute directions of o1 or o2
    private static boolean perpendicular(DynamicObject o1, DynamicObject o2) {
        if (dirRelationHolds(o1, o2, PerpendicularTo.class) || dirRelationHolds(o2, o1, PerpendicularTo.class)) {
            return true;
        }
        CompassDirection dir1 = (CompassDirection) finished.get(o1);
        CompassDirection dir2 = (CompassDirection) finished.get(o2);
        if (dir1 != null) {
            if (dir2 != null) {
                // Two known directions are perpendicular when one is the left or right of the
                // other.
                return (dir1 == Compass.getLeft(dir2) || dir1 == Compass.getRight(dir2));
            } else {
                LinkedList dirs = (LinkedList) remaining.get(o2);
                if (dirs.size() > 2) {
                    return false;
                }
                return (dirs.contains(Compass.getLeft(dir1)) && dirs.contains(Compass.getRight(dir1)));
            }
        } else {
            LinkedList dirs1 = (LinkedList) remaining.get(o1);
            if (dir2 != null) {
                if (dirs1.size() > 2) {
                    return false;
                }
                return (dirs1.contains(Compass.getLeft(dir2)) && dirs1.contains(Compass.getRight(dir2)));
            } else {
                LinkedList dirs2 = (LinkedList) remaining.get(o2);
                if (dirs1.size() > 2 || dirs2.size() > 2) {
                    // if a set of possible directions is of size three it might consist of
                    // three different directions --> cannot deduce any further restrictions
                    // in that case
                    return false;
                }
                CompassDirection d1 = (CompassDirection) dirs1.get(0);
                CompassDirection opposite = Compass.getOpposite(d1);
                return (dirs1.get(1) == opposite && dirs2.contains(Compass.getLeft(d1)) && dirs2.contains(Compass.getRight(d1)));
            }
        }
    }

    /**
     * Only obj's own positions are read, so the relation is one-way; callers test both orders
     * where order does not matter. isInstance also accepts subclasses of relType.
     */
    private static boolean posRelationHolds(DynamicObject obj, DynamicObject relTo, Class relType) {
        Iterator posIt = obj.getPositionIterator();
        while (posIt.hasNext()) {
            Object next = posIt.next();
            if (next instanceof RelativePosition) {
                RelativePosition relPos = (RelativePosition) next;
                if (relPos.getRelativeTo().equals(relTo) && relType.isInstance(relPos)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only obj's own directions are read, so, as with positions, the relation is one-way and
     * subclasses of relType also match.
     */
    private static boolean dirRelationHolds(DynamicObject obj, DynamicObject relTo, Class relType) {
        Iterator dirIt = obj.getDirectionIterator();
        while (dirIt.hasNext()) {
            Object next = dirIt.next();
            if (next instanceof RelativeDirection) {
                RelativeDirection relDir = (RelativeDirection) next;
                if (relDir.getRelativeTo().equals(relTo) && relType.isInstance(relDir)) {
                    return true;
                }
            }
        }
        return false;
    }

}
