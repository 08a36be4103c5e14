/*
 * Builds an old-style template model from a file read through the template2 model. Scene fields
 * are copied over. Enum-like values are translated by finding a same-named class in the template
 * package and calling its static getValue with the value's text. Each road object is recreated by
 * reflection through a constructor that takes the Template. A map from source objects to their
 * converted counterparts lets the event pass resolve actors and victims, so objects must be
 * converted first. A last pass makes sure every dynamic object's event list starts with
 * DrivingForward or Stop.
 */
package se.evsavia.cs.carsimvisualiser;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;

import se.evsavia.cs.carsimcore.template.Direction;
import se.evsavia.cs.carsimcore.template.DrivingForward;
import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimcore.template.Environment;
import se.evsavia.cs.carsimcore.template.Light;
import se.evsavia.cs.carsimcore.template.RoadCondition;
import se.evsavia.cs.carsimcore.template.RoadObject;
import se.evsavia.cs.carsimcore.template.Side;
import se.evsavia.cs.carsimcore.template.StaticObject;
import se.evsavia.cs.carsimcore.template.Stop;
import se.evsavia.cs.carsimcore.template.Template;
import se.evsavia.cs.carsimcore.template.Vehicle;
import se.evsavia.cs.carsimcore.template.Weather;

/**
 * Converts a template2 model into the template model by matching simple class names. Each source
 * class needs a same-named class in se.evsavia.cs.carsimcore.template.
 */
public class TemplateConverter {

	/** Used to convert objects from the new to the old template version. */
	@SuppressWarnings("unchecked")
	public static Template convertNewTemplate(String templateFileName) {
		// Create models
		se.evsavia.cs.carsimcore.template2.Template nt = new se.evsavia.cs.carsimcore.template2.Template(templateFileName);
		Template ot = new Template();

		// Conversion attempt, hopefully this works!
		ot.getScene().setDate(nt.getScene().getDate());
		ot.getScene().setTime(nt.getScene().getTime());
		ot.getScene().setEnvironment((Environment) convEnum(nt.getScene().getEnvironment()));
		ot.getScene().setWeather((Weather) convEnum(nt.getScene().getWeather()));
		ot.getScene().setLight((Light) convEnum(nt.getScene().getLight()));
		ot.getScene().setRoadCondition((RoadCondition) convEnum(nt.getScene().getRoadCondition()));
		// Only these five road types are handled; for any other type no road configuration is set
		// here. Crossroad and Roundabout each get two new straight roads, and a TCrossing gets a
		// new main and incoming straight road; none of these roads are copied from the source. A
		// Bend keeps only its direction.
		if (nt.getScene().getRoadConfiguration() instanceof se.evsavia.cs.carsimcore.template2.StraightRoad) {
			ot.getScene().setRoadConfiguration(new se.evsavia.cs.carsimcore.template.StraightRoad(ot));
		} else if (nt.getScene().getRoadConfiguration() instanceof se.evsavia.cs.carsimcore.template2.Bend) {
			se.evsavia.cs.carsimcore.template2.Bend nb = (se.evsavia.cs.carsimcore.template2.Bend) nt.getScene()
					.getRoadConfiguration();
			se.evsavia.cs.carsimcore.template.Bend ob = new se.evsavia.cs.carsimcore.template.Bend(ot);
			ot.getScene().setRoadConfiguration(ob);
			ob.setDirection((Direction) convEnum(nb.getDirection()));
		} else if (nt.getScene().getRoadConfiguration() instanceof se.evsavia.cs.carsimcore.template2.Crossroad) {
			se.evsavia.cs.carsimcore.template.Crossroad oc = new se.evsavia.cs.carsimcore.template.Crossroad(ot);
			se.evsavia.cs.carsimcore.template.StraightRoad s1 = new se.evsavia.cs.carsimcore.template.StraightRoad(ot);
			se.evsavia.cs.carsimcore.template.StraightRoad s2 = new se.evsavia.cs.carsimcore.template.StraightRoad(ot);
			oc.addRoad(s1);
			oc.addRoad(s2);
			ot.getScene().setRoadConfiguration(oc);
		} else if (nt.getScene().getRoadConfiguration() instanceof se.evsavia.cs.carsimcore.template2.Roundabout) {
			se.evsavia.cs.carsimcore.template.Roundabout or = new se.evsavia.cs.carsimcore.template.Roundabout(ot);
			se.evsavia.cs.carsimcore.template.StraightRoad s1 = new se.evsavia.cs.carsimcore.template.StraightRoad(ot);
			se.evsavia.cs.carsimcore.template.StraightRoad s2 = new se.evsavia.cs.carsimcore.template.StraightRoad(ot);
			or.addRoad(s1);
			or.addRoad(s2);
			ot.getScene().setRoadConfiguration(or);
		} else if (nt.getScene().getRoadConfiguration() instanceof se.evsavia.cs.carsimcore.template2.TCrossing) {
			se.evsavia.cs.carsimcore.template.TCrossing ot2 = new se.evsavia.cs.carsimcore.template.TCrossing(ot);
			ot2.setMain(new se.evsavia.cs.carsimcore.template.StraightRoad(ot));
			ot2.setIncoming(new se.evsavia.cs.carsimcore.template.StraightRoad(ot));
			ot.getScene().setRoadConfiguration(ot2);
		}

		Object o;
		// The map is keyed by the source objects themselves. The event pass below finds converted
		// objects through the same references that the source events return as actor and victim.
		Hashtable objMap = new Hashtable();
		for (Iterator i = nt.getObjectIterator(); i.hasNext();) {
			o = i.next();
			RoadObject ro = convObject(o, ot);
			objMap.put(o, ro);
			ot.addObject(ro);
		}

		DynamicObject actor;
		RoadObject victim;
		se.evsavia.cs.carsimcore.template2.Event nevent;
		se.evsavia.cs.carsimcore.template.Event oevent;
		Iterator allevents = nt.getEventIterator();
		while (allevents.hasNext()) {
			nevent = (se.evsavia.cs.carsimcore.template2.Event) allevents.next();
			// The actor of every event must map to a converted DynamicObject, otherwise this cast
			// fails with ClassCastException.
			actor = (DynamicObject) objMap.get(nevent.getActor());
			if (nevent instanceof se.evsavia.cs.carsimcore.template2.Impact) {
				se.evsavia.cs.carsimcore.template2.Impact nimpact = (se.evsavia.cs.carsimcore.template2.Impact) nevent;
				victim = (RoadObject) objMap.get(nimpact.getVictim());
				// An impact becomes a Collision registered on the template. A DrivingForward event
				// tied to that collision is added to the actor, and also to the victim when the
				// victim is dynamic; static victims get no event.
				se.evsavia.cs.carsimcore.template.Collision ocoll = new se.evsavia.cs.carsimcore.template.Collision(ot);
				ocoll.setActor(actor);
				ocoll.setVictim(victim);
				ocoll.setActorSide((Side) convEnum(nimpact.getActorSide()));
				ocoll.setVictimSide((Side) convEnum(nimpact.getVictimSide()));
				ot.addCollision(ocoll);

				DrivingForward oevent3 = new DrivingForward(ot);
				oevent3.setCollision(ocoll);
				actor.addEvent(oevent3);

				if (victim instanceof DynamicObject) {
					DrivingForward oevent2 = new DrivingForward(ot);
					oevent2.setCollision(ocoll);
					((DynamicObject) victim).addEvent(oevent2);
				}
			} else if (nevent instanceof se.evsavia.cs.carsimcore.template2.Overtake) {
				se.evsavia.cs.carsimcore.template2.Event nevent2 = nevent;
				// The overtaken object must have been converted to a Vehicle, or this cast fails.
				Vehicle victim2 = (Vehicle) objMap.get(((se.evsavia.cs.carsimcore.template2.Overtake) nevent2).getVictim());

				se.evsavia.cs.carsimcore.template.Overtake evt = new se.evsavia.cs.carsimcore.template.Overtake(ot);
				actor.addEvent(evt);
				evt.setVehicle(victim2);
			} else if ((nevent instanceof se.evsavia.cs.carsimcore.template2.Avoid)
					|| (nevent instanceof se.evsavia.cs.carsimcore.template2.Veer)) {
				// Avoid and Veer both become ChangeLane, keeping the direction when the source has
				// one.
				actor.addEvent(convChangeLane(nevent, ot));
			} else {
				// Any other event is converted to the template class with the same simple name.
				oevent = convEvent(nevent, ot);
				actor.addEvent(oevent);
			}
		}

		RoadObject roadObj;
		ListIterator events;
		Object firstAction;
		for (Iterator it = ot.getObjectIterator(); it.hasNext();) {
			roadObj = (RoadObject) it.next();
			if (roadObj instanceof StaticObject)
				continue;
			events = ((DynamicObject) roadObj).getEventIterator();
			if (events.hasNext())
				firstAction = events.next();
			else {
				firstAction = null;
			}
			// A DrivingForward is inserted at the front when an object has no events or when its
			// first event is neither DrivingForward nor Stop.
			if ((firstAction == null)
					|| (!((firstAction instanceof DrivingForward)) && !((firstAction instanceof Stop)))) {
				// Add initial driving event
				if (firstAction != null)
					events.previous();
				// Stepping back over the first element puts the cursor at the start, so add
				// inserts before it; without that step the new event would become second. For
				// example, [Overtake] goes through next, previous and add to give [DrivingForward,
				// Overtake], and an empty list becomes [DrivingForward].
				events.add(new DrivingForward(ot));
			}
		}

		System.out.println(ot);
		return ot;
	}

	/**
	 * Null input returns null. The regex strips every dot-terminated prefix from the class name,
	 * so a.b.Outer$Inner becomes Outer$Inner. The value's toString is then passed to the target
	 * class's static getValue. Any reflection failure is printed and rethrown as an unchecked
	 * exception.
	 */
	private static Object convEnum(Object value) {
		if (value == null)
			return null;

		String aValue = value.toString();

		String tmp = value.getClass().getName();
		tmp = tmp.replaceAll("[^\\.]+\\.", ""); // Remove package names "part1.part2."

		try {
			return Class.forName("se.evsavia.cs.carsimcore.template." + tmp).getMethod("getValue", String.class)
					.invoke(null, aValue); // Static method!
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
	}

	/**
	 * The target class must extend RoadObject and have a public constructor taking a Template.
	 * Failures are printed and rethrown unchecked, so null is never returned.
	 */
	private static se.evsavia.cs.carsimcore.template.RoadObject convObject(Object n, Template ot) {
		String tmp = n.getClass().getName();

		tmp = tmp.replaceAll("[^\\.]+\\.", ""); // Remove package names "part1.part2."
		Class cls = null;
		try {
			cls = Class.forName("se.evsavia.cs.carsimcore.template." + tmp);
			return (RoadObject) cls.getConstructor(new Class[] { Template.class }).newInstance(new Object[] { ot });
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
	}

	/**
	 * Creates the same-named event, then copies a direction when the source class has a public
	 * no-argument getDirection and the target has a public setDirection(Direction). A missing
	 * method on either side just skips the direction. Any other failure, including one thrown by
	 * convEnum, reaches the outer catch and is rethrown unchecked.
	 */
	private static se.evsavia.cs.carsimcore.template.Event convEvent(Object n, Template ot) {
		String tmp = n.getClass().getName();
		tmp = tmp.replaceAll("[^\\.]+\\.", ""); // Remove package names "part1.part2."
		Class cls = null;
		try {
			cls = Class.forName("se.evsavia.cs.carsimcore.template." + tmp);
			se.evsavia.cs.carsimcore.template.Event evt = (se.evsavia.cs.carsimcore.template.Event) cls
					.getConstructor(new Class[] { Template.class }).newInstance(new Object[] { ot });

			// Fetch direction value if available
			Object direction = null;
			try {
				direction = n.getClass().getMethod("getDirection", new Class[] {}).invoke(n, new Object[] {});
				direction = convEnum(direction);
				cls.getMethod("setDirection", Direction.class).invoke(evt, direction);
			} catch (NoSuchMethodException e) {
				// Event has no direction
			}

			return evt;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
	}

	/**
	 * Works like convEvent but always targets the ChangeLane class, whatever the source event's
	 * class is.
	 */
	private static se.evsavia.cs.carsimcore.template.Event convChangeLane(Object n, Template ot) {
		String tmp = "ChangeLane";
		Class cls = null;
		try {
			cls = Class.forName("se.evsavia.cs.carsimcore.template." + tmp);
			se.evsavia.cs.carsimcore.template.Event evt = (se.evsavia.cs.carsimcore.template.Event) cls
					.getConstructor(new Class[] { Template.class }).newInstance(new Object[] { ot });

			// Fetch direction value if available
			Object direction = null;
			try {
				direction = n.getClass().getMethod("getDirection", new Class[] {}).invoke(n, new Object[] {});
				direction = convEnum(direction);
				cls.getMethod("setDirection", Direction.class).invoke(evt, direction);
			} catch (NoSuchMethodException e) {
				// Event has no direction
			}

			return evt;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
	}
}
