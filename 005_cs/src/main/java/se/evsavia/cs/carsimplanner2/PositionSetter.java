/*
 * Assigns each dynamic object a start Point on its approach lane, one compass direction at a time.
 * For each direction it gathers the objects heading that way and builds unsat, a map from an
 * object to the objects it must stand behind. The entries come from Behind/InFrontOf relations,
 * Overtake/Impact events and ordered impact pairs by one actor. breakCycles then drops the edges
 * that close a cycle, topologicalSort orders the objects rearmost first, and addPositions lays
 * them out from the crossing outward.
 */
package se.evsavia.cs.carsimplanner2;

import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import se.evsavia.cs.carsimcore.template2.After;
import se.evsavia.cs.carsimcore.template2.Behind;
import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.DynamicObject;
import se.evsavia.cs.carsimcore.template2.Event;
import se.evsavia.cs.carsimcore.template2.Impact;
import se.evsavia.cs.carsimcore.template2.InFrontOf;
import se.evsavia.cs.carsimcore.template2.Overtake;
import se.evsavia.cs.carsimcore.template2.RelativeTime;
import se.evsavia.cs.carsimcore.template2.RoadObject;
import se.evsavia.cs.carsimcore.template2.StaticObject;
import se.evsavia.cs.carsimcore.template2.StrictlyAfter;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimcore.template2.TransitiveEvent;

class PositionSetter {
	/**
	   Distance from the crossing at which the first object of each
	   direction is placed.
	 */
	final static int START_OFFSET = 6;	
        /**
         * Spacing between consecutive objects of one lane.
         */
        final static int STEP = 2;

	/**
	   Computes a start position for each dynamic object, ordering
	   the objects of each direction by their behind relations.
	 */
	static HashMap setPositions(Template t, HashMap directionsByObject) {
		// Insertion-ordered, so results come direction by direction, front object first.
		LinkedHashMap ret = new LinkedHashMap();
		// Used for the "forall directions" code.
		CompassDirection[] dirs = new CompassDirection[] { CompassDirection.NORTH, 
								   CompassDirection.SOUTH, 
								   CompassDirection.EAST, 
								   CompassDirection.WEST };
		for (int di = 0; di < dirs.length; di++) {
			CompassDirection d = dirs[di];
			// Values are matched by identity against the four constants; the LinkedHashSet keeps
			// map order as the tie order of the sort.
			HashSet obs = new LinkedHashSet();
			// Add all dynamic objects with this direction.
			Iterator objectIt = directionsByObject.entrySet().iterator();
			while (objectIt.hasNext()) {
				Map.Entry e = (Map.Entry)objectIt.next();
				if (e.getValue() == d) obs.add(e.getKey());
			}
			if (obs.isEmpty()) continue;
			// Every pair the three finders add has both ends in obs.
			HashMap unsat = new LinkedHashMap();

			findExplicitBehindRelations(obs, unsat);
			findRelevantEvents(t, obs, unsat);
			findRelevantEventSequences(t, d, obs, unsat, directionsByObject);

			// Break any cycles.
			Iterator it = unsat.keySet().iterator();
			while (it.hasNext()) {
				Object dyn = it.next();
				System.out.println("dyn = " + dyn);
				breakCycles(unsat, dyn, new LinkedHashSet(), dyn);
			}

			// topologicalSort empties both obs and unsat.
			LinkedList sorted = topologicalSort(obs, unsat);
			addPositions(ret, d, sorted);
		}
		System.out.println("PositionSetter finished.");
		return ret;
	}

	/**
	 * Behind(x) on d puts d behind x; InFrontOf(x) puts x behind d.
	 */
	static void findExplicitBehindRelations(HashSet obs,
						HashMap unsat) {
		// Find all explicit behind-relations for this direction.
		Iterator it = obs.iterator();
		while (it.hasNext()) {
			DynamicObject dyn = (DynamicObject)it.next();
			Iterator it2 = dyn.getPositionIterator();
			while (it2.hasNext()) {
				Object o = it2.next();
				if (o instanceof Behind) {
					RoadObject rel1 = 
						((Behind)o).getRelativeTo();
					if (obs.contains(rel1))
						addToMapSet(unsat, 
							    dyn, 
							    rel1);
				} else if (o instanceof InFrontOf) {
					RoadObject rel1 = 
						((InFrontOf)o).getRelativeTo();
					if (obs.contains(rel1))
						addToMapSet(unsat, 
							    rel1, 
							    dyn);
				}
			}
		}
	}

	/**
	 * StaticObject victims are skipped, and both ends must travel this direction.
	 */
	static void findRelevantEvents(Template t, HashSet obs,
				       HashMap unsat) {
		// Find all overtake and impact events for this direction.
		// The actor is placed behind the victim.
		Iterator it = t.getEventIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof Overtake ||
			    o instanceof Impact) {
				TransitiveEvent ev = (TransitiveEvent)o;
				if (!(ev.getVictim() instanceof StaticObject)) {
					DynamicObject rel1 = ev.getActor();
					DynamicObject rel2 = 
						(DynamicObject)ev.getVictim();
					if (obs.contains(rel1) &&
					    obs.contains(rel2)) 
						addToMapSet(unsat, rel1, rel2);
				}
			}
		}
	}

	static void findRelevantEventSequences(Template t, 
					       CompassDirection dir,
					       HashSet obs,
					       HashMap unsat,
					       HashMap directionsByObject) {
		// Find all sequences of the form Impact(a, b) <
		// Impact(a, c) for this direction.
		Iterator it1 = t.getEventIterator();
		while (it1.hasNext()) {
			Object o1 = it1.next();
			if (!(o1 instanceof Impact)) continue;
			Impact ev1 = (Impact)o1;
			Iterator it2 = t.getEventIterator();
			while (it2.hasNext()) {
				Object o2 = it2.next();
				if (o2 instanceof Impact && 
				    !o2.equals(ev1)) {
					Impact ev2 = (Impact)o2;
					if (ev1.getActor().equals(ev2.getActor()) &&
					    obs.contains(ev1.getVictim()) &&
					    obs.contains(ev2.getVictim()) &&
					    happensAfter(ev2, ev1)) {
						// ev2 is the later impact. With actor a heading this way, b (hit first)
						// goes behind c; an actor from another direction gives c behind b.
						if (directionsByObject.get(ev1.getActor()) == dir) 
							addToMapSet(unsat, ev1.getVictim(), ev2.getVictim());
						else addToMapSet(unsat, ev2.getVictim(), ev1.getVictim());
					}
				}
			}
		}
	}

	/**
	 * Follows After/StrictlyAfter links transitively: c After b and b StrictlyAfter a make
	 * happensAfter(c, a) true.
	 */
	static boolean happensAfter(Event ev1, Event ev2) {
		return happensAfter(ev1, ev2, new HashSet());
	}

	private static boolean happensAfter(Event ev1, Event ev2, HashSet seen) {
		// Follows the chain of After/StrictlyAfter relations recursively; seen stops a cycle.
		if (!seen.add(ev1)) return false;
		Iterator it = ev1.getTimeIterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof After ||
			    o instanceof StrictlyAfter) {
				RelativeTime tsrc = (RelativeTime)o;
				if (ev2.equals(tsrc.getRelativeTo())) return true;
				if (happensAfter(tsrc.getRelativeTo(), ev2, seen)) return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first walk along behind edges, entering each object once per start and deleting the
	 * edges back to start. E.g. a→{b}, b→{a} from a: b's edge to a goes, and a stays behind b.
	 */
	static void breakCycles(HashMap unsatMap,
				Object node,
				HashSet traversed,
				Object start) {
		System.out.println("breakCycles, current = " + node);
		traversed.add(node);
		HashSet tmp = (HashSet)unsatMap.get(node);
		if (tmp == null) return;
		Iterator it = tmp.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o.equals(start)) {
				it.remove();
				System.out.println("Cycle detected: removed behind relation between " + node + " and " + start);
				continue;
			}
			if (traversed.contains(o)) continue;
			breakCycles(unsatMap, o, traversed, start);
		}
	}

	/**
	 * Each pass appends every object found in no value set, then drops its own set, freeing what
	 * it pointed to; a→{b}, b→{c} yields a, b, c, rearmost first. Needs an acyclic unsat, else no
	 * pass finds an object.
	 */
	static LinkedList topologicalSort(HashSet obs,
					  HashMap unsat) {
		LinkedList sorted = new LinkedList();
		while (obs.size() > 0) {
			HashSet tmp = new LinkedHashSet(obs);
			Iterator uit = unsat.values().iterator();
			while (uit.hasNext()) {
				HashSet s = (HashSet)uit.next();
				tmp.removeAll(s);
			}
			Iterator tit = tmp.iterator();
			while (tit.hasNext()) {
				Object o = tit.next();
				unsat.remove(o);
				obs.remove(o);
				sorted.add(o);
			}
		}
		return sorted;
	}

	/**
	 * Walks sorted backwards, so the frontmost object gets the start point and each next one is
	 * STEP further out: NORTH gives (0,-7), (0,-9); WEST gives (6,0), (8,0).
	 */
	static void addPositions(HashMap m,
				 CompassDirection dir,
				 LinkedList sorted) {
		int x0, dx, y0, dy;
		if (dir == CompassDirection.NORTH) {
			x0 = 0; dx = 0; 
			y0 = -(START_OFFSET+1); dy = -STEP;
		} else if (dir == CompassDirection.SOUTH) {
			x0 = -1; dx = 0; 
			y0 = START_OFFSET; dy = STEP;
		} else if (dir == CompassDirection.EAST) {
			x0 = -(START_OFFSET); dx = -STEP;
			y0 = -1; dy = 0;
		} else {
			// Any direction other than the three above is laid out as WEST.
			x0 = START_OFFSET; dx = STEP;
			y0 = 0; dy = 0;
		}
		int x = x0, y = y0;
		ListIterator it = sorted.listIterator(sorted.size());
		while (it.hasPrevious()) {
			Object obj = it.previous();
			m.put(obj, new Point(x, y));
			x += dx; y += dy;
		}
	}

	/**
	 * Duplicate relations collapse into the set.
	 */
	private static void addToMapSet(HashMap m, 
					Object k, 
					Object v) {
		LinkedHashSet s = (LinkedHashSet)m.get(k);
		if (s == null) {
			s = new LinkedHashSet();
			m.put(k, s);
		}
		s.add(v);
	}
}
