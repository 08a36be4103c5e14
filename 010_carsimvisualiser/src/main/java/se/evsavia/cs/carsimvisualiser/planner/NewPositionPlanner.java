/*
 * Assigns scene coordinates to every road object, event and collision held by a GUITemplate, and
 * writes positions and headings back into those objects in place. plan() runs fixed stages in
 * order. It derives main and cross road widths from the road configuration, queues vehicles by
 * starting heading and lines static objects up on a diagonal. It then passes each vehicle's
 * heading from event to event, placing events after turns and after collisions with static
 * objects, computes vehicle-to-vehicle collision points, copies each collision point into the
 * following event, and finally interpolates the remaining unknown positions linearly between known
 * anchors. Each stage reads what the earlier ones wrote, so reordering them changes the result;
 * findIntersection is called only from computeDynamicCollisionPositions_old.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import java.util.Iterator;
import java.util.Vector;

import se.evsavia.cs.carsimvisualiser.guitemplate.GUIAccelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBackOff;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBend;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIBounce;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICatchFire;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIChangeLane;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICollision;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICompassDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICrossroad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDecelerate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDirection;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDrivingForward;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIEvent;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIFallenTree;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUILeaveRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverride;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOvertake;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIOverturn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIPosition;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadConfig;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoadObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRotate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIRoundabout;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISeparate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUISlide;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStaticObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStop;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStraightRoad;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITCrossing;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITurn;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIUTurn;

/**
 * Places objects, events and collisions as offsets from the origin of the scene's coordinate
 * frame. Throughout the class, coordinates equal to Integer.MAX_VALUE mark unknown positions.
 */
class NewPositionPlanner implements Planner {

  /**
   * Source of the road configuration, objects and collisions; every position this planner computes
   * is written into objects reached through it.
   */
  private GUITemplate gt;
  /**
   * Returned by errors(); the constructor sets it to false.
   */
  private boolean errorsDetected;

  /**
   * Offsets already used in each of the four approach queues; each placed vehicle adds
   * vehicleSpacing to the counter for its starting heading. These are fields and plan() does not
   * reset them, so a second plan() on the same instance continues the queues from where the first
   * one stopped.
   */
  private int eastCount = 0;
  private int westCount = 0;
  private int northCount = 0;
  private int southCount = 0;
  /**
   * Distance from the origin of the first vehicle in each queue. With vehicleSpacing 6, three
   * east-heading vehicles get x = 20, 26 and 32.
   */
  private int eastFirstPos = 20;
  private int westFirstPos = 20;
  private int northFirstPos = 20;
  private int southFirstPos = 20;
  private int vehicleSpacing = 6;

  /**
   * Diagonal offsets for static objects other than fallen trees, stepped by -2 after each
   * placement. The first such object lands at (-2 - crossRoadWidth, -2 - mainRoadWidth), the
   * second at (-4 - crossRoadWidth, -4 - mainRoadWidth), and so on.
   */
  private int staticXDistanceFromRoad = -2;
  private int staticYDistanceFromRoad = -2;

  /**
   * The constructor.
   *
   * @param gt a gui template
   */
  public NewPositionPlanner(GUITemplate gt) {
    // Stores the template only; no position is computed until plan() runs.
    this.gt = gt;
    errorsDetected = false;
  }

  /**
   * Plans the positions.
   */
  public void plan() {

    // For roundabouts and crossroads, mainRoadWidth comes from road 0 and crossRoadWidth from road
    // 1. A T-crossing uses its main and incoming roads, and single-road layouts use one width for
    // both. processedWidth is set only for a roundabout and otherwise stays 0.
    GUIRoadConfig rc = gt.getScene().getRoadConfiguration();
    float processedWidth = 0;
    float mainRoadWidth = 0;
    float crossRoadWidth = 0;
    if (rc instanceof GUIStraightRoad) {
      mainRoadWidth = rc.getWidth();
      crossRoadWidth = mainRoadWidth;
    } else if (rc instanceof GUIRoundabout) {
      // Twice the sum of ring width and inner radius. Turn placements below use half of this value
      // where other layouts use half a road width. Example: width 6 and inner radius 10 give 32,
      // so those placements sit 16 from the origin.
      processedWidth = 2 * (((GUIRoundabout)rc).getWidth() + ((GUIRoundabout)rc).getInnerRadius());
      GUIStraightRoad rEast = ((GUIRoundabout)rc).getRoad(0);
      // A missing road 0 falls back to the width of one lane, so the later offsets still have a
      // width to work from.
      if (rEast != null) {
        mainRoadWidth = rEast.getWidth();
      } else {
        mainRoadWidth = GUIRoadConfig.getLaneWidth();
      }
      GUIStraightRoad rNorth = ((GUIRoundabout)rc).getRoad(1);
      if (rNorth != null) {
        crossRoadWidth = rNorth.getWidth();
      } else {
        crossRoadWidth = GUIRoadConfig.getLaneWidth();
      }
    } else if (rc instanceof GUIBend) {
      // For a bend, the inner radius is added to the width. This moves the lane offset derived
      // below, and every later width-based placement, further from the origin.
      mainRoadWidth = rc.getWidth() + ((GUIBend)rc).getInnerRadius();
      crossRoadWidth = mainRoadWidth;
    } else if (rc instanceof GUITCrossing) {
      // The main road's width becomes the main width and the incoming road's width the cross
      // width, so north- and south-bound lane offsets below use the incoming road.
      mainRoadWidth = ((GUITCrossing)rc).getMain().getWidth();
      crossRoadWidth = ((GUITCrossing)rc).getIncoming().getWidth();
    } else if (rc instanceof GUICrossroad) {
      // Same fallback as for the roundabout: a missing road 0 or road 1 is treated as one lane
      // wide.
      GUIStraightRoad rEast = ((GUICrossroad)rc).getRoad(0);
      if (rEast != null) {
        mainRoadWidth = rEast.getWidth();
      } else {
        mainRoadWidth = GUIRoadConfig.getLaneWidth();
      }
      GUIStraightRoad rNorth = ((GUICrossroad)rc).getRoad(1);
      if (rNorth != null) {
        crossRoadWidth = rNorth.getWidth();
      } else {
        crossRoadWidth = GUIRoadConfig.getLaneWidth();
      }
    } else {
      // Any other configuration is treated like a straight road after the warning, using its own
      // width for both roads.
      System.out.println("Unknown road configuration, this shouldn't happen");
      mainRoadWidth = rc.getWidth();
      crossRoadWidth = mainRoadWidth;
    }
    // Lateral offset of a vehicle's lane from the road's centre line: half of the width that
    // remains after one lane. Example: road width 8 and lane width 4 give 2, so east-heading
    // vehicles start at y = -2 and west-heading ones at y = 2.
    float distFromCenter = (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;

    // Initial positions of dynamic objects.
    Iterator i = gt.getObjectIterator();
    // First pass: put each vehicle into the queue for its heading and each static object on the
    // diagonal. Objects are visited in iterator order, and that order decides each vehicle's place
    // in its queue.
    while (i.hasNext()) {
      GUIRoadObject o = (GUIRoadObject)i.next();
      if (o instanceof GUIDynamicObject) {
        // A vehicle whose initial heading is none of the four compass values gets no position here
        // and uses no queue slot.
        if (((GUIDynamicObject)o).getInitDirection() ==
            GUICompassDirection.EAST) {
          // East-heading vehicles sit on the y = -distFromCenter lane at positive x, each one
          // further out: 20, 26, 32 with the default spacing.
          o.setPosition(new GUIPosition(eastFirstPos + eastCount,
                                        -distFromCenter));
          eastCount = eastCount + vehicleSpacing;
        } else if(((GUIDynamicObject)o).getInitDirection() ==
                  GUICompassDirection.NORTH) {
          // North-heading vehicles sit on the x = -distFromCenter lane at y = -20, -26, and so on,
          // so each one is further toward negative y.
          o.setPosition(new GUIPosition(-distFromCenter,
                                        -northFirstPos - northCount));
          northCount = northCount + vehicleSpacing;
        } else if(((GUIDynamicObject)o).getInitDirection() ==
                  GUICompassDirection.SOUTH) {
          // South-heading vehicles sit on the x = distFromCenter lane at y = 20, 26, and so on.
          o.setPosition(new GUIPosition(distFromCenter,
                                        southFirstPos + southCount));
          southCount = southCount + vehicleSpacing;
        } else if(((GUIDynamicObject)o).getInitDirection() ==
                  GUICompassDirection.WEST) {
          // West-heading vehicles sit on the y = distFromCenter lane at x = -20, -26, and so on.
          o.setPosition(new GUIPosition(-westFirstPos - westCount,
                                        distFromCenter));
          westCount = westCount + vehicleSpacing;
        }
      } else if(o instanceof GUIStaticObject) {
        // Every fallen tree is placed at the origin, so several fallen trees share that point.
        if (o instanceof GUIFallenTree) {
          o.setPosition(new GUIPosition(0, 0));
        } else {
          // Other static objects go to negative x and y beyond both road widths. The shared
          // offsets step after each one, so no two of these objects land on the same point.
          o.setPosition(new GUIPosition(staticXDistanceFromRoad - crossRoadWidth,
                                        staticYDistanceFromRoad - mainRoadWidth));
          staticXDistanceFromRoad = staticXDistanceFromRoad - 2;
          staticYDistanceFromRoad = staticYDistanceFromRoad - 2;
        }
      }
    }

    // Verify that the initial positions of collision targets that
    // are static objects are set according to the object to which
    // they are linked.
    i = gt.getCollisionIterator();
    // A collision whose victim is a static object takes that object's position. This must follow
    // the placement pass above, and the event pass below offsets events from these collision
    // points.
    while (i.hasNext()) {
      GUICollision c = (GUICollision)i.next();
      GUIRoadObject cv = c.getVictimReference();
      if (cv instanceof GUIStaticObject) {
        c.setPosition(cv.getPosition());
      }
    }

    // Second pass over vehicles: for each event with an unknown coordinate, derive its heading
    // from the previous event and, where the cases below allow, a position.
    i = gt.getObjectIterator();
    while (i.hasNext()) {
      GUIRoadObject o = (GUIRoadObject)i.next();
      if (o instanceof GUIDynamicObject) {
        GUIDynamicObject d = (GUIDynamicObject)o;
        // The events are copied into a Vector so the previous event can be reached by index while
        // the loop walks forward.
        Vector events = new Vector();

        Iterator j = d.getEventIterator();
        while (j.hasNext()) {
          events.add(j.next());
        }

        for (int eventIndex=0; eventIndex<events.size(); eventIndex++) {
          GUIEvent a = (GUIEvent)events.elementAt(eventIndex);
          // Coordinates equal to Integer.MAX_VALUE mark an unknown position, as the splitting loop
          // further down also assumes. Only events with an unknown X or Y are filled in here. An
          // event whose position is known keeps both its position and its init direction.
          if (a.getPosition().getX() == Integer.MAX_VALUE ||
              a.getPosition().getY() == Integer.MAX_VALUE) {
            // The first event inherits the vehicle's starting position and heading from the queue
            // pass.
            if (eventIndex == 0) {
              a.setPosition(d.getPosition());
              a.setInitDirection(d.getInitDirection());
            } else {
              // b is the event just before a. It was visited in the previous iteration, so any
              // heading or position filled in for it then is already in place.
              GUIEvent b = (GUIEvent)events.elementAt(eventIndex-1);
              // Most event types hand their heading to the next event unchanged; only leave-road,
              // rotate, turn and U-turn map it to a new heading. If b is none of the listed types,
              // a's heading is not touched.
              if (b instanceof GUIAccelerate) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIBackOff) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIBounce) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUICatchFire) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIChangeLane) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIDecelerate) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIDrivingForward) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUILeaveRoad) {
                // Leaving the road to the left maps EAST to SOUTH, NORTH to WEST, SOUTH to EAST
                // and WEST to NORTH. A leave-road with any other direction value leaves a's
                // heading as it was.
                if (((GUILeaveRoad)b).getDirection() == GUIDirection.LEFT) {
                  if (b.getInitDirection() == GUICompassDirection.EAST) {
                    a.setInitDirection(GUICompassDirection.SOUTH);
                  } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                    a.setInitDirection(GUICompassDirection.WEST);
                  } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                    a.setInitDirection(GUICompassDirection.EAST);
                  } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                    a.setInitDirection(GUICompassDirection.NORTH);
                  }
                } else if(((GUILeaveRoad)b).getDirection() == GUIDirection.RIGHT) {
                  // Leaving the road to the right maps EAST to NORTH, NORTH to EAST, SOUTH to WEST
                  // and WEST to SOUTH.
                  if (b.getInitDirection() == GUICompassDirection.EAST) {
                    a.setInitDirection(GUICompassDirection.NORTH);
                  } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                    a.setInitDirection(GUICompassDirection.EAST);
                  } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                    a.setInitDirection(GUICompassDirection.WEST);
                  } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                    a.setInitDirection(GUICompassDirection.SOUTH);
                  }
                }

              } else if(b instanceof GUIOverride) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIOvertake) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIOverturn) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIRotate) {
                // A rotate maps headings the same way as leaving the road to the right, whatever
                // its own direction.
                if (b.getInitDirection() == GUICompassDirection.EAST) {
                  a.setInitDirection(GUICompassDirection.NORTH);
                } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                  a.setInitDirection(GUICompassDirection.EAST);
                } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                  a.setInitDirection(GUICompassDirection.WEST);
                } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                  a.setInitDirection(GUICompassDirection.SOUTH);
                }

              } else if(b instanceof GUISeparate) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUISlide) {
                a.setInitDirection(b.getInitDirection());

              } else if(b instanceof GUIStop) {
                a.setInitDirection(b.getInitDirection());

              } else if (b instanceof GUITurn) {
                // Left turn: EAST becomes NORTH, NORTH becomes WEST, SOUTH becomes EAST and WEST
                // becomes SOUTH.
                if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                  if (b.getInitDirection() == GUICompassDirection.EAST) {
                    a.setInitDirection(GUICompassDirection.NORTH);
                  } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                    a.setInitDirection(GUICompassDirection.WEST);
                  } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                    a.setInitDirection(GUICompassDirection.EAST);
                  } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                    a.setInitDirection(GUICompassDirection.SOUTH);
                  }
                } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                  // Right turn: EAST becomes SOUTH, NORTH becomes EAST, SOUTH becomes WEST and
                  // WEST becomes NORTH.
                  if (b.getInitDirection() == GUICompassDirection.EAST) {
                    a.setInitDirection(GUICompassDirection.SOUTH);
                  } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                    a.setInitDirection(GUICompassDirection.EAST);
                  } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                    a.setInitDirection(GUICompassDirection.WEST);
                  } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                    a.setInitDirection(GUICompassDirection.NORTH);
                  }
                }

              } else if (b instanceof GUIUTurn) {
                // A U-turn reverses the heading on the same axis.
                if (b.getInitDirection() == GUICompassDirection.EAST) {
                  a.setInitDirection(GUICompassDirection.WEST);
                } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                  a.setInitDirection(GUICompassDirection.SOUTH);
                } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                  a.setInitDirection(GUICompassDirection.NORTH);
                } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                  a.setInitDirection(GUICompassDirection.EAST);
                }
              }

              // a's own collision decides the next step. With a static victim, a is placed
              // relative to the collision point. With no collision, a may be placed from b's turn.
              // A collision with a vehicle victim sets nothing here, so a's position is left to
              // the later passes.
              GUICollision c = a.getCollisionReference();
              if (c != null) {
                if (c.getVictimReference() instanceof GUIStaticObject) {
                  GUIPosition p = c.getPosition();
                  int scaleX = 0;
                  int scaleY = 0;
                  // Unit step along a's heading, with north as negative y: EAST (1, 0), NORTH (0,
                  // -1), SOUTH (0, 1), WEST (-1, 0). Any other heading leaves (0, 0), so a lands
                  // on the collision point itself.
                  if (a.getInitDirection() == GUICompassDirection.EAST) {
                    scaleX = 1;
                    scaleY = 0;
                  } else if(a.getInitDirection() == GUICompassDirection.NORTH) {
                    scaleX = 0;
                    scaleY = -1;
                  } else if(a.getInitDirection() == GUICompassDirection.SOUTH) {
                    scaleX = 0;
                    scaleY = 1;
                  } else if(a.getInitDirection() == GUICompassDirection.WEST) {
                    scaleX = -1;
                    scaleY = 0;
                  }
                  // Each event type placed with this one-unit scale ends up one unit past the
                  // collision along its heading. Example: a collision at (-10, -12) and heading
                  // EAST give (-9, -12).
                  int scale = 1;
                  if (a instanceof GUIAccelerate) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIBackOff) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIBounce) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUICatchFire) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIChangeLane) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIDecelerate) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIDrivingForward) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUILeaveRoad) {
                    // Leaving the road places a five units along each axis from the collision, on
                    // a diagonal chosen by heading and side.
                    System.out.println("PositionPlanner:LeaveRoad distance needs fixing, should depend on road layout and more");
                    int leaveRoadDistance = 5;
                    // An UNKNOWN side is written back into the event as RIGHT, so every later
                    // reader of this event sees RIGHT.
                    if (((GUILeaveRoad)a).getDirection() == GUIDirection.UNKNOWN) {
                      System.out.println("PositionPlanner:LeaveRoad.UNKNOWN needs fixing");
                      ((GUILeaveRoad)a).setDirection(GUIDirection.RIGHT);
                    }
                    // Diagonal table: EAST LEFT (1, -1), EAST RIGHT (1, 1), NORTH LEFT (-1, -1),
                    // NORTH RIGHT (1, -1), SOUTH LEFT (1, 1), SOUTH RIGHT (-1, 1), WEST LEFT (1,
                    // 1), WEST RIGHT (1, -1). Example: collision (-10, -12) with EAST and RIGHT
                    // gives (-5, -7).
                    if (a.getInitDirection() == GUICompassDirection.EAST) {
                      if (((GUILeaveRoad)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = -1;
                      } else if(((GUILeaveRoad)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = 1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.NORTH) {
                      if (((GUILeaveRoad)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = -1;
                        scaleY = -1;
                      } else if(((GUILeaveRoad)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = -1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.SOUTH) {
                      if (((GUILeaveRoad)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = 1;
                      } else if(((GUILeaveRoad)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = -1;
                        scaleY = 1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.WEST) {
                      if (((GUILeaveRoad)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = 1;
                      } else if(((GUILeaveRoad)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = -1;
                      }
                    }
                    a.setPosition(new GUIPosition(p.getX() + scaleX * leaveRoadDistance,
                                                  p.getY() + scaleY * leaveRoadDistance));
                  } else if(a instanceof GUIOverride) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIOvertake) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIOverturn) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIRotate) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUISeparate) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUISlide) {
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if(a instanceof GUIStop) {
                    // A stop is placed exactly on the collision point, with no offset.
                    a.setPosition(new GUIPosition(p.getX() + 0 * scale,
                                                  p.getY() + 0 * scale));
                  } else if (a instanceof GUITurn) {
                    // Turn table, one unit per axis: EAST LEFT (1, 1), EAST RIGHT (1, -1), NORTH
                    // LEFT (-1, -1), NORTH RIGHT (1, -1), SOUTH LEFT (1, 1), SOUTH RIGHT (-1, 1),
                    // WEST LEFT (1, 1), WEST RIGHT (1, -1). A turn with another direction value
                    // keeps the plain heading step from above.
                    if (a.getInitDirection() == GUICompassDirection.EAST) {
                      if (((GUITurn)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = 1;
                      } else if(((GUITurn)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = -1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.NORTH) {
                      if (((GUITurn)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = -1;
                        scaleY = -1;
                      } else if(((GUITurn)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = -1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.SOUTH) {
                      if (((GUITurn)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = 1;
                      } else if(((GUITurn)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = -1;
                        scaleY = 1;
                      }
                    } else if(a.getInitDirection() == GUICompassDirection.WEST) {
                      if (((GUITurn)a).getDirection() == GUIDirection.LEFT) {
                        scaleX = 1;
                        scaleY = 1;
                      } else if(((GUITurn)a).getDirection() == GUIDirection.RIGHT) {
                        scaleX = 1;
                        scaleY = -1;
                      }
                    }
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  } else if (a instanceof GUIUTurn) {
                    // U-turn table: EAST (0, 1), NORTH (1, 0), SOUTH (-1, 0), WEST (-1, 0), one
                    // unit from the collision point.
                    if (a.getInitDirection() == GUICompassDirection.EAST) {
                      scaleX = 0;
                      scaleY = 1;
                    } else if(a.getInitDirection() == GUICompassDirection.NORTH) {
                      scaleX = 1;
                      scaleY = 0;
                    } else if(a.getInitDirection() == GUICompassDirection.SOUTH) {
                      scaleX = -1;
                      scaleY = 0;
                    } else if(a.getInitDirection() == GUICompassDirection.WEST) {
                      scaleX = -1;
                      scaleY = 0;
                    }
                    a.setPosition(new GUIPosition(p.getX() + scaleX * scale,
                                                  p.getY() + scaleY * scale));
                  }
                }
              } else {
                // Without a collision, a is placed only when b is a turn or U-turn. After any
                // other event, a stays unknown here.
                if(b instanceof GUITurn ||
                   b instanceof GUIUTurn) {
                  // Both start as the unknown marker. If no branch below matches, a is written
                  // with an unknown position and still counts as unknown in the later passes.
                  float distanceFromCenterX = Integer.MAX_VALUE;
                  float distanceFromCenterY = Integer.MAX_VALUE;
                  if (b instanceof GUITurn) {
                    // For a turn, a is placed where the turn leaves the junction. One coordinate
                    // is a lane offset on the new road and the other is half a road width from the
                    // origin. The bend branch and the final default branch compute the same
                    // values; the roundabout uses half of processedWidth in place of half a road
                    // width.
                    if (rc instanceof GUIBend) {
                      if (b.getInitDirection() == GUICompassDirection.EAST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = mainRoadWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -mainRoadWidth / 2;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = crossRoadWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -crossRoadWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                         if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -crossRoadWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = crossRoadWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -mainRoadWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = mainRoadWidth / 2;
                        }
                      }
                    } else if (rc instanceof GUIRoundabout) {
                      // Example: processedWidth 32, road widths 8 and lane width 4, heading EAST
                      // and RIGHT give a lane offset of 2 and put a at (2, -16).
                      if (b.getInitDirection() == GUICompassDirection.EAST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = processedWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -processedWidth / 2;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = processedWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -processedWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                         if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -processedWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = processedWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -processedWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = processedWidth / 2;
                        }
                      }
                    } else {
                      // Default branch, which covers straight roads, T-crossings, crossroads and
                      // unknown layouts. Example with both widths 8 and lane width 4, heading EAST
                      // and LEFT: the lane offset is (8 - 4) / 2 = 2, so a is placed at (-2, 4).
                      if (b.getInitDirection() == GUICompassDirection.EAST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = mainRoadWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -mainRoadWidth / 2;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = crossRoadWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -crossRoadWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                         if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = -crossRoadWidth / 2;
                          distanceFromCenterY = -distanceFromPreferredLane;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = crossRoadWidth / 2;
                          distanceFromCenterY = distanceFromPreferredLane;
                        }
                      } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                          distanceFromCenterX = distanceFromPreferredLane;
                          distanceFromCenterY = -mainRoadWidth / 2;
                        } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                          distanceFromCenterX = -distanceFromPreferredLane;
                          distanceFromCenterY = mainRoadWidth / 2;
                        }
                      }
                    }
                    // a's position is written before b's is derived, because the block below reads
                    // a's position back.
                    a.setPosition(new GUIPosition(distanceFromCenterX,
                                                  distanceFromCenterY));
                  } else if (b instanceof GUIUTurn) {
                    // For a U-turn, a sits on the reversed lane. EAST gives (crossRoadWidth / 2,
                    // main-road lane offset), NORTH gives (cross-road lane offset, mainRoadWidth /
                    // 2), and SOUTH and WEST give the negated forms. Example: widths 8 and lane
                    // width 4 with EAST give (4, 2).
                    if (b.getInitDirection() == GUICompassDirection.EAST) {
                      float distanceFromPreferredLane =
                        (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                      distanceFromCenterX = crossRoadWidth / 2;
                      distanceFromCenterY = distanceFromPreferredLane;
                    } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                      float distanceFromPreferredLane =
                        (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                      distanceFromCenterX = distanceFromPreferredLane;
                      distanceFromCenterY = mainRoadWidth / 2;
                    } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                      float distanceFromPreferredLane =
                        (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                      distanceFromCenterX = -distanceFromPreferredLane;
                      distanceFromCenterY = -mainRoadWidth / 2;
                    } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                      float distanceFromPreferredLane =
                        (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                      distanceFromCenterX = -crossRoadWidth / 2;
                      distanceFromCenterY = -distanceFromPreferredLane;
                    }
                    a.setPosition(new GUIPosition(distanceFromCenterX,
                                                  distanceFromCenterY));
                  }

                  // Any coordinate above this threshold, which the Integer.MAX_VALUE marker
                  // exceeds, counts as unknown here. When b's position is still unknown, it is
                  // derived backwards from a's new position, so the turn gets a start point as
                  // well as an end point.
                  if (b.getPosition().getX() > 1073741824 ||
                      b.getPosition().getY() > 1073741824) {
                    if (b instanceof GUITurn) {
                      if (rc instanceof GUIBend) {
                        if (((GUITurn)b).getInitDirection() == GUICompassDirection.EAST) {
                          // projection is the road width minus half a lane, because only the lane
                          // width is halved. Example: width 8 and lane width 4 give 6. For EAST
                          // and LEFT with a at (-2, 4), b becomes (4, -2); RIGHT moves by half of
                          // the projection, 3 on each axis.
                          float projection =
                            mainRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() - projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() + projection / 2;
                            distanceFromCenterY = a.getPosition().getY() + projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.NORTH) {
                          float projection =
                            crossRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() - projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() - projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.SOUTH) {
                          float projection =
                            crossRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() + projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() + projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.WEST) {
                          float projection =
                            mainRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() - projection;
                            distanceFromCenterY = a.getPosition().getY() + projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() - projection / 2;
                          }
                        }
                      } else if (rc instanceof GUIRoundabout) {
                        // For a roundabout, b goes to a fixed entry point for its heading, the
                        // same for left and right. EAST gives (processedWidth / 2, -main lane
                        // offset), NORTH (-cross lane offset, -processedWidth / 2), SOUTH (cross
                        // lane offset, processedWidth / 2), WEST (-processedWidth / 2, main lane
                        // offset).
                        if (b.getInitDirection() == GUICompassDirection.EAST) {
                          float distanceFromPreferredLane =
                            (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = processedWidth / 2;
                            distanceFromCenterY = -distanceFromPreferredLane;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = processedWidth / 2;
                            distanceFromCenterY = -distanceFromPreferredLane;
                          }
                        } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                          float distanceFromPreferredLane =
                            (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = -distanceFromPreferredLane;
                            distanceFromCenterY = -processedWidth / 2;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = -distanceFromPreferredLane;
                            distanceFromCenterY = -processedWidth / 2;
                          }
                        } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                          float distanceFromPreferredLane =
                            (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                           if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = distanceFromPreferredLane;
                            distanceFromCenterY = processedWidth / 2;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = distanceFromPreferredLane;
                            distanceFromCenterY = processedWidth / 2;
                          }
                        } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                          float distanceFromPreferredLane =
                            (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = -processedWidth / 2;
                            distanceFromCenterY = distanceFromPreferredLane;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = -processedWidth / 2;
                            distanceFromCenterY = distanceFromPreferredLane;
                          }
                         }

                      } else {
                        // The default branch repeats the bend calculation, projecting b back from
                        // a by road width minus half a lane.
                        if (((GUITurn)b).getInitDirection() == GUICompassDirection.EAST) {
                          float projection =
                            mainRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() - projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() + projection / 2;
                            distanceFromCenterY = a.getPosition().getY() + projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.NORTH) {
                          float projection =
                            crossRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() - projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() - projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.SOUTH) {
                          float projection =
                            crossRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() + projection;
                            distanceFromCenterY = a.getPosition().getY() + projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() + projection / 2;
                          }
                        } else if(((GUITurn)b).getInitDirection() == GUICompassDirection.WEST) {
                          float projection =
                            mainRoadWidth - GUIRoadConfig.getLaneWidth() / 2;
                          if (((GUITurn)b).getDirection() == GUIDirection.LEFT) {
                            distanceFromCenterX = a.getPosition().getX() - projection;
                            distanceFromCenterY = a.getPosition().getY() + projection;
                          } else if(((GUITurn)b).getDirection() == GUIDirection.RIGHT) {
                            distanceFromCenterX = a.getPosition().getX() - projection / 2;
                            distanceFromCenterY = a.getPosition().getY() - projection / 2;
                          }
                        }
                      }
                      // If b's heading matched no branch, the variables still hold the values just
                      // written to a, so b receives a's position.
                      b.setPosition(new GUIPosition(distanceFromCenterX,
                                                    distanceFromCenterY));
                    } else if (b instanceof GUIUTurn) {
                      // A U-turn's b keeps a's coordinate along the road and takes the lane offset
                      // on the opposite side. EAST gives (a.x, -main lane offset), WEST (a.x, main
                      // lane offset), NORTH (-cross lane offset, a.y), SOUTH (cross lane offset,
                      // a.y).
                      if (b.getInitDirection() == GUICompassDirection.EAST) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        distanceFromCenterX = a.getPosition().getX();
                        distanceFromCenterY = -distanceFromPreferredLane;
                      } else if(b.getInitDirection() == GUICompassDirection.NORTH) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        distanceFromCenterX = -distanceFromPreferredLane;
                        distanceFromCenterY = a.getPosition().getY();
                      } else if(b.getInitDirection() == GUICompassDirection.SOUTH) {
                        float distanceFromPreferredLane =
                          (crossRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        distanceFromCenterX = distanceFromPreferredLane;
                        distanceFromCenterY = a.getPosition().getY();
                      } else if(b.getInitDirection() == GUICompassDirection.WEST) {
                        float distanceFromPreferredLane =
                          (mainRoadWidth - GUIRoadConfig.getLaneWidth()) / 2;
                        distanceFromCenterX = a.getPosition().getX();
                        distanceFromCenterY = distanceFromPreferredLane;
                      }
                      b.setPosition(new GUIPosition(distanceFromCenterX,
                                                    distanceFromCenterY));
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Needs the headings set by the pass above, because it picks which coordinate to keep from
    // each event's heading. The two passes below read the collision points it writes.
    computeDynamicCollisionPositions();

    i = gt.getObjectIterator();
    while (i.hasNext()) {
      GUIRoadObject o = (GUIRoadObject)i.next();
      if (o instanceof GUIDynamicObject) {
        GUIDynamicObject d = (GUIDynamicObject)o;

        Vector events = d.getEvents();

        // set position of next event to position of prev event's collision
        for (int eventIndex=0; eventIndex<events.size(); eventIndex++) {
          GUICollision c =
            ((GUIEvent)events.elementAt(eventIndex)).getCollisionReference();
          // The event after a collision starts from the collision point, overwriting any position
          // it was given earlier. The last event has no successor and is skipped. Example: if
          // event 2 refers to a collision at (-2, -2), event 3 is set to (-2, -2).
          if (c != null && eventIndex < events.size()-1) {
            GUIPosition position = c.getPosition();
            ((GUIEvent)events.elementAt(eventIndex+1)).setPosition(position);
          }
        }
      }
    }

    // split events into subparts at unknown positions
    i = gt.getObjectIterator();
    // Final pass: cut each vehicle's events into runs bounded by known positions and interpolate
    // inside each run. A known event closes one run and opens the next, so it belongs to both.
    // Example: E0 known, E1 and E2 unknown, E3 known and E4 unknown give the runs [E0, E1, E2, E3]
    // and [E3, E4].
    while (i.hasNext()) {
      GUIRoadObject o = (GUIRoadObject)i.next();
      if (o instanceof GUIDynamicObject) {
        GUIDynamicObject d = (GUIDynamicObject)o;
        Vector events = d.getEvents();
        // Collects the current run. After the loop, the last run is passed on even when it holds
        // only a single known event, and computeEventParts ignores a run of one.
        Vector eventPart = new Vector();
        for (int eventIndex=0; eventIndex<events.size(); eventIndex++) {
          GUIEvent event = (GUIEvent)events.elementAt(eventIndex);
          GUIPosition position = event.getPosition();

          if (eventIndex == 0) {
            // all parts start at init event (with known position)
            eventPart.add(event);
          } else if (position.getX() != Integer.MAX_VALUE &&
                     position.getY() != Integer.MAX_VALUE) {
            // event position known
            eventPart.add(event);
            // compute event positions, start anew with the event ending the
            // part added as first event
            computeEventParts(eventPart);
            // The closing event keeps its known position and opens the next run, so it anchors
            // both the run just computed and the one that follows.
            eventPart = new Vector();
            eventPart.add(event);
          } else {
            // event position unknown
            eventPart.add(event);
          }
        }

        // add final event part
        computeEventParts(eventPart);
      }
    }
  }

  /**
   * Places each collision between two vehicles using the straight-moving events that reference it.
   * Only the coordinate across each event's direction of travel is taken: a north- or
   * south-heading event supplies x, and an east- or west-heading one supplies y. A missing value
   * stays 0. Collisions whose victim is not a vehicle are left untouched, because plan() has
   * already placed the static ones.
   */
  public void computeDynamicCollisionPositions() {
    Iterator i = gt.getCollisionIterator();
    while (i.hasNext()) {
      GUICollision c = (GUICollision)i.next();
      // Only the actor's first event whose collision reference is this exact object is used,
      // compared by identity. With no such event, actorEvent stays null and contributes nothing.
      GUIDynamicObject actor = c.getActorReference();
      GUIEvent actorEvent = null;
      // find actor event associated with the collision
      Iterator j = actor.getEventIterator();
      while (j.hasNext()) {
        GUIEvent a = (GUIEvent)j.next();
        if (a.getCollisionReference() == c) {
          actorEvent = a;
          break;
        }
      }
      // The victim's event is found the same way, by identity and first match, but only when the
      // victim is a vehicle.
      GUIRoadObject victim = c.getVictimReference();
      GUIEvent victimEvent = null;
      if (victim instanceof GUIDynamicObject) {
        // find victim event associated with the collision
        Iterator k = ((GUIDynamicObject)victim).getEventIterator();
        while (k.hasNext()) {
          GUIEvent b = (GUIEvent)k.next();
          if (b.getCollisionReference() == c) {
            victimEvent = b;
            break;
          }
        }

        // straight-moving events fix the coordinate across their driving
        // direction; the victim's value overrides the actor's
        float x = 0;
        float y = 0;
        // Only these six straight-moving types contribute. A turn, stop or other event at the
        // collision adds nothing and leaves 0 for its coordinate.
        if (actorEvent instanceof GUIAccelerate ||
            actorEvent instanceof GUIBackOff ||
            actorEvent instanceof GUIDecelerate ||
            actorEvent instanceof GUIOverturn ||
            actorEvent instanceof GUIDrivingForward ||
            actorEvent instanceof GUISlide) {
          GUICompassDirection direction = actorEvent.getInitDirection();
          GUIPosition p = actorEvent.getPosition();
          // Any heading other than EAST or WEST, including NORTH and SOUTH, sets x. An unknown
          // coordinate becomes 0 rather than the marker.
          if (direction != GUICompassDirection.EAST &&
              direction != GUICompassDirection.WEST) {
            if (p.getX() < Integer.MAX_VALUE) {
              x = p.getX();
            } else {
              x = 0;
            }
          } else if (p.getY() < Integer.MAX_VALUE) {
            y = p.getY();
          } else {
            y = 0;
          }
        }
        // Victim values are applied second, so when both events run along the same axis, the
        // victim's coordinate wins. Example: actor EAST at y = -2 and victim NORTH at x = -2 give
        // (-2, -2); actor EAST at y = -2 and victim WEST at y = 2 give (0, 2).
        if (victimEvent instanceof GUIAccelerate ||
            victimEvent instanceof GUIBackOff ||
            victimEvent instanceof GUIDecelerate ||
            victimEvent instanceof GUIOverturn ||
            victimEvent instanceof GUIDrivingForward ||
            victimEvent instanceof GUISlide) {
          GUICompassDirection direction = victimEvent.getInitDirection();
          GUIPosition p = victimEvent.getPosition();
          if (direction != GUICompassDirection.EAST &&
              direction != GUICompassDirection.WEST) {
            if (p.getX() < Integer.MAX_VALUE) {
              x = p.getX();
            } else {
              x = 0;
            }
          } else if (p.getY() < Integer.MAX_VALUE) {
            y = p.getY();
          } else {
            y = 0;
          }
        }
        // A new position is written whenever the victim is a vehicle, even if neither event is
        // straight-moving; in that case the position is (0, 0).
        c.setPosition(new GUIPosition(x, y));
      }
    }
  }

  /**
   * Places collisions between vehicles by stepping the actor one unit at a time along its lane and
   * asking findIntersection whether the victim's straight lane passes through that point. It first
   * collects the events before each collision event; if neither vehicle turns before the
   * collision, the collision goes to (0, 0). Only accelerate, driving-forward and decelerate
   * actors are then walked, and any other actor leaves the collision as it was.
   */
  public void computeDynamicCollisionPositions_old() {
    Iterator i = gt.getCollisionIterator();
    while (i.hasNext()) {
      GUICollision c = (GUICollision)i.next();
      GUIDynamicObject actor = c.getActorReference();
      GUIEvent actorEvent = null;
      GUIRoadObject victim = c.getVictimReference();
      GUIEvent victimEvent = null;
      Vector actorEvents = new Vector();
      Vector victimEvents = new Vector();
      // A victim that is not a vehicle ends the loop with break, so collisions after it in
      // iterator order are not visited at all.
      if (!(victim instanceof GUIDynamicObject)) {
        break;
      }
      // found an actor-victim pair, find associated events
      Iterator j = gt.getObjectIterator();
      // Objects are matched with equals. The events before the collision event are collected, and
      // reaching the collision event stops the scan of that object.
      while (j.hasNext()) {
        GUIRoadObject o = (GUIRoadObject)j.next();
        if (o instanceof GUIDynamicObject) {

          // find actor event associated with the collision
          if (o.equals(actor)) {
            // found the GUIDynamicObject related to actor, now get its events
            Vector events = ((GUIDynamicObject)o).getEvents();
            for (int eventIndex=0; eventIndex<events.size(); eventIndex++) {
              GUIEvent a = (GUIEvent)events.elementAt(eventIndex);
              if (a.getCollisionReference() == c) {
                System.out.println("Found actor event");
                actorEvent = a;
                break;
              } else {
                actorEvents.add(a);
              }
            }
          } else if (o.equals(victim)) {
            // find victim event associated with the collision
            Vector events = ((GUIDynamicObject)o).getEvents();
            for (int eventIndex=0; eventIndex<events.size(); eventIndex++) {
              GUIEvent b = (GUIEvent)events.elementAt(eventIndex);
              if (b.getCollisionReference() == c) {
                System.out.println("Found victim event");
                victimEvent = b;
                break;
              } else {
                victimEvents.add(b);
              }
            }
          }

        }
      }
      // If either event is missing, break also ends the whole loop rather than moving on to the
      // next collision.
      if (actorEvent == null || victimEvent == null) {
        System.out.println("Could not find events");
        break;
      }

      // check if events have turns or not
      boolean actorHasTurn = false;
      // Only turns before the collision count, because the collision event and everything after it
      // are not in these lists.
      for (int k=0; k<actorEvents.size(); k++) {
        GUIEvent d = (GUIEvent)actorEvents.elementAt(k);
        if (d instanceof GUITurn) {
          actorHasTurn = true;
          break;
        }
      }
      boolean victimHasTurn = false;
      for (int k=0; k<victimEvents.size(); k++) {
        GUIEvent d = (GUIEvent)victimEvents.elementAt(k);
        if (d instanceof GUITurn) {
          victimHasTurn = true;
          break;
        }
      }
      // With no earlier turn on either side, the collision is set to the origin and the loop moves
      // on to the next collision.
      if (!actorHasTurn && !victimHasTurn) {
        c.setPosition(new GUIPosition(0, 0));
        continue;
      }

      GUIPosition actorPos = actorEvent.getPosition();
      GUIPosition victimPos = victimEvent.getPosition();
      GUIPosition scale = new GUIPosition(0, 0);

      // only straight-moving actors are handled
      if (!(actorEvent instanceof GUIAccelerate) &&
          !(actorEvent instanceof GUIDrivingForward) &&
          !(actorEvent instanceof GUIDecelerate)) {
        continue;
      }

      // walk the actor along its lane until it meets the victim's trajectory
      GUIPosition ol = actorPos;
      float ox = ol.getX();
      float oy = ol.getY();

      // EAST actor: with an unknown start, the walk begins at (0, 2) and tries x - p and then x +
      // p for p = 0, 1, 2 and so on, widening on both sides. A known start only steps toward
      // smaller x. Example: actor at (10, 2) and a NORTH victim known at (7, 0) meet at (7, 2)
      // after three steps.
      if (actorEvent.getInitDirection() == GUICompassDirection.EAST) {
        if ((actorPos.getX() == Integer.MAX_VALUE) ||
            (actorPos.getY() == Integer.MAX_VALUE)) {
          // undefined, start position at (0, 2)
          GUIPosition l = new GUIPosition(0, 2);
          float x = l.getX();
          float y = l.getY();
          // The search ends at the first match or when p reaches Integer.MAX_VALUE; each break
          // leaves only this for loop.
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            // move left
            l = new GUIPosition(x - p, y);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
            // move right
            l = new GUIPosition(x + p, y);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        } else {
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            // move left
            GUIPosition l = new GUIPosition(ox - p, oy);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        }
      } else if(actorEvent.getInitDirection() ==
                GUICompassDirection.NORTH) {
        // NORTH actor: an unknown start begins at (2, 0) and tries y + p and then y - p. A known
        // start only steps toward larger y.
        GUIPosition n = new GUIPosition(0, -1);
        if ((actorPos.getX() == Integer.MAX_VALUE) ||
            (actorPos.getY() == Integer.MAX_VALUE)) {
          // undefined, start position at (2, 0)
           GUIPosition l = new GUIPosition(2, 0);
           float x = l.getX();
           float y = l.getY();
           for (int p=0; p<Integer.MAX_VALUE; p++) {
             // move up
             l = new GUIPosition(x, y + p);
             if (findIntersection(l, victimEvent)) {
               c.setPosition(l);
               break;
             }
             // move down
             l = new GUIPosition(x, y - p);
             if (findIntersection(l, victimEvent)) {
               c.setPosition(l);
               break;

             }
           }
        } else {
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            GUIPosition l = new GUIPosition(ox, oy + p);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        }
      } else if(actorEvent.getInitDirection() ==
                GUICompassDirection.SOUTH) {
        // SOUTH actor: an unknown start begins at (2, 0) and tries y - p and then y + p. A known
        // start only steps toward smaller y.
        GUIPosition s = new GUIPosition(0, 1);
        if ((actorPos.getX() == Integer.MAX_VALUE) ||
            (actorPos.getY() == Integer.MAX_VALUE)) {
          // undefined, start position at (2, 0)
          GUIPosition l = new GUIPosition(2, 0);
          float x = l.getX();
          float y = l.getY();
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            // move down
            l = new GUIPosition(x, y - p);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
            // move up
            l = new GUIPosition(x, y + p);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        } else {
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            GUIPosition l = new GUIPosition(ox, oy - p);
            if (findIntersection(l, victimEvent)) {
                c.setPosition(l);
                break;
            }
          }
        }
      } else if(actorEvent.getInitDirection() ==
                GUICompassDirection.WEST) {
        // WEST actor: an unknown start begins at (0, 2) and tries x + p and then x - p. A known
        // start only steps toward larger x.
        GUIPosition w = new GUIPosition(1, 0);
        if ((actorPos.getX() == Integer.MAX_VALUE) ||
            (actorPos.getY() == Integer.MAX_VALUE)) {
          // undefined, start position at (0, 2)
          GUIPosition l = new GUIPosition(0, 2);
          float x = l.getX();
          float y = l.getY();
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            // move right
            l = new GUIPosition(x + p, y);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
            // move left
            l = new GUIPosition(x - p, y);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        } else {
          for (int p=0; p<Integer.MAX_VALUE; p++) {
            GUIPosition l = new GUIPosition(ox + p, oy);
            if (findIntersection(l, victimEvent)) {
              c.setPosition(l);
              break;
            }
          }
        }
      }
    }
  }

  // checks whether the trajectory of the straight-moving victim event passes
  // through the given position
  private boolean findIntersection(GUIPosition p, GUIEvent eventVictim) {
    // Tests whether p lies on the victim event's lane at a point the search reaches. Only
    // accelerate, decelerate and driving-forward victims are tested, and every other type returns
    // false. Coordinates are compared with exact float equality, so only points a whole number of
    // units from the lane's start point can match.
    GUIPosition v = eventVictim.getPosition();

    if ((eventVictim instanceof GUIAccelerate) ||
        (eventVictim instanceof GUIDecelerate) ||
        (eventVictim instanceof GUIDrivingForward)) {

      float x = v.getX();
      float y = v.getY();

      // EAST victim: with an unknown position, its lane is taken as y = 2 through (0, 2), and any
      // x a whole number of units from 0 matches by widening both ways. With a known position, p
      // must share its y and have an x no larger than v.x. Example: victim at (10, -2) and p at
      // (7, -2) match at q = 3.
      if (eventVictim.getInitDirection() == GUICompassDirection.EAST) {
        if ((v.getX() == Integer.MAX_VALUE) || (v.getY() == Integer.MAX_VALUE)) {
          GUIPosition l = new GUIPosition(0, 2);
          float ox = l.getX();
          float oy = l.getY();
          // If p is off the lane, the loop is skipped and the method falls through to return
          // false.
          if (p.getY() == l.getY()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              l = new GUIPosition(ox - q, oy);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
              l = new GUIPosition(ox + q, oy);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        } else {
          // Only q counting up from 0 is tried, stepping toward smaller x, so a p to the right of
          // v never matches.
          if (p.getY() == v.getY()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              GUIPosition l = new GUIPosition(x - q, y);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        }

      } else if(eventVictim.getInitDirection() == GUICompassDirection.NORTH) {
        // NORTH victim: an unknown lane is x = 2 through (2, 0), searched both ways. A known
        // position requires the same x and a p.y no smaller than v.y, reached by y + q.
        if ((v.getX() == Integer.MAX_VALUE) || (v.getY() == Integer.MAX_VALUE)) {
          GUIPosition l = new GUIPosition(2, 0);
          float ox = l.getX();
          float oy = l.getY();
          if (p.getX() == l.getX()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              l = new GUIPosition(ox, oy + q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
              l = new GUIPosition(ox, oy - q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        } else {
          if (p.getX() == v.getX()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              GUIPosition l = new GUIPosition(x, y + q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        }

      } else if(eventVictim.getInitDirection() == GUICompassDirection.SOUTH) {
        // SOUTH victim: an unknown lane is x = 2 through (2, 0), searched both ways. A known
        // position requires the same x and a p.y no larger than v.y, reached by y - q.
        if ((v.getX() == Integer.MAX_VALUE) || (v.getY() == Integer.MAX_VALUE)) {
          GUIPosition l = new GUIPosition(2, 0);
          float ox = l.getX();
          float oy = l.getY();
          if (p.getX() == l.getX()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              l = new GUIPosition(ox, oy - q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
              l = new GUIPosition(ox, oy + q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        } else {
          if (p.getX() == v.getX()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              GUIPosition l = new GUIPosition(x, y - q);
              if (p.getY() == l.getY()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        }

      } else if(eventVictim.getInitDirection() == GUICompassDirection.WEST) {
        // WEST victim: an unknown lane is y = 2 through (0, 2), searched exactly as for an unknown
        // EAST victim. A known position requires the same y and a p.x no smaller than v.x, reached
        // by x + q.
        if ((v.getX() == Integer.MAX_VALUE) || (v.getY() == Integer.MAX_VALUE)) {
          GUIPosition l = new GUIPosition(0, 2);
          float ox = l.getX();
          float oy = l.getY();
          if (p.getY() == l.getY()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              l = new GUIPosition(ox - q, oy);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
              l = new GUIPosition(ox + q, oy);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        } else {
          if (p.getY() == v.getY()) {
            for (int q=0; q<Integer.MAX_VALUE; q++) {
              GUIPosition l = new GUIPosition(x + q, y);
              if (p.getX() == l.getX()) {
                System.out.println("Found intersection: actor(" +
                                   p.getX() + ", " +
                                   p.getY() + "), victim(" +
                                   l.getX() + ", " +
                                   l.getY() + ")");
                return true;
              }
            }
          }
        }
      }

    }

    // not found, return false
    return false;
  }

  /**
   * Checks if we have failed to position something.
   *
   * @return the value of errorsDetected
   */
  public boolean errors() {
    return errorsDetected;
  }

  /**
   * Fills in the positions of one run in equal steps from its first event's position to its last.
   * The first event is the anchor and is never written, and inner events are always written. The
   * last event is written only when its position was unknown, and then it takes the derived end
   * point. Runs of one event are ignored.
   */
  private void computeEventParts(Vector eventPart) {
    if (eventPart.size() > 1) {
      GUIEvent first = (GUIEvent)eventPart.elementAt(0);
      GUIEvent last =
        (GUIEvent)eventPart.elementAt(eventPart.size()-1);
      // Records whether the last event needs a position; this decides whether it is included among
      // the events written below.
      boolean lastPositionKnown = true;
      GUIPosition firstPos = first.getPosition();
      GUIPosition lastPos = last.getPosition();
      System.out.println("computing event positions from " +
                         firstPos.toString() + " to " +
                         lastPos.toString());
      // A single coordinate equal to the marker is enough to treat the whole end point as unknown.
      if (lastPos.getX() == Integer.MAX_VALUE ||
          lastPos.getY() == Integer.MAX_VALUE) {
        lastPositionKnown = false;
        System.out.println("Last position is unknown");
        // An unknown last event takes an end point derived from its own collision, using the same
        // offset tables plan() uses for collisions with static victims. That means one unit along
        // the heading, five per axis on a diagonal for leaving the road, the collision point
        // itself for a stop, and the turn and U-turn tables.
        GUICollision c = last.getCollisionReference();
        if (c != null) {
          GUIPosition p = c.getPosition();
          int scaleX = 0;
          int scaleY = 0;
          // Heading step as in plan(), with north as negative y; any other heading leaves a zero
          // step.
          if (last.getInitDirection() == GUICompassDirection.EAST) {
            scaleX = 1;
            scaleY = 0;
          } else if(last.getInitDirection() == GUICompassDirection.NORTH) {
            scaleX = 0;
            scaleY = -1;
          } else if(last.getInitDirection() == GUICompassDirection.SOUTH) {
            scaleX = 0;
            scaleY = 1;
          } else if(last.getInitDirection() == GUICompassDirection.WEST) {
            scaleX = -1;
            scaleY = 0;
          }
          // Same one-unit scale as in plan(); leaving the road uses its own distance of 5.
          int scale = 1;
          if (last instanceof GUIAccelerate) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIBackOff) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIBounce) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUICatchFire) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIChangeLane) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIDecelerate) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIDrivingForward) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUILeaveRoad) {
            System.out.println("PositionPlanner:LeaveRoad distance needs fixing, should depend on road layout and more");
            int leaveRoadDistance = 5;
            // As in plan(), an UNKNOWN side is written back into the event as RIGHT before the
            // diagonal is chosen.
            if (((GUILeaveRoad)last).getDirection() == GUIDirection.UNKNOWN) {
              System.out.println("PositionPlanner:LeaveRoad.UNKNOWN needs fixing");
              ((GUILeaveRoad)last).setDirection(GUIDirection.RIGHT);
            }
            if (last.getInitDirection() == GUICompassDirection.EAST) {
              if (((GUILeaveRoad)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = -1;
              } else if(((GUILeaveRoad)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = 1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.NORTH) {
              if (((GUILeaveRoad)last).getDirection() == GUIDirection.LEFT) {
                scaleX = -1;
                scaleY = -1;
              } else if(((GUILeaveRoad)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = -1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.SOUTH) {
              if (((GUILeaveRoad)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = 1;
              } else if(((GUILeaveRoad)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = -1;
                scaleY = 1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.WEST) {
              if (((GUILeaveRoad)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = 1;
              } else if(((GUILeaveRoad)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = -1;
              }
            }
            lastPos = new GUIPosition(p.getX() + scaleX * leaveRoadDistance,
                                      p.getY() + scaleY * leaveRoadDistance);
          } else if(last instanceof GUIOverride) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIOvertake) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIOverturn) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIRotate) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUISeparate) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUISlide) {
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if(last instanceof GUIStop) {
            // A stop ends exactly on the collision point.
            lastPos = new GUIPosition(p.getX() + 0 * scale,
                                      p.getY() + 0 * scale);
          } else if (last instanceof GUITurn) {
            // Same diagonal turn table as in plan(), one unit per axis from the collision.
            if (last.getInitDirection() == GUICompassDirection.EAST) {
              if (((GUITurn)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = 1;
              } else if(((GUITurn)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = -1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.NORTH) {
              if (((GUITurn)last).getDirection() == GUIDirection.LEFT) {
                scaleX = -1;
                scaleY = -1;
              } else if(((GUITurn)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = -1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.SOUTH) {
              if (((GUITurn)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = 1;
              } else if(((GUITurn)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = -1;
                scaleY = 1;
              }
            } else if(last.getInitDirection() == GUICompassDirection.WEST) {
              if (((GUITurn)last).getDirection() == GUIDirection.LEFT) {
                scaleX = 1;
                scaleY = 1;
              } else if(((GUITurn)last).getDirection() == GUIDirection.RIGHT) {
                scaleX = 1;
                scaleY = -1;
              }
            }
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          } else if (last instanceof GUIUTurn) {
            // Same U-turn table as in plan(), one unit from the collision.
            if (last.getInitDirection() == GUICompassDirection.EAST) {
              scaleX = 0;
              scaleY = 1;
            } else if(last.getInitDirection() == GUICompassDirection.NORTH) {
              scaleX = 1;
              scaleY = 0;
            } else if(last.getInitDirection() == GUICompassDirection.SOUTH) {
              scaleX = -1;
              scaleY = 0;
            } else if(last.getInitDirection() == GUICompassDirection.WEST) {
              scaleX = -1;
              scaleY = 0;
            }
            lastPos = new GUIPosition(p.getX() + scaleX * scale,
                                      p.getY() + scaleY * scale);
          }
          System.out.println("Setting last position to collision position: " +
                             lastPos);
        } else {
          // Without a collision, the run ends at the origin. Example: a run of three events from
          // (20, -2) with an unknown last event gives steps of (-10, 1), placing the events at
          // (10, -1) and (0, 0).
          System.out.println("Unknown last position, setting (0, 0)");
          lastPos = new GUIPosition(0, 0);
        }
      }
      // Count of events to write: the inner ones, plus the last one when its position was unknown.
      // Example: a run of four with a known last event writes two.
      int movements = eventPart.size()-2;
      if (!lastPositionKnown) {
        movements = movements + 1;
      }
      System.out.println("Number of unknown positions between start and end: " +
                         movements);
      // With a known last event and nothing in between, movements is 0 and nothing is written.
      if (movements > 0) {
        // The step per event is the span divided by the number of gaps, size - 1, so the last
        // event, when written, lands exactly on lastPos. Example: from (20, -2) to a known (2, -2)
        // over four events gives dx = -6 and places the inner two at (14, -2) and (8, -2).
        float dx = (lastPos.getX()-firstPos.getX())/(eventPart.size()-1);
        float dy = (lastPos.getY()-firstPos.getY())/(eventPart.size()-1);
        // Positions count from the first event: event m gets the first position plus m times the
        // step, so each write is independent of the others.
        for (int movement=1; movement<=movements; movement++) {
          GUIEvent unknownPos =
            (GUIEvent)eventPart.elementAt(movement);
          GUIPosition newPos =
            new GUIPosition(firstPos.getX()+movement*dx,
                            firstPos.getY()+movement*dy);
          unknownPos.setPosition(newPos);
          System.out.println("Setting unknown position to " + newPos);
        }
      }
    }
  }
}
