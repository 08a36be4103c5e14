/*
 * Assigns a compass direction to every dynamic object in a template by constraint propagation over
 * four shared static maps. findDirections rebuilds the maps, fixes objects that carry an absolute
 * direction, then, while any object is unresolved, guesses for the one with the fewest candidates.
 * Each fix in setDirection propagates depth-first: related objects are narrowed through parallel,
 * perpendicular and position/direction operators, and overtake and impact partners are fixed or
 * reordered, with removeDirection fixing any object left with one candidate. Compass supplies the
 * rotations.
 */
package se.evsavia.cs.carsimvisualiser.planner;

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
import se.evsavia.cs.carsimcore.template2.DynamicObject;
import se.evsavia.cs.carsimcore.template2.Impact;
import se.evsavia.cs.carsimcore.template2.InFrontOf;
import se.evsavia.cs.carsimcore.template2.Overtake;
import se.evsavia.cs.carsimcore.template2.ParallelTo;
import se.evsavia.cs.carsimcore.template2.PerpendicularTo;
import se.evsavia.cs.carsimcore.template2.RelativeDirection;
import se.evsavia.cs.carsimcore.template2.RelativePosition;
import se.evsavia.cs.carsimcore.template2.RoadConfig;
import se.evsavia.cs.carsimcore.template2.RoadObject;
import se.evsavia.cs.carsimcore.template2.Roundabout;
import se.evsavia.cs.carsimcore.template2.Side;
import se.evsavia.cs.carsimcore.template2.SimpleRoad;
import se.evsavia.cs.carsimcore.template2.StaticObject;
import se.evsavia.cs.carsimcore.template2.TCrossing;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimcore.template2.Towards;
import se.evsavia.cs.carsimcore.template2.TransitiveEvent;

/** Infers compass directions for dynamic objects from their relative position
 * and direction operators and from overtake and impact events.
 * We try to deduce directions transitively from directions already assigned.
 */
// TODO 1: We do not treat T-crossings.
class DirectionLabeller {
  /**
   * All four maps are static and reassigned by constructAuxiliaryMaps, so each findDirections call
   * discards the previous call's state; every other method reads them and assumes that call has
   * run.
   */
  private static HashMap remaining; // Dynamic object -> list of still possible directions
  private static HashMap finished; // Dynamic object -> fixed direction
  private static HashMap relevantEvents; // Dynamic object -> set of overtake and impact events
  private static HashMap relatedObjects; // Dynamic object -> set of dynamic objects related by position or direction

  private DirectionLabeller() {}

  /** Infers the directions for all the dynamic objects present in a template and
   * returns them in a HashMap which maps each dynamic object to its compass direction.
   */
  static HashMap findDirections(Template template) {
    // Analyze template to get auxiliary maps ...
    constructAuxiliaryMaps(template, findAvailableDirections(template));
    // Fix the directions of dynamic objects that have an absolute direction
    Iterator objects = template.getObjectIterator();
    // Only the first absolute direction of each object counts; setDirection propagates from each
    // fix, so a later object in this loop may already be fixed when reached, and its setDirection
    // call then returns at once.
    while(objects.hasNext()) {
      Object next = objects.next();
      if (next instanceof DynamicObject) {
        DynamicObject dyn = (DynamicObject)next;
        CompassDirection absDir = getInitAbsoluteDirection(dyn);
        if (absDir != null)
          setDirection(dyn,absDir);
      }
    }
    // So long as there are objects without a fixed direction ...
    while (!remaining.isEmpty()) {
      // Pick the object with the fewest remaining directions and guess its first one
      int min = 5;
      DynamicObject mostRelevant = null;
      // Every candidate list holds at most four directions, so starting min at 5 ensures some
      // object is picked; the strict < keeps the earliest object in map order on ties.
      for (Iterator dyns = remaining.entrySet().iterator(); dyns.hasNext();) {
        Map.Entry dynEntry = (Map.Entry)dyns.next();
        LinkedList dirs = (LinkedList)dynEntry.getValue();
        if (dirs.size()<min) {
          min = dirs.size();
          mostRelevant = (DynamicObject)dynEntry.getKey();
        }
      }
      System.out.println("Making a guess for "+mostRelevant.getId());
      LinkedList guesses = (LinkedList)remaining.get(mostRelevant);
      System.out.println(guesses);
      // The first candidate is the guess, which is why setDirectionFirst moves preferred
      // directions to the front; fixing removes the object from remaining, so the loop always
      // shrinks.
      setDirection(mostRelevant, (CompassDirection)(guesses.get(0)));
    }
    // Once the loop ends, finished holds an entry for every dynamic object in the template.
    return finished;
  }

  /** Utility method finding which absolute directions are available for the road configuration.
   */
  private static LinkedList findAvailableDirections(Template template) {
    LinkedList availableDirs = new LinkedList();
    RoadConfig road = template.getScene().getRoadConfiguration();
    // A simple road allows two opposite directions: the road's own direction, else the first
    // absolute direction on any dynamic object, else NORTH and SOUTH; e.g. a road direction EAST
    // yields [EAST, WEST].
    if (road instanceof SimpleRoad) {
      SimpleRoad simpleRoad = (SimpleRoad)road;
      CompassDirection roadDir = simpleRoad.getDirection();
      if (roadDir==null) {
        CompassDirection fixedDir = null;
        for (Iterator objects = template.getObjectIterator(); objects.hasNext(); ) {
          Object next = objects.next();
          if (next instanceof DynamicObject) {
            CompassDirection absDir = getInitAbsoluteDirection((DynamicObject)next);
            if (absDir != null) {
              fixedDir = absDir;
              break;
            }
          }
        }
        if (fixedDir!=null) {
          availableDirs.add(fixedDir);
          availableDirs.add(Compass.getOpposite(fixedDir));
        } else {
          availableDirs.add(CompassDirection.NORTH);
          availableDirs.add(CompassDirection.SOUTH);
        }
      } else {
        availableDirs.add(roadDir);
        availableDirs.add(Compass.getOpposite(roadDir));
      }
    } else if (road instanceof Crossroad || road instanceof Roundabout) {
      availableDirs.add(CompassDirection.NORTH);
      availableDirs.add(CompassDirection.SOUTH);
      availableDirs.add(CompassDirection.EAST);
      availableDirs.add(CompassDirection.WEST);
    } else if (road instanceof TCrossing) {
      throw new RuntimeException("T-crossings are not implemented.");
    }
      // Road types not matched above yield an empty list, which leaves every candidate list empty.
      return availableDirs;
  }

  /** Builds up the maps to be used for the direction inference.
   */
  private static void constructAuxiliaryMaps(Template template, List initValues) {
    // Build relevantEvents
    relevantEvents = new LinkedHashMap();
    // Only overtakes and impacts whose victim is a dynamic object are recorded, under both actor
    // and victim, so fixing either one can reach the other.
    for (Iterator events = template.getEventIterator(); events.hasNext(); ) {
      Object next = events.next();
      if (next instanceof Overtake || next instanceof Impact) {
        TransitiveEvent collision = (TransitiveEvent)next;
        if (collision.getVictim() instanceof DynamicObject) {
          addToMapSet(relevantEvents, collision.getActor(), collision);
          addToMapSet(relevantEvents, collision.getVictim(), collision);
        }
      }
    }
    // Build remaining
    remaining = new LinkedHashMap();
    finished = new LinkedHashMap();
    relatedObjects = new LinkedHashMap();
    for (Iterator objects = template.getObjectIterator(); objects.hasNext(); ) {
      Object next = objects.next();
      if (next instanceof DynamicObject) {
        // Each object gets its own copy of the candidate list, so removals and reordering for one
        // object do not affect others.
        remaining.put(next,new LinkedList(initValues));
        DynamicObject currentDynObj = (DynamicObject)next;
        // Add relatedObjects for relative positions
        Iterator positions = currentDynObj.getPositionIterator();
        while(positions.hasNext()) {
          Object nextPos = positions.next();
          if (nextPos instanceof RelativePosition) {
            RoadObject relativeTo = ((RelativePosition)nextPos).getRelativeTo();
            if (relativeTo instanceof DynamicObject) {
              // Relations are stored both ways because either side may be fixed first; the sets
              // ignore repeats.
              addToMapSet(relatedObjects, currentDynObj, relativeTo);
              addToMapSet(relatedObjects, relativeTo, currentDynObj);
            }
          }
        }
        // Add relatedObjects for relative directions
        Iterator directions = currentDynObj.getDirectionIterator();
        while(directions.hasNext()) {
          Object nextDir = directions.next();
          if (nextDir instanceof RelativeDirection) {
            RoadObject relativeTo = ((RelativeDirection)nextDir).getRelativeTo();
            if (relativeTo instanceof DynamicObject) {
              addToMapSet(relatedObjects, currentDynObj, relativeTo);
              addToMapSet(relatedObjects, relativeTo, currentDynObj);
            }
          }
        }
      }
    }
  }

  /**
   * The object leaves remaining before anything is propagated, so recursive calls that reach it
   * again return at the containsKey check; this is what ends propagation through cycles of
   * relations.
   */
  private static void setDirection(DynamicObject dyn, CompassDirection dir) {
    if (!remaining.containsKey(dyn))
      return; // Direction already fixed
    System.out.println("Fixing the direction for "+dyn.getId()+" to "+dir);
    remaining.remove(dyn);
    finished.put(dyn, dir);
    // Check relations
    HashSet related = (HashSet)relatedObjects.get(dyn);
    if (related!=null) {
      for (Iterator objects = related.iterator(); objects.hasNext(); ) {
        DynamicObject next = (DynamicObject)objects.next();
        // Only unresolved neighbours are narrowed; narrowing may fix them and recurse further
        // before this loop continues.
        if (remaining.containsKey(next))
          inferAbsoluteDirsFromRelative(next, dyn, dir);
      }
    }
    // Check events
    HashSet impacts = (HashSet)relevantEvents.get(dyn);
    if (impacts == null)
      return;
    // Each recorded overtake or impact of this object uses the newly fixed direction to fix or
    // constrain its partner.
    for (Iterator events = impacts.iterator(); events.hasNext(); ) {
      Object next = events.next();
      if (next instanceof Overtake) {
        inferAbsoluteDirFromOvertake(dyn, (Overtake)next, dir);
      } else if (next instanceof Impact) {
        inferAbsoluteDirsFromImpact(dyn, (Impact)next, dir);
      }
    }
  }

  /**
   * Removing an absent direction changes nothing; when exactly one candidate is left it is fixed,
   * which starts further propagation.
   */
  private static void removeDirection(DynamicObject dyn, CompassDirection dir) {
    LinkedList list = (LinkedList)remaining.get(dyn);
    if (list == null)
      return; // Direction already fixed
    list.remove(dir);
    if (list.size()==1) {
      setDirection(dyn, (CompassDirection)list.get(0));
    }
  }

  /**
   * Only reorders: the direction must still be a candidate, and putting it first makes it the
   * guess findDirections would take.
   */
  private static void setDirectionFirst(DynamicObject dyn, CompassDirection dir) {
    LinkedList list = (LinkedList)remaining.get(dyn);
    if (list == null || !list.contains(dir))
      return;
    list.remove(dir);
    list.addFirst(dir);
  }

  /**
   * The stored sets are LinkedHashSets, so later iteration follows insertion order and repeated
   * adds are ignored.
   */
  private static void addToMapSet(HashMap mapSet, Object from, Object to) {
    LinkedHashSet currentToSet = (LinkedHashSet)mapSet.get(from);
    if (currentToSet == null) {
      currentToSet = new LinkedHashSet();
      mapSet.put(from, currentToSet);
    }
    currentToSet.add(to);
  }

  /** Returns the first absolute direction given for the object, or null if there is none.
   */
  private static CompassDirection getInitAbsoluteDirection(DynamicObject dyn) {
    CompassDirection direction=null;
    for(Iterator directions = dyn.getDirectionIterator(); directions.hasNext(); ) {
      Object next = directions.next();
      if (next instanceof AbsoluteDirection) {
        direction = ((AbsoluteDirection)next).getCompassDirection();
        break;
      }
    }
    return direction;
  }

  /** Gives the other participant of an overtake event the same absolute direction as the known one.
   */
  private static void inferAbsoluteDirFromOvertake(DynamicObject dyn, Overtake over, CompassDirection dir) {
    // Overtaking partners are taken to travel the same way; the victim cast holds because
    // relevantEvents only records events whose victim is a dynamic object.
    if (over.getActor().equals(dyn)) {
      setDirection((DynamicObject)over.getVictim(), dir);
    } else {
      setDirection(over.getActor(), dir);
    }
  }

  /** Connects the absolute directions of the two involved parties in an impact event given the absolute orientation of one of them and the side of the victim impacted.
   */
  private static void inferAbsoluteDirsFromImpact(DynamicObject dyn, Impact impact, CompassDirection dir) {
    // When dyn is the actor the victim is constrained, otherwise dyn is the victim and the actor
    // is constrained; each side case removes one candidate, possibly fixing the object, then moves
    // a preferred one to the front, and with no victim side only the preference is set.
    if (impact.getActor().equals(dyn)) {
      if (impact.getVictim() instanceof StaticObject)
        return; // Nothing to infer about static objects
      DynamicObject victim = (DynamicObject)impact.getVictim();
      if (finished.get(victim)!=null)
        return;
      if (impact.getVictimSide()==null) {
        setDirectionFirst(victim, Compass.getOpposite(dir));
      } else if (impact.getVictimSide()==Side.FRONT) {
        removeDirection(victim, dir);
        setDirectionFirst(victim, Compass.getOpposite(dir));
      } else if (impact.getVictimSide()==Side.REAR) {
        removeDirection(victim, Compass.getOpposite(dir));
        setDirectionFirst(victim, dir);
      } else if (impact.getVictimSide()==Side.RIGHTSIDE) {
        // E.g. actor NORTH with victim side RIGHTSIDE removes EAST from the victim and moves WEST
        // to the front.
        removeDirection(victim, Compass.getRight(dir));
        setDirectionFirst(victim, Compass.getLeft(dir));
      } else if (impact.getVictimSide()==Side.LEFTSIDE) {
        removeDirection(victim, Compass.getLeft(dir));
        setDirectionFirst(victim, Compass.getRight(dir));
      }
    } else {
      DynamicObject actor = impact.getActor();
      if (finished.get(actor)!=null)
        return;
      if (impact.getVictimSide()==null) {
        setDirectionFirst(actor, Compass.getOpposite(dir));
      } else if (impact.getVictimSide()==Side.FRONT) {
        removeDirection(actor, dir);
        setDirectionFirst(actor, Compass.getOpposite(dir));
      } else if (impact.getVictimSide()==Side.REAR) {
        removeDirection(actor, Compass.getOpposite(dir));
        setDirectionFirst(actor, dir);
      } else if (impact.getVictimSide()==Side.RIGHTSIDE) {
        // Left and right are swapped compared with the actor case: e.g. victim NORTH with
        // RIGHTSIDE removes WEST from the actor and prefers EAST.
        removeDirection(actor, Compass.getLeft(dir));
        setDirectionFirst(actor, Compass.getRight(dir));
      } else if (impact.getVictimSide()==Side.LEFTSIDE) {
        removeDirection(actor, Compass.getRight(dir));
        setDirectionFirst(actor, Compass.getLeft(dir));
      }
    }
  }

  /** Analyzes the relative position and direction operators connecting two objects and narrows
   * the possible directions of the first one given the fixed direction of the second one.
   */
  private static void inferAbsoluteDirsFromRelative(DynamicObject next, DynamicObject dyn, CompassDirection dir) {
    // For parallel objects the two crossing candidates are dropped, leaving at most dir and its
    // opposite; e.g. a full list of four on a crossroad drops to two without being fixed.
    if (parallel(dyn, next)) {
      removeDirection(next,Compass.getLeft(dir));
      removeDirection(next,Compass.getRight(dir));
      // Each block pairs a position operator with a direction operator: e.g. next in front of dyn
      // and moving away from it gets dyn's direction, and moving towards it gets the opposite.
      if (posRelationHolds(next,dyn,InFrontOf.class)) {
        if (dirRelationHolds(next,dyn,AwayFrom.class) || dirRelationHolds(dyn,next,Towards.class)) {
          setDirection(next,dir);
        } else if (dirRelationHolds(next,dyn,Towards.class)) {
          setDirection(next,Compass.getOpposite(dir));
        } else if (dirRelationHolds(dyn,next,AwayFrom.class)) {
          System.out.println("Impossible combination of InFrontOf  and AwayFrom operators."); // TODO: Remove or make an exception
        }
      }
      if (posRelationHolds(dyn,next,Behind.class)) {
        if (dirRelationHolds(next,dyn,AwayFrom.class) || dirRelationHolds(dyn,next,Towards.class)) {
          setDirection(next,dir);
        } else if (dirRelationHolds(next,dyn,Towards.class)) {
          System.out.println("Impossible combination of InFrontOf  and AwayFrom operators."); // TODO: Remove or make an exception
        } else if (dirRelationHolds(dyn,next,AwayFrom.class)) {
          setDirection(next,Compass.getOpposite(dir));
        }
      }
      // The other blocks cover the same cases with the roles or the Behind operator swapped; once
      // next is fixed, later setDirection calls in this method return at once.
      if (posRelationHolds(dyn,next,InFrontOf.class)) {
        if (dirRelationHolds(dyn,next,AwayFrom.class) || dirRelationHolds(next,dyn,Towards.class)) {
          setDirection(next,dir);
        } else if (dirRelationHolds(dyn,next,Towards.class)) {
          setDirection(next,Compass.getOpposite(dir));
        } else if (dirRelationHolds(next,dyn,AwayFrom.class)) {
          System.out.println("Impossible combination of InFrontOf  and AwayFrom operators."); // TODO: Remove or make an exception
        }
      }
      if (posRelationHolds(next,dyn,Behind.class)) {
        if (dirRelationHolds(dyn,next,AwayFrom.class) || dirRelationHolds(next,dyn,Towards.class)) {
          setDirection(next,dir);
        } else if (dirRelationHolds(dyn,next,Towards.class)) {
          System.out.println("Impossible combination of InFrontOf  and AwayFrom operators."); // TODO: Remove or make an exception
        } else if (dirRelationHolds(next,dyn,AwayFrom.class)) {
          setDirection(next,Compass.getOpposite(dir));
        }
      }
      // Beside is tested both ways; AwayFrom is checked first, so if AwayFrom and Towards both
      // hold, the same direction wins and the Towards call does nothing.
      if (posRelationHolds(next,dyn,Beside.class) || posRelationHolds(dyn,next,Beside.class)) {
        if (dirRelationHolds(next,dyn,AwayFrom.class) || dirRelationHolds(dyn,next,AwayFrom.class)) {
          setDirection(next,dir);
        }
        if (dirRelationHolds(next,dyn,Towards.class) || dirRelationHolds(dyn,next,Towards.class)) {
          setDirection(next,Compass.getOpposite(dir));
        }
      }
    } else if (perpendicular(dyn, next)) {
      // Perpendicular objects lose dir and its opposite as candidates, leaving the two crossing
      // directions.
      removeDirection(next,dir);
      removeDirection(next,Compass.getOpposite(dir));
    }
  }

  // Utility methods

  private static boolean parallel(DynamicObject dyn1, DynamicObject dyn2) {
    // Parallelism holds if a ParallelTo operator states it either way, or if current directions
    // imply it: both fixed and equal or opposite, or candidates narrowed to exactly a direction
    // and its opposite.
    if (dirRelationHolds(dyn1,dyn2,ParallelTo.class) || dirRelationHolds(dyn2,dyn1,ParallelTo.class))
      return true;
    CompassDirection key1 = (CompassDirection)finished.get(dyn1);
    CompassDirection key2 = (CompassDirection)finished.get(dyn2);
    if (key1!=null) {
      // E.g. key1 NORTH and key2 SOUTH give true; key1 NORTH with dyn2's candidates [SOUTH, NORTH]
      // also gives true, while three or more candidates give false.
      if (key2!=null)
        return key1==key2 || key1==Compass.getOpposite(key2);
      // This lookup expects dyn2 still in remaining; setDirection only calls this for such
      // objects.
      LinkedList remaining2 = (LinkedList)remaining.get(dyn2);
      if (remaining2.size()>2)
        return false;
      return remaining2.contains(key1) && remaining2.contains(Compass.getOpposite(key1));
    } else {
      LinkedList remaining1 = (LinkedList)remaining.get(dyn1);
      if (key2!=null) {
        if (remaining1.size()>2)
          return false;
        return remaining1.contains(key2) && remaining1.contains(Compass.getOpposite(key2));
      }
      LinkedList remaining2 = (LinkedList)remaining.get(dyn2);
      if (remaining1.size()>2 || remaining2.size()>2)
        return false;
      // With neither fixed, dyn1's list must be exactly a direction followed by its opposite, and
      // dyn2's must contain both.
      CompassDirection first = (CompassDirection)remaining1.get(0);
      CompassDirection opposite = Compass.getOpposite(first);
      return remaining1.get(1) == opposite && remaining2.contains(first) && remaining2.contains(opposite);
    }
  }

  private static boolean perpendicular(DynamicObject dyn1, DynamicObject dyn2) {
    // Mirrors parallel with a quarter turn: e.g. key2 NORTH with dyn1 candidates [EAST, WEST]
    // gives true.
    if (dirRelationHolds(dyn1,dyn2,PerpendicularTo.class) || dirRelationHolds(dyn2,dyn1,PerpendicularTo.class))
      return true;
    CompassDirection key1 = (CompassDirection)finished.get(dyn1);
    CompassDirection key2 = (CompassDirection)finished.get(dyn2);
    if (key1!=null) {
      if (key2!=null)
        return key1==Compass.getLeft(key2) || key1==Compass.getRight(key2);
      LinkedList remaining2 = (LinkedList)remaining.get(dyn2);
      if (remaining2.size()>2)
        return false;
      return remaining2.contains(Compass.getLeft(key1)) && remaining2.contains(Compass.getRight(key1));
    } else {
      LinkedList remaining1 = (LinkedList)remaining.get(dyn1);
      if (key2!=null) {
        if (remaining1.size()>2)
          return false;
        return remaining1.contains(Compass.getLeft(key2)) && remaining1.contains(Compass.getRight(key2));
      }
      LinkedList remaining2 = (LinkedList)remaining.get(dyn2);
      if (remaining1.size()>2 || remaining2.size()>2)
        return false;
      CompassDirection first = (CompassDirection)remaining1.get(0);
      CompassDirection opposite = Compass.getOpposite(first);
      return remaining1.get(1)==opposite && remaining2.contains(Compass.getLeft(first)) && remaining2.contains(Compass.getRight(first));
    }
  }

  /**
   * True when dyn has a relative position of the given class, or a subclass, pointing at
   * relativeTo; the relation is one-way, so callers test both orders where needed.
   */
  private static boolean posRelationHolds(DynamicObject dyn, DynamicObject relativeTo, Class thePosition) {
    for (Iterator positions = dyn.getPositionIterator(); positions.hasNext();) {
      Object next = positions.next();
      if (next instanceof RelativePosition) {
        RelativePosition relPos = (RelativePosition)next;
        if (relPos.getRelativeTo().equals(relativeTo) && thePosition.isInstance(relPos))
          return true;
      }
    }
    return false;
  }

  /**
   * The same search over dyn's relative directions, e.g. dirRelationHolds(a, b, Towards.class) is
   * true when a has a Towards operator relative to b.
   */
  private static boolean dirRelationHolds(DynamicObject dyn, DynamicObject relativeTo, Class theDirection) {
    for (Iterator directions = dyn.getDirectionIterator(); directions.hasNext();) {
      Object next = directions.next();
      if (next instanceof RelativeDirection) {
        RelativeDirection relDir = (RelativeDirection)next;
        if (relDir.getRelativeTo().equals(relativeTo) && theDirection.isInstance(relDir))
          return true;
      }
    }
    return false;
  }
}
