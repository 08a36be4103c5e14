/*
 * Normalizes a scene template before planning by replacing scene values outside their accepted
 * sets, repairing out-of-range bend attributes, and filling in missing headings, speeds and
 * collision sides. plan() is the entry point and always runs the steps in one order: the scene is
 * fixed first, then either only headings and speeds are defaulted (no collisions) or the first
 * collision is resolved before that same defaulting runs. Every step reads and changes the single
 * template given to the constructor in place, so the caller sees the results on its own object.
 * errors() always reports no errors.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import java.util.Iterator;

import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAnimal;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAnimate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBend;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBicycle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBus;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICar;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICaravan;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICollision;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICompassDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICrossroad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEdge;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEnvironment;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILight;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMinibus;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMotorcycle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIMovingObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPedestrian;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadAttrs;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadCondition;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadConfig;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadType;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoundabout;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIScene;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISide;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISideAttrs;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStaticObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStraightRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITCrossing;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITractor;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrailer;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrailerVehicle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITrain;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITruck;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIVan;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIVehicle;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIWeather;

/**
 * Preplanner
 *
 */
class NewPrePlanner implements Planner {

    /**
     * Template being planned; assigned once by the constructor and mutated in place by every step,
     * never replaced.
     */
    private GUITemplate gt = null;
    
    /**
     * Holds the caller's template reference, so changes made by plan() appear on the caller's
     * object; plan() dereferences it at once, so it must not be null.
     */
    public NewPrePlanner(GUITemplate gt) {
        this.gt = gt;
    }
    
    /**
     * The scene is normalized in every case and the collision count then picks the branch. With
     * zero collisions only headings and speeds are defaulted; with one or more, collision values
     * are resolved and that method runs the same defaulting itself, so each dynamic object ends
     * with a known heading on either path.
     */
    public void plan() {
        fixScene();
        if (gt.getNumberOfCollisions() == 0) {
            Messenger.message("No accident modeling required.\n");
            fillInUnknownDirectionsAndSpeeds();
        } else {
            // Only the first collision gets heading-based side resolution; later collisions only
            // have UNKNOWN sides set to FRONT at the end of that method.
            fillInUnknownCollisionValues();
        }
    }
    
    /**
     * Each scene value not among its listed constants is replaced with that type's DEFAULT, then a
     * bend's per-side and road attributes are repaired. Tests compare by reference, so only those
     * exact constants are kept and anything else, null included, is replaced. DEFAULT itself is
     * not listed and is simply rewritten to DEFAULT. Road configurations other than a bend are
     * left as they are.
     */
    private void fixScene() {
        GUIScene scene = gt.getScene();
        GUIEnvironment environment = scene.getEnvironment();
        // Example: URBAN is kept; null or any unlisted environment becomes DEFAULT.
        if (environment != GUIEnvironment.FOREST
                && environment != GUIEnvironment.MOUNTAINOUS
                && environment != GUIEnvironment.RURAL
                && environment != GUIEnvironment.URBAN) {
            scene.setEnvironment(GUIEnvironment.DEFAULT);
        }
        GUILight light = scene.getLight();
        if (light != GUILight.DARK
                && light != GUILight.LIGHT) {
            scene.setLight(GUILight.DEFAULT);
        }
        GUIWeather weather = scene.getWeather();
        if (weather != GUIWeather.CLEAR
                && weather != GUIWeather.CLOUDY
                && weather != GUIWeather.FOGGY
                && weather != GUIWeather.RAINY
                && weather != GUIWeather.SNOWY) {
            scene.setWeather(GUIWeather.DEFAULT);
        }
        GUIRoadCondition roadCondition = scene.getRoadCondition();
        if (roadCondition != GUIRoadCondition.DRY
                && roadCondition != GUIRoadCondition.ICY
                && roadCondition != GUIRoadCondition.MUDDY
                && roadCondition != GUIRoadCondition.SNOWY
                && roadCondition != GUIRoadCondition.WET) {
            scene.setRoadCondition(GUIRoadCondition.DEFAULT);
        }
        // Only a bend is repaired; the other configuration types reach the empty branch at the end
        // and stay unchanged.
        GUIRoadConfig roadConfig = scene.getRoadConfiguration();
        if (roadConfig instanceof GUIBend) {
            // Bound for lane counts and speed limits; it equals 2^30 - 1, so Integer.MAX_VALUE
            // (2^31 - 1) is out of range while values such as 3 lanes or a limit of 90 are kept.
            final int UPPER_BOUND = 1073741823;
            // Set when any field of a side needs repair, so that side is rebuilt only then.
            boolean changed = false;
            // Left attributes
            GUISideAttrs leftAttrs = ((GUIBend) roadConfig).getLeftAttrs();
            int nLanes = leftAttrs.getNLanes();
            // Example: 2147483647 lanes exceeds the bound and becomes 1, while 2 lanes is kept;
            // negative counts are below the bound and pass unchanged.
            if (nLanes > UPPER_BOUND) {
                changed = true;
                nLanes = 1;
            }
            GUIEdge edge = leftAttrs.getEdge();
            // An edge equal to one of the four listed constants is kept by reference; any other,
            // including null, marks the side for rebuild with a freshly constructed GUIEdge.
            if (edge != GUIEdge.DASHEDLINE
                    && edge != GUIEdge.EMBANKMENT
                    && edge != GUIEdge.GUARDRAIL
                    && edge != GUIEdge.STRAIGHTLINE) {
                changed = true;
                edge = new GUIEdge();
            }
            int speedLimit = leftAttrs.getSpeedLimit();
            // An out-of-range limit falls back to 70; a limit of 50 is kept.
            if (speedLimit > UPPER_BOUND) {
                changed = true;
                speedLimit = 70;
            }
            // The side is rebuilt rather than patched: a new GUISideAttrs gets the kept and
            // repaired values and replaces the bend's left attributes, so the old object is not
            // modified.
            if (changed) {
                // Cleared so a left-side repair does not force a rebuild of the right side.
                changed = false;
                GUISideAttrs sa = new GUISideAttrs();
                sa.setEdge(edge);
                sa.setNLanes(nLanes);
                sa.setSpeedLimit(speedLimit);
                ((GUIBend) roadConfig).setLeftAttrs(sa);
            }
            // Right attributes
            GUISideAttrs rightAttrs = ((GUIBend) roadConfig).getRightAttrs();
            // The right side goes through the same three checks as the left, with its own
            // variables and its own rebuild.
            int nLanes2 = rightAttrs.getNLanes();
            if (nLanes2 > UPPER_BOUND) {
                changed = true;
                nLanes2 = 1;
            }
            GUIEdge edge2 = rightAttrs.getEdge();
            if (edge2 != GUIEdge.DASHEDLINE
                    && edge2 != GUIEdge.EMBANKMENT
                    && edge2 != GUIEdge.GUARDRAIL
                    && edge2 != GUIEdge.STRAIGHTLINE) {
                changed = true;
                edge2 = new GUIEdge();
            }
            int speedLimit2 = rightAttrs.getSpeedLimit();
            if (speedLimit2 > UPPER_BOUND) {
                changed = true;
                speedLimit2 = 70;
            }
            if (changed) {
                changed = false;
                GUISideAttrs sa = new GUISideAttrs();
                sa.setEdge(edge2);
                sa.setNLanes(nLanes2);
                sa.setSpeedLimit(speedLimit2);
                ((GUIBend) roadConfig).setRightAttrs(sa);
            }
            // Road type and seperation
            GUIRoadAttrs roadAttrs = ((GUIBend) roadConfig).getRoadAttrs();
            // Unlike the side attributes, road type and separation are repaired on the existing
            // road attributes object in place.
            GUIRoadType roadType = roadAttrs.getRoadType();
            // Any type outside the four listed ones becomes STREET rather than a DEFAULT value.
            if (roadType != GUIRoadType.GRAVEL
                    && roadType != GUIRoadType.HIGHWAY
                        && roadType != GUIRoadType.STREET
                            && roadType != GUIRoadType.UNDERCONSTRUCTION)
            {
                roadAttrs.setRoadType(GUIRoadType.STREET);
            }
            GUIEdge edge3 = roadAttrs.getSeparation();
            // The separation line gets the same four-constant edge check as each side.
            if (edge3 != GUIEdge.DASHEDLINE
                    && edge3 != GUIEdge.EMBANKMENT
                    && edge3 != GUIEdge.GUARDRAIL
                    && edge3 != GUIEdge.STRAIGHTLINE) {
                roadAttrs.setSeparation(new GUIEdge());
            }
        } else if (
                roadConfig instanceof GUICrossroad
                || roadConfig instanceof GUIRoundabout
                || roadConfig instanceof GUIStraightRoad
                || roadConfig instanceof GUITCrossing) {
        }
    }

    /**
     * Resolves the first collision, then defaults every object's heading and speed, then sets any
     * UNKNOWN actor or victim side on every collision to FRONT. For the first collision an UNKNOWN
     * actor heading becomes EAST; an UNKNOWN victim side is derived from the actor heading (static
     * victim) or from both headings (moving victim); a side already known instead sets the moving
     * victim's heading. A null actor or victim is reported on standard output and the heading
     * steps are skipped.
     */
    private void fillInUnknownCollisionValues() {
        // Index 0 only; plan() calls this method only when the collision count is not zero.
        GUICollision coll = gt.getCollision(0);
        if (coll == null) {
            System.out.println("coll = null");
        }
        
        GUIDynamicObject actor = coll.getActorReference();
        GUIRoadObject victim = coll.getVictimReference();
        // Printing does not stop the method; each later step tests actor for null itself.
        if (actor == null) {
            System.out.println("actor = null, do not proceed");
        }
        
        // Done before the side tables, so they see EAST rather than UNKNOWN for the actor.
        if (actor != null && actor.getInitDirection() == GUICompassDirection.UNKNOWN) {
            // Default to east
            actor.setInitDirection(GUICompassDirection.EAST);
        }
        
        // Like the actor check this only prints; the victim steps below are guarded by the null
        // and type tests.
        if (victim == null) {
            System.out.println("victim = null, do not proceed");
        }
        
        // A static victim's side depends only on the actor's heading: EAST gives RIGHTSIDE, NORTH
        // gives REAR, SOUTH gives FRONT, WEST gives LEFTSIDE.
        if (actor != null && victim instanceof GUIStaticObject) {
            // A side already set is kept; only UNKNOWN is derived here.
            if (coll.getVictimSide() == GUISide.UNKNOWN) {
                if (actor.getInitDirection() == GUICompassDirection.EAST) {
                    coll.setVictimSide(GUISide.RIGHTSIDE);
                } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                    coll.setVictimSide(GUISide.REAR);
                } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                    coll.setVictimSide(GUISide.FRONT);
                } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                    coll.setVictimSide(GUISide.LEFTSIDE);
                } else {
                    // Any other actor heading takes the EAST result.
                    coll.setVictimSide(GUISide.RIGHTSIDE);
                }
            }
        } else if (actor != null && victim != null) { // Victim is a dynamic object
            // Any non-null victim that is not static is cast to GUIDynamicObject. An UNKNOWN side
            // is derived from the two headings; a known side instead fixes the victim's heading in
            // the final else below.
            if (coll.getVictimSide() == GUISide.UNKNOWN) {
                // The tables follow relative heading: the same heading gives REAR, the opposite
                // gives FRONT, and a crossing heading gives a side. Example: victim EAST with
                // actor NORTH gives RIGHTSIDE, with actor SOUTH gives LEFTSIDE.
                if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.EAST) {
                    // Victim moving east
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        coll.setVictimSide(GUISide.REAR);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        coll.setVictimSide(GUISide.RIGHTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        coll.setVictimSide(GUISide.LEFTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        coll.setVictimSide(GUISide.FRONT);
                    } else {
                        // Each fallback in these tables equals the result for an EAST actor,
                        // matching the EAST default used for unknown headings.
                        coll.setVictimSide(GUISide.REAR);
                    }
                } else if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.NORTH) {
                    // Victim moving north
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        coll.setVictimSide(GUISide.LEFTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        coll.setVictimSide(GUISide.REAR);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        coll.setVictimSide(GUISide.FRONT);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        coll.setVictimSide(GUISide.RIGHTSIDE);
                    } else {
                        coll.setVictimSide(GUISide.LEFTSIDE);
                    }
                } else if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.SOUTH) {
                    // Victim moving south
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        coll.setVictimSide(GUISide.RIGHTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        coll.setVictimSide(GUISide.FRONT);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        coll.setVictimSide(GUISide.REAR);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        coll.setVictimSide(GUISide.LEFTSIDE);
                    } else {
                        coll.setVictimSide(GUISide.RIGHTSIDE);
                    }
                } else if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.WEST) {
                    // Victim moving west
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        coll.setVictimSide(GUISide.FRONT);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        coll.setVictimSide(GUISide.LEFTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        coll.setVictimSide(GUISide.RIGHTSIDE);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        coll.setVictimSide(GUISide.REAR);
                    } else {
                        coll.setVictimSide(GUISide.FRONT);
                    }
                } else {
                    // Get true direction from road configuration
                    GUIRoadConfig rc = gt.getScene().getRoadConfiguration();
                    // The victim's heading is taken from the road: a T-crossing gives SOUTH, a
                    // right bend SOUTH, a straight road EAST, any other configuration NORTH, and a
                    // bend in any other direction leaves the heading unchanged. The assigned
                    // heading stays on the victim in the template.
                    if (rc instanceof GUITCrossing) {
                        // Victim is moving south
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    } else if (rc instanceof GUIBend) {
                        if (((GUIBend) rc).getDirection() == GUIDirection.RIGHT) {
                            // Victim moving south
                            ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                        }
                    } else if (rc instanceof GUIStraightRoad) {
                        // Victim moving east
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    } else {
                        // Victim moving north
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    }
                    // Now calculate direction depending on actor direction
                    if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.NORTH) {
                        // Victim moving north
                        if (actor.getInitDirection() == GUICompassDirection.EAST) {
                            coll.setVictimSide(GUISide.LEFTSIDE);
                        } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                            coll.setVictimSide(GUISide.REAR);
                        } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                            coll.setVictimSide(GUISide.FRONT);
                        } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                            coll.setVictimSide(GUISide.RIGHTSIDE);
                        } else {
                            coll.setVictimSide(GUISide.LEFTSIDE);
                        }
                    } else if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.SOUTH) {
                        // Victim moving south
                        if (actor.getInitDirection() == GUICompassDirection.EAST) {
                            coll.setVictimSide(GUISide.RIGHTSIDE);
                        } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                            coll.setVictimSide(GUISide.FRONT);
                        } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                            coll.setVictimSide(GUISide.REAR);
                        } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                            coll.setVictimSide(GUISide.LEFTSIDE);
                        } else {
                            coll.setVictimSide(GUISide.RIGHTSIDE);
                        }
                    } else if (((GUIDynamicObject) victim).getInitDirection() == GUICompassDirection.EAST) {
                        // Victim moving east, as on a straight road
                        if (actor.getInitDirection() == GUICompassDirection.EAST) {
                            // Example: on a straight road the victim is set EAST, so an actor
                            // heading WEST gives FRONT.
                            coll.setVictimSide(GUISide.REAR);
                        } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                            coll.setVictimSide(GUISide.RIGHTSIDE);
                        } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                            coll.setVictimSide(GUISide.LEFTSIDE);
                        } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                            coll.setVictimSide(GUISide.FRONT);
                        } else {
                            coll.setVictimSide(GUISide.REAR);
                        }
                    } else {
                        // A heading left unchanged by a bend ends here with the side still UNKNOWN
                        // until the closing loop sets it to FRONT.
                        System.out.println("Error, not south or north");
                    }
                }
            } else {
                // Side decided, now we fill in victim direction
                if (coll.getVictimSide() == GUISide.FRONT) {
                    // With a known side, the victim's heading is derived from the actor's and
                    // overwrites any heading the victim had. FRONT means opposite headings, so an
                    // actor heading EAST makes the victim head WEST. A side outside these four
                    // leaves the heading as it was.
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.WEST);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    } else if (actor.getInitDirection() == GUICompassDirection.UNKNOWN) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.WEST);
                    }
                } else if (coll.getVictimSide() == GUISide.LEFTSIDE) {
                    // LEFTSIDE turns the actor's heading a quarter counterclockwise: EAST gives
                    // NORTH, NORTH gives WEST, SOUTH gives EAST, WEST gives SOUTH.
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.WEST);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.UNKNOWN) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    }
                } else if (coll.getVictimSide() == GUISide.REAR) {
                    // REAR means both move the same way, so the victim copies the actor's heading.
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.WEST);
                    } else if (actor.getInitDirection() == GUICompassDirection.UNKNOWN) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    }
                } else if (coll.getVictimSide() == GUISide.RIGHTSIDE) {
                    // RIGHTSIDE turns the actor's heading a quarter clockwise: EAST gives SOUTH,
                    // NORTH gives EAST, SOUTH gives WEST, WEST gives NORTH.
                    if (actor.getInitDirection() == GUICompassDirection.EAST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.NORTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.EAST);
                    } else if (actor.getInitDirection() == GUICompassDirection.SOUTH) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.WEST);
                    } else if (actor.getInitDirection() == GUICompassDirection.WEST) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.NORTH);
                    } else if (actor.getInitDirection() == GUICompassDirection.UNKNOWN) {
                        ((GUIDynamicObject) victim).setInitDirection(GUICompassDirection.SOUTH);
                    }
                }
            }
        }
        // Runs only after the first collision is handled; run earlier, an UNKNOWN victim heading
        // would already be EAST and the road-configuration lookup above would never be reached.
        fillInUnknownDirectionsAndSpeeds();
        
        // Covers every collision, the first included; the raw iterator's elements are cast to
        // GUICollision.
        Iterator collItr = gt.getCollisionIterator();
        while (collItr.hasNext()) {
            GUICollision c = (GUICollision) collItr.next();
            // The actor side is never derived from headings, so an UNKNOWN actor side always ends
            // as FRONT.
            if (c.getActorSide() == GUISide.UNKNOWN) {
                c.setActorSide(GUISide.FRONT);
            }
            // Victim sides still UNKNOWN, such as on later collisions, with a null actor, or after
            // a bend that left the heading unknown, become FRONT.
            if (c.getVictimSide() == GUISide.UNKNOWN) {
                c.setVictimSide(GUISide.FRONT);
            }
        }
    }
    
    /**
     * Gives each dynamic object a heading and a speed: an UNKNOWN heading becomes EAST, and a
     * speed of 0 or Integer.MAX_VALUE is replaced by a default for the object's type. Static
     * objects are skipped. A second call yields the same values, since every default written is
     * either non-missing or the GUIMovingObject value of 0, which is rewritten to 0.
     */
    public void fillInUnknownDirectionsAndSpeeds() {
        Iterator objItr = gt.getObjectIterator();
        while (objItr.hasNext()) {
            // The object iterator is raw, so each element is cast to GUIRoadObject.
            GUIRoadObject next = (GUIRoadObject) objItr.next();
            if (next instanceof GUIDynamicObject) {
                // Same EAST default as the first collision's actor, so all unknown headings agree.
                if (((GUIDynamicObject) next).getInitDirection() == GUICompassDirection.UNKNOWN) {
                    ((GUIDynamicObject) next).setInitDirection(GUICompassDirection.EAST);
                }
                // Both 0 and Integer.MAX_VALUE count as missing, so a stationary object only keeps
                // speed 0 if its type default is 0, as for GUIMovingObject.
                if (((GUIDynamicObject) next).getSpeed() == Integer.MAX_VALUE
                        || ((GUIDynamicObject) next).getSpeed() == 0) {
                    // Types are tested top to bottom and the first match wins, so a subtype must
                    // stay above any supertype listed here or it gets the supertype's speed.
                    // Example: a GUIPedestrian at speed 0 gets 4, a GUITractor 30, a GUICar 70,
                    // and any unlisted dynamic type also 70.
                    if (next instanceof GUIAnimal) {
                        ((GUIDynamicObject) next).setSpeed(25);
                    } else if (next instanceof GUIPedestrian) {
                        ((GUIDynamicObject) next).setSpeed(4);
                    } else if (next instanceof GUIAnimate) {
                        ((GUIDynamicObject) next).setSpeed(10);
                    } else if (next instanceof GUIMovingObject) {
                        ((GUIDynamicObject) next).setSpeed(0);
                    } else if (next instanceof GUICaravan) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUITrailer) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUITrain) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUIBicycle) {
                        ((GUIDynamicObject) next).setSpeed(35);
                    } else if (next instanceof GUIBus) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUICar) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUIMotorcycle) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUIMinibus) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUITractor) {
                        ((GUIDynamicObject) next).setSpeed(30);
                    } else if (next instanceof GUITrailerVehicle) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUITruck) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUIVan) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else if (next instanceof GUIVehicle) {
                        ((GUIDynamicObject) next).setSpeed(70);
                    } else {
                        ((GUIDynamicObject) next).setSpeed(70);
                    }
                }
            }
        }
    }

    /**
     * Always false; none of the steps above records an error.
     */
    public boolean errors() {
        return false;
    }

}
