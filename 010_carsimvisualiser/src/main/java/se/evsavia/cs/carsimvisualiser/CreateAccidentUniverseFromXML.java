/*
 * Turns an accident description given as XML text into an AccidentUniverse that holds a planned
 * GUITemplate. createAccidentUniverse is the entry point: it checks that text is present, finds
 * which DTD name the text mentions, rewrites that DTD reference to the copy on the classpath,
 * converts the text with TemplateConverter, and builds a GUI counterpart for each core road
 * object, collision and event. Objects are added first and events are then attached to them by
 * position, so both passes must walk the template's object iterator in the same order. A
 * NewAccidentPlanner then plans the result; missing input, a missing DTD or a planning error ends
 * the process through System.exit instead of returning. The text must be supplied through
 * setInputXML or the one-argument constructor before createAccidentUniverse, and
 * getAccidentUniverse is only useful after it.
 */
package se.evsavia.cs.carsimvisualiser;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;

import se.evsavia.cs.carsimcore.template.Accelerate;
import se.evsavia.cs.carsimcore.template.Animal;
import se.evsavia.cs.carsimcore.template.Animate;
import se.evsavia.cs.carsimcore.template.BackOff;
import se.evsavia.cs.carsimcore.template.Bicycle;
import se.evsavia.cs.carsimcore.template.Bounce;
import se.evsavia.cs.carsimcore.template.Building;
import se.evsavia.cs.carsimcore.template.Bus;
import se.evsavia.cs.carsimcore.template.Car;
import se.evsavia.cs.carsimcore.template.Caravan;
import se.evsavia.cs.carsimcore.template.CatchFire;
import se.evsavia.cs.carsimcore.template.ChangeLane;
import se.evsavia.cs.carsimcore.template.Collision;
import se.evsavia.cs.carsimcore.template.Decelerate;
import se.evsavia.cs.carsimcore.template.Deer;
import se.evsavia.cs.carsimcore.template.Ditch;
import se.evsavia.cs.carsimcore.template.DrivingForward;
import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimcore.template.Elk;
import se.evsavia.cs.carsimcore.template.Embankment;
import se.evsavia.cs.carsimcore.template.Event;
import se.evsavia.cs.carsimcore.template.FallenTree;
import se.evsavia.cs.carsimcore.template.Fence;
import se.evsavia.cs.carsimcore.template.Hedge;
import se.evsavia.cs.carsimcore.template.HollowObject;
import se.evsavia.cs.carsimcore.template.HorizontalObstacle;
import se.evsavia.cs.carsimcore.template.Ice;
import se.evsavia.cs.carsimcore.template.LeaveRoad;
import se.evsavia.cs.carsimcore.template.Leaves;
import se.evsavia.cs.carsimcore.template.LevelCrossing;
import se.evsavia.cs.carsimcore.template.LiftableBridge;
import se.evsavia.cs.carsimcore.template.Minibus;
import se.evsavia.cs.carsimcore.template.Motorcycle;
import se.evsavia.cs.carsimcore.template.MovingObject;
import se.evsavia.cs.carsimcore.template.Mud;
import se.evsavia.cs.carsimcore.template.Obstacle;
import se.evsavia.cs.carsimcore.template.Overtake;
import se.evsavia.cs.carsimcore.template.Overturn;
import se.evsavia.cs.carsimcore.template.Pedestrian;
import se.evsavia.cs.carsimcore.template.PedestrianCrossing;
import se.evsavia.cs.carsimcore.template.Pit;
import se.evsavia.cs.carsimcore.template.Pole;
import se.evsavia.cs.carsimcore.template.Pool;
import se.evsavia.cs.carsimcore.template.RoadObject;
import se.evsavia.cs.carsimcore.template.Rock;
import se.evsavia.cs.carsimcore.template.Rotate;
import se.evsavia.cs.carsimcore.template.Separate;
import se.evsavia.cs.carsimcore.template.Sign;
import se.evsavia.cs.carsimcore.template.Slide;
import se.evsavia.cs.carsimcore.template.Snow;
import se.evsavia.cs.carsimcore.template.StaticObject;
import se.evsavia.cs.carsimcore.template.Stop;
import se.evsavia.cs.carsimcore.template.StopSign;
import se.evsavia.cs.carsimcore.template.StreetLight;
import se.evsavia.cs.carsimcore.template.SurfaceObject;
import se.evsavia.cs.carsimcore.template.Template;
import se.evsavia.cs.carsimcore.template.Tractor;
import se.evsavia.cs.carsimcore.template.TrafficLight;
import se.evsavia.cs.carsimcore.template.Trailer;
import se.evsavia.cs.carsimcore.template.TrailerVehicle;
import se.evsavia.cs.carsimcore.template.Train;
import se.evsavia.cs.carsimcore.template.Tree;
import se.evsavia.cs.carsimcore.template.Truck;
import se.evsavia.cs.carsimcore.template.Turn;
import se.evsavia.cs.carsimcore.template.UTurn;
import se.evsavia.cs.carsimcore.template.Van;
import se.evsavia.cs.carsimcore.template.Vehicle;
import se.evsavia.cs.carsimcore.template.VerticalObstacle;
import se.evsavia.cs.carsimcore.template.Wall;
import se.evsavia.cs.carsimcore.template.Water;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAccelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAnimal;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAnimate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBackOff;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBicycle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBounce;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBuilding;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBus;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICar;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICaravan;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICatchFire;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIChangeLane;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICollision;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDecelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDeer;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDitch;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDrivingForward;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIElk;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEmbankment;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEvent;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIFallenTree;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIFence;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIHedge;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIHollowObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIHorizontalObstacle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIIce;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILeaveRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILeaves;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILevelCrossing;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILiftableBridge;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMinibus;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMotorcycle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMovingObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMud;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIObstacle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverride;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOvertake;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverturn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPedestrian;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPedestrianCrossing;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPit;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPole;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPool;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRock;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRotate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIScene;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISeparate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISign;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISlide;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISnow;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStaticObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStop;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStopSign;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStreetLight;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISurfaceObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITractor;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrafficLight;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrailer;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrailerVehicle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrain;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITree;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITruck;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITurn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIUTurn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIVan;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIVehicle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIVerticalObstacle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIWall;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIWater;
import se.evsavia.cs.carsimvisualiser.planner.NewAccidentPlanner;

/**
 * Holds mutable state (inputXML and accidentUniverse), so one instance builds one universe at a
 * time; getTemplateToUse also writes the static Constant.CURRENT_TEMPLATE.
 */
public class CreateAccidentUniverseFromXML {
	
	/** Path to old template */
	private static final String oldTemplateDTD = "template.dtd";
	/** Path to new template */
	private static final String newTemplateDTD = "template2.dtd";
	
	/** String representation of the accident to visualise */
	private String inputXML;
	
	/**
	 * Null until createNewAccidentUniverse finishes; it is set only after NewAccidentPlanner
	 * reports no errors.
	 */
	private AccidentUniverse accidentUniverse;
	
	
	/**
	 * Leaves inputXML null, so createAccidentUniverse would print "Invalid xml." and exit unless
	 * setInputXML is called first.
	 */
	public CreateAccidentUniverseFromXML() {
		init();
	}
	
	/**
	 * init runs before setInputXML; a null argument throws NullPointerException from replaceAll.
	 */
	public CreateAccidentUniverseFromXML(String inputXML) {
		init();
		setInputXML(inputXML);
	}
	
	/**
	 * Builds a Preferences object and drops it; any effect comes from its constructor alone.
	 */
	private void init() {
		@SuppressWarnings("unused")
		Preferences preferences = new Preferences();
	}
	
	/**
	 * Removes every match of the two patterns before storing the text. In these regexes '~' is an
	 * ordinary character, so a plain <START> or <END> tag matches with the group repeated zero
	 * times and is deleted. The argument must not be null.
	 */
	public void setInputXML(String file) {
		inputXML = file.replaceAll("<START(~(>))*>", "").replaceAll("<END(~(>))*>", "");
	}
	
	
	/**
	 * alterPathToDTD needs the name returned by getTemplateToUse, and it runs before
	 * createNewAccidentUniverse so that the converter receives the text with the rewritten DTD
	 * reference.
	 */
	public void createAccidentUniverse() {
		if (isValidXML()) {
			System.out.println("Valid xml.");
			alterPathToDTD(getTemplateToUse());
			createNewAccidentUniverse();
		} else {
			System.out.println("Invalid xml.");
			// Exits with a non-zero status, so a calling script sees that nothing was built.
			System.exit(1);
		}
	}
	
	/**
	 * Only checks that text has been set; an empty string or malformed XML still counts as valid
	 * here.
	 */
	private boolean isValidXML() {
		boolean valid = false;
		if (inputXML != null) {
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Prints an error but still returns null when called before a successful
	 * createAccidentUniverse, so callers must check for null.
	 */
	public AccidentUniverse getAccidentUniverse() {
		if (accidentUniverse == null) {
			System.out.print("§ ERROR - VisualiseXML.addEventsToScene() - ");
			System.out.print("AccidentUniverse hasn't been created, run VisualiseXML.createAccidentUniverse() first.\n");
		}
		return accidentUniverse;
	}

	
	/**
	 * Converts with TemplateConverter.convertNewTemplate whichever DTD name getTemplateToUse
	 * found.
	 */
	private void createNewAccidentUniverse() {
		System.out.println("NEW Template");
		accidentUniverse = new AccidentUniverse();
		Template template = TemplateConverter.convertNewTemplate(inputXML);
		
		GUITemplate guiTemplate = new GUITemplate();
		guiTemplate.setScene(new GUIScene(template.getScene()));
		// Objects go in first: addEventsToScene looks GUI objects up by index, and each
		// GUICollision is built against a guiTemplate that already holds the objects.
		addRoadObjectsToScene(template, guiTemplate);
		addCollisionsToScene(template, guiTemplate);
		addEventsToScene(template, guiTemplate);
		
		// Planning runs on the fully assembled guiTemplate, once scene, objects, collisions and
		// events are in place.
		NewAccidentPlanner NAP = new NewAccidentPlanner(guiTemplate);
		NAP.plan();
		
		// On a planning error the process exits with a non-zero status, so setTemplate is never reached.
		if (NAP.errors()) {
			System.out.print("§ ERROR: (VisualiseXML.visualiseNew() - ");
			System.out.print("Could not plan accident. Aborting simulation.\n");
			System.exit(1);
		} 
		
		accidentUniverse.setTemplate(guiTemplate);
	}
	
	/**
	 * Walks the core objects again in iterator order. i counts every object, dynamic or not, so it
	 * equals the index of the matching GUI object added by addRoadObjectsToScene. Example: for
	 * objects [A, B] where only B is a DynamicObject, i is 0 at A and 1 at B, so B's events go to
	 * guiTemplate.getObject(1).
	 */
	private void addEventsToScene(Template template, GUITemplate guiTemplate) {
		int i = -1;
		for (Iterator objectIterator = template.getObjectIterator(); objectIterator.hasNext();) {
			RoadObject object = (RoadObject)objectIterator.next();
			i++;
			if (object instanceof DynamicObject) {
				// Throws ClassCastException if the GUI object at index i is not a
				// GUIDynamicObject.
				GUIDynamicObject guiObject = (GUIDynamicObject)guiTemplate.getObject(i);
				for (Iterator eventIterator = ((DynamicObject)object).getEventIterator(); eventIterator.hasNext();) {
					Event event = (Event)eventIterator.next();
					GUIEvent guiEvent;
					// The first matching instanceof wins, so a subtype must be tested before any
					// of its supertypes to get its own GUI class. Each GUI event receives
					// guiTemplate as well as the core event.
					if (event instanceof Accelerate) {
						guiEvent = new GUIAccelerate((Accelerate)event, guiTemplate);
					} else if (event instanceof BackOff) {
						guiEvent = new GUIBackOff((BackOff)event, guiTemplate);
					} else if (event instanceof Bounce) {
						guiEvent = new GUIBounce((Bounce)event, guiTemplate);
					} else if (event instanceof CatchFire) {
						guiEvent = new GUICatchFire((CatchFire)event, guiTemplate);
					} else if (event instanceof ChangeLane) {
						guiEvent = new GUIChangeLane((ChangeLane)event, guiTemplate);
					} else if (event instanceof Decelerate) {
						guiEvent = new GUIDecelerate((Decelerate)event, guiTemplate);
					} else if (event instanceof DrivingForward) {
						guiEvent = new GUIDrivingForward((DrivingForward)event, guiTemplate);
					} else if (event instanceof LeaveRoad) {
						guiEvent = new GUILeaveRoad((LeaveRoad)event, guiTemplate);
					} else if (event instanceof se.evsavia.cs.carsimcore.template.Override) {
						guiEvent = new GUIOverride((se.evsavia.cs.carsimcore.template.Override)event, guiTemplate);
					} else if (event instanceof Overtake) {
						guiEvent = new GUIOvertake((Overtake)event, guiTemplate);
					} else if (event instanceof Overturn) {
						guiEvent = new GUIOverturn((Overturn)event, guiTemplate);
					} else if (event instanceof Rotate) {
						guiEvent = new GUIRotate((Rotate)event, guiTemplate);
					} else if (event instanceof Separate) {
						guiEvent = new GUISeparate((Separate)event, guiTemplate);
					} else if (event instanceof Slide) {
						guiEvent = new GUISlide((Slide)event, guiTemplate);
					} else if (event instanceof Stop) {
						guiEvent = new GUIStop((Stop)event, guiTemplate);
					} else if (event instanceof Turn) {
						guiEvent = new GUITurn((Turn)event, guiTemplate);
					} else if (event instanceof UTurn) {
						guiEvent = new GUIUTurn((UTurn)event, guiTemplate);
					} else {
						// An unrecognised event is still added, as a bare GUIEvent, so processing
						// continues after the error message.
						guiEvent = new GUIEvent();
						System.out.print("§ ERROR - VisualiseXML.addEventsToScene() - ");
						System.out.print("Unknown event. Creating generic GUIEvent.\n");
					}
					
					guiObject.addEvent(guiEvent);
				}
			}
		}
	}

	

	/**
	 * Adds GUI counterparts in the core template's iterator order, which addEventsToScene relies
	 * on for its indices. The branches are tested top to bottom and the first match wins, so
	 * specific types sit above broader ones; for example, an object that is both a Deer and an
	 * Animal becomes a GUIDeer. An object matching none of the tests is not added.
	 */
	private void addRoadObjectsToScene(Template template, GUITemplate guiTemplate) {
		for (Iterator objectIterator = template.getObjectIterator(); objectIterator.hasNext();) {
			RoadObject object = (RoadObject)objectIterator.next();
			if (object instanceof Deer) {
				guiTemplate.addObject(new GUIDeer((Deer)object));
			} else if (object instanceof Elk) {
				guiTemplate.addObject(new GUIElk((Elk)object));
			} else if (object instanceof Animal) {
				guiTemplate.addObject(new GUIAnimal((Animal)object));
			} else if (object instanceof Pedestrian) {
				guiTemplate.addObject(new GUIPedestrian((Pedestrian)object));
			} else if (object instanceof Animate) {
				guiTemplate.addObject(new GUIAnimate((Animate)object));
			} else if (object instanceof LevelCrossing) {
				guiTemplate.addObject(new GUILevelCrossing((LevelCrossing)object));
			} else if (object instanceof LiftableBridge) {
				guiTemplate.addObject(new GUILiftableBridge((LiftableBridge)object));
			} else if (object instanceof MovingObject) {
				guiTemplate.addObject(new GUIMovingObject((MovingObject)object));
			} else if (object instanceof Caravan) {
				guiTemplate.addObject(new GUICaravan((Caravan)object));
			} else if (object instanceof Trailer) {
				guiTemplate.addObject(new GUITrailer((Trailer)object));
			} else if (object instanceof Train) {
				guiTemplate.addObject(new GUITrain((Train)object));
			} else if (object instanceof Bicycle) {
				guiTemplate.addObject(new GUIBicycle((Bicycle)object));
			} else if (object instanceof Bus) {
				guiTemplate.addObject(new GUIBus((Bus)object));
			} else if (object instanceof Car) {
				guiTemplate.addObject(new GUICar((Car)object));
			} else if (object instanceof Motorcycle) {
				guiTemplate.addObject(new GUIMotorcycle((Motorcycle)object));
			} else if (object instanceof Minibus) {
				guiTemplate.addObject(new GUIMinibus((Minibus)object));
			} else if (object instanceof Tractor) {
				guiTemplate.addObject(new GUITractor((Tractor)object));
			} else if (object instanceof TrailerVehicle) {
				guiTemplate.addObject(new GUITrailerVehicle((TrailerVehicle)object));
			} else if (object instanceof Truck) {
				guiTemplate.addObject(new GUITruck((Truck)object));
			} else if (object instanceof Van) {
				guiTemplate.addObject(new GUIVan((Van)object));
			} else if (object instanceof Vehicle) {
				guiTemplate.addObject(new GUIVehicle((Vehicle)object));
			} else if (object instanceof DynamicObject) {
				guiTemplate.addObject(new GUIDynamicObject((DynamicObject)object));
			} else if (object instanceof Ditch) {
				guiTemplate.addObject(new GUIDitch((Ditch)object));
			} else if (object instanceof Pit) {
				guiTemplate.addObject(new GUIPit((Pit)object));
			} else if (object instanceof Pool) {
				guiTemplate.addObject(new GUIPool((Pool)object));
			} else if (object instanceof HollowObject) {
				guiTemplate.addObject(new GUIHollowObject((HollowObject)object));
			} else if (object instanceof PedestrianCrossing) {
				guiTemplate.addObject(new GUIPedestrianCrossing((PedestrianCrossing)object));
			} else if (object instanceof StopSign) {
				guiTemplate.addObject(new GUIStopSign((StopSign)object));
			} else if (object instanceof Sign) {
				guiTemplate.addObject(new GUISign((Sign)object));
			} else if (object instanceof TrafficLight) {
				guiTemplate.addObject(new GUITrafficLight((TrafficLight)object));
			} else if (object instanceof Building) {
				guiTemplate.addObject(new GUIBuilding((Building)object));
			} else if (object instanceof Embankment) {
				guiTemplate.addObject(new GUIEmbankment((Embankment)object));
			} else if (object instanceof FallenTree) {
				guiTemplate.addObject(new GUIFallenTree((FallenTree)object));
			} else if (object instanceof Fence) {
				guiTemplate.addObject(new GUIFence((Fence)object));
			} else if (object instanceof Hedge) {
				guiTemplate.addObject(new GUIHedge((Hedge)object));
			} else if (object instanceof Wall) {
				guiTemplate.addObject(new GUIWall((Wall)object));
			} else if (object instanceof HorizontalObstacle) {
				guiTemplate.addObject(new GUIHorizontalObstacle((HorizontalObstacle)object));
			} else if (object instanceof Pole) {
				guiTemplate.addObject(new GUIPole((Pole)object));
			} else if (object instanceof Rock) {
				guiTemplate.addObject(new GUIRock((Rock)object));
			} else if (object instanceof StreetLight) {
				guiTemplate.addObject(new GUIStreetLight((StreetLight)object));
			} else if (object instanceof Tree) {
				guiTemplate.addObject(new GUITree((Tree)object));
			} else if (object instanceof VerticalObstacle) {
				guiTemplate.addObject(new GUIVerticalObstacle((VerticalObstacle)object));
			} else if (object instanceof Obstacle) {
				guiTemplate.addObject(new GUIObstacle((Obstacle)object));
			} else if (object instanceof Ice) {
				guiTemplate.addObject(new GUIIce((Ice)object));
			} else if (object instanceof Leaves) {
				guiTemplate.addObject(new GUILeaves((Leaves)object));
			} else if (object instanceof Mud) {
				guiTemplate.addObject(new GUIMud((Mud)object));
			} else if (object instanceof Snow) {
				guiTemplate.addObject(new GUISnow((Snow)object));
			} else if (object instanceof Water) {
				guiTemplate.addObject(new GUIWater((Water)object));
			} else if (object instanceof SurfaceObject) {
				guiTemplate.addObject(new GUISurfaceObject((SurfaceObject)object));
			} else if (object instanceof StaticObject) {
				guiTemplate.addObject(new GUIStaticObject((StaticObject)object));
			}
		}
	}
	
	/**
	 * Each GUICollision is built with guiTemplate and stored together with its core Collision, in
	 * the core iterator's order.
	 */
	private void addCollisionsToScene(Template template, GUITemplate guiTemplate) {
		for (Iterator collisionIterator = template.getCollisionIterator(); collisionIterator.hasNext();) {
			Collision collision = (Collision)collisionIterator.next();
			
			guiTemplate.addCollision( new GUICollision(collision, guiTemplate), collision);
		}
	}

	
	/**
	 * Determines which template is in use (old or new) by searching
	 * for "template.dtd" or "template2.dtd".
	 * @return			Returns a String containing the name of the template
	 * 					in use or null if there is no template file in the xml-file.
	 */
	private String getTemplateToUse() {
		// The old name is checked first. Neither name is a substring of the other, so
		// "template2.dtd" only matches the second test. Example: text containing "template2.dtd"
		// sets Constant.CURRENT_TEMPLATE to 1 and returns "template2.dtd".
		if (inputXML.indexOf(CreateAccidentUniverseFromXML.oldTemplateDTD) != -1) {
			// Sets the shared static Constant.CURRENT_TEMPLATE, which stays unchanged when neither
			// name is found.
			Constant.CURRENT_TEMPLATE = 0;
			System.out.println("Using old Template");
			return CreateAccidentUniverseFromXML.oldTemplateDTD;
		} else if (inputXML.indexOf(CreateAccidentUniverseFromXML.newTemplateDTD) != -1) {
			Constant.CURRENT_TEMPLATE = 1;
			System.out.println("Using New Template");
			return CreateAccidentUniverseFromXML.newTemplateDTD;
		} else {
			System.out.println("Unknown Template.");
		}
		// A null result makes alterPathToDTD report a missing DTD and exit with status 1.
		return null;
	}
	

	/**
	 * Alters the path to the local template-files where they're located
	 * instead of the machine that produced the .xml-file.
	 * @param templateName	- The name of the local template.
	 *                        Must be template.dtd or template2.dtd.
	 */
	private void alterPathToDTD(String templateName) {
		ClassLoader classLoader = this.getClass().getClassLoader();
		
		try {
			// Looks the DTD up by name on the classpath; a null name skips the lookup, so both
			// cases reach the same missing-resource exit.
			URL resource = (templateName == null) ? null : classLoader.getResource(templateName);
			if (resource == null) {
				System.out.print("§ ERROR - VisualiseXML.alterPathToDTD(String) - ");
				System.out.print("Unknown template or dtd not found in classpath.\n");
				System.exit(1);
			}
			URI localTemplateFile = new URI(resource.toString());
			
			// replaceFirst treats this string as a regex, so its dot matches any character. Only
			// the first occurrence is replaced, and text without it is left unchanged. Example:
			// "file:template2.dtd" becomes the classpath URL of template2.dtd.
			String originalPathToDTD = "file:" + templateName;
			
			inputXML = inputXML.replaceFirst(originalPathToDTD, localTemplateFile.toString());
			
		} catch (URISyntaxException e) {
			System.out.print("§ ERROR - VisualiseXML.alterPathToDTD(String) - ");
			System.out.print("Couldn't convert URL to URI. Check for dtd.jar in classpath?\n");
			// Exits with status 0.
			System.exit(0);
		}
	}

}
