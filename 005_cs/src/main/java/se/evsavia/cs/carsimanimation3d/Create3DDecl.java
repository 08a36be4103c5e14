/*
 * Turns a planner Plan and a scene Template into an AnimationDeclaration for 3D playback. Each
 * moving trajectory is sampled at its first eight points, sideways steps are smoothed, and the
 * points are passed through the Translator and given headings. Static points become objects that
 * hold one position, and road models are appended for the road configuration. Collisions are then
 * placed using model sizes read from an XML resource on the class path, and finally overturn,
 * slide, fire, rotate and bounce effects are written onto the actors' points. The long create
 * reads the static translator field, which only the two-argument create sets, and readSizes must
 * fill sizeMap before findCollisions uses it.
 */
package se.evsavia.cs.carsimanimation3d;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.AnimationObjectDeclaration;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.Trajectory3d;
import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.TrajectoryPoint;
import se.evsavia.cs.carsimcore.template2.After;
import se.evsavia.cs.carsimcore.template2.Bounce;
import se.evsavia.cs.carsimcore.template2.CatchFire;
import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.Crossroad;
import se.evsavia.cs.carsimcore.template2.Environment;
import se.evsavia.cs.carsimcore.template2.Event;
import se.evsavia.cs.carsimcore.template2.Overturn;
import se.evsavia.cs.carsimcore.template2.RelativeTime;
import se.evsavia.cs.carsimcore.template2.RoadConfig;
import se.evsavia.cs.carsimcore.template2.RoadType;
import se.evsavia.cs.carsimcore.template2.Rotate;
import se.evsavia.cs.carsimcore.template2.Roundabout;
import se.evsavia.cs.carsimcore.template2.SimpleRoad;
import se.evsavia.cs.carsimcore.template2.Slide;
import se.evsavia.cs.carsimcore.template2.StrictlyAfter;
import se.evsavia.cs.carsimcore.template2.TCrossing;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimplanner2.Collide;
import se.evsavia.cs.carsimplanner2.Constraint;
import se.evsavia.cs.carsimplanner2.DirPoint;
import se.evsavia.cs.carsimplanner2.Pass;
import se.evsavia.cs.carsimplanner2.Plan;
import se.evsavia.cs.carsimplanner2.StaticCollide;
import se.evsavia.cs.carsimplanner2.StaticPoint;
import se.evsavia.cs.carsimplanner2.TimePointConstraint;
import se.evsavia.cs.carsimplanner2.Trajectory;

public class Create3DDecl {
  /**
   * All members are static, so instances are never needed.
   */
  private Create3DDecl() { }
  /**
   * Scales the seven time steps into the declaration's duration: 7 * 1000 = 7000.
   */
  private static final int TIME_UNIT = 1000;

  /**
   * Shared by every call; set by the two-argument create and read by the long overload, so it must
   * be set before that overload runs.
   */
  private static Translator translator;

  /**
   * Stores the translator in the static field, where it stays for later calls of the long
   * overload, and returns the plan's own declaration.
   */
  public static AnimationDeclaration create(Plan plan,Translator translator) {
    Create3DDecl.translator = translator;
    return plan.getAnimationDeclaration();
  }

  /**
   * modelNames and labels run parallel to plan.trajectories, and the three static arrays run
   * parallel to staticPoints. Static entries are indexed with i - modelNames.length, so modelNames
   * must be as long as the trajectory array. Entries of actorTrajectories2 whose trajectories are
   * matched are removed from the caller's map.
   */
  public static AnimationDeclaration create(Plan plan, Template template, 
                                            String[] modelNames, 
                                            String[] labels, 
                                            String[] staticModelNames, 
                                            String[] staticLabels, 
                                            StaticPoint[] staticPoints, 
                                            HashMap eventConstraints,
                                            HashMap actorTrajectories2) {
    AnimationDeclaration dcl = new AnimationDeclaration();
    dcl.duration = 7 * TIME_UNIT;
    Trajectory[] trajectories = plan.trajectories;

    RoadConfig config = template.getScene().getRoadConfiguration();
    AnimationObjectDeclaration[] objectdeclarations;
    int l = trajectories.length;
    // Only the first eight DirPoints of each trajectory are read, so every trajectory needs at
    // least eight points.
    int samptot = 8;

    // Declarations are laid out with moving objects first, then static ones; t2dcls below relies
    // on this order.
    int total = l + staticPoints.length;

    // Actor to Trajectory3d, filled below and read by insertRemainingEvents to find where event
    // effects go.
    HashMap actorTrajectories3d = new HashMap();
    if (total > 0) {
      objectdeclarations = new AnimationObjectDeclaration[total];
      dcl.objectDecls = objectdeclarations;
      for (int i = 0; i < total; i++) {
        AnimationObjectDeclaration objdcl = new AnimationObjectDeclaration();
        dcl.objectDecls[i] = objdcl;
        objdcl.trajectory = new Trajectory3d();

        if (i < trajectories.length) {
          Trajectory t = trajectories[i];
          objdcl.label = labels[i];
          objdcl.modelName = modelNames[i];
          objdcl.trackable = true;
          
          // Map the actor of this trajectory to its 3D trajectory
          Iterator it = actorTrajectories2.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Matches by reference, not equals, and removes the entry, so each actor is mapped to
            // at most one 3D trajectory.
            if (entry.getValue() == trajectories[i]) {
              actorTrajectories3d.put(entry.getKey(), objdcl.trajectory);
              it.remove();
              break;
            }
          }

          ArrayList pointList = new ArrayList();
          DirPoint[] points = t.pts;
          for (int j = 0; j < samptot; j++) {
            TrajectoryPoint point = new TrajectoryPoint();
            point.x = points[j].x;
            point.y = points[j].y;
            point.z = 0;
            // alpha runs from 0 to 1 in steps of 1/7, so alpha * 7 is the time index. For example,
            // j = 4 gives 4/7, which is the threshold used later for time 4.
            point.alpha = ((float) j) / (samptot - 1);
            pointList.add(point);
            // A sideways step from point j−1 to j replaces the straight run ending at j−1 with a
            // smoothed lane change. Smoothing changes pointList's size, so the 3D point count may differ
            // from 8.
            if (j > 0 && Trajectory.movesSideways(points[j], points[(j - 1)], null)) {
              // initi is where the straight run ending at j - 1 starts, so j - initi counts the
              // samples back to that start. For example, a run starting at 2 with a sideways step
              // at j = 5 gives 3. The count is taken from the end of pointList, so earlier
              // smoothing does not shift it.
              int initi = findStartPoint(points, j - 1);
              smoothSidewaysMove(pointList, j - initi, points[(j - 1)].dir == CompassDirection.NORTH || points[(j - 1)].dir == CompassDirection.SOUTH);
            }
          }

          objdcl.trajectory.points = new TrajectoryPoint[pointList.size()];
          for (int b = 0; b < pointList.size(); b++) {
            // Headings are set after translation because setHeadings reads the translated x and z.
            objdcl.trajectory.points[b] = translator.translate((TrajectoryPoint) pointList.get(b));
          }
          setHeadings(objdcl.trajectory.points);
          System.out.println(pointList);
        } else {
          objdcl.modelName = staticModelNames[(i - modelNames.length)];
          objdcl.label = staticLabels[(i - modelNames.length)];
          objdcl.trajectory.points = new TrajectoryPoint[2];
          StaticPoint p = staticPoints[(i - modelNames.length)];
          // Both points hold the same position, and the second has alpha 1, so the object stays
          // put for the whole animation.
          objdcl.trajectory.points[0] = translator.translate(p.p.x, p.p.y);
          objdcl.trajectory.points[1] = translator.translate(p.p.x, p.p.y);
          objdcl.trajectory.points[1].alpha = 1.0F;
        }
      }
    }



    // 1.5707964 is a quarter turn (π/2). A simple road is turned a quarter turn when the plan
    // includes an EAST direction.
    if ((config instanceof SimpleRoad)) {
      if (plan.directions.contains(CompassDirection.EAST)) {
        addSimpleRoad(dcl, (SimpleRoad) config, 1.5707964F, 0.0F, 5.0F);
      } else
        addSimpleRoad(dcl, (SimpleRoad) config, 0.0F, 0.0F, 0.0F);
    } else if ((config instanceof Crossroad)) {
      // Only the first two roads of the iterator are drawn, the second turned a quarter turn.
      Iterator it = ((Crossroad) config).getRoadIterator();
      SimpleRoad r = (SimpleRoad) it.next();
      addSimpleRoad(dcl, r, 0.0F, 0.0F, 0.0F);
      SimpleRoad r2 = (SimpleRoad) it.next();
      addSimpleRoad(dcl, r2, 1.5707964F, 0.0F, 5.0F);
    } else if ((config instanceof TCrossing)) {
      SimpleRoad main = ((TCrossing) config).getMain();
      SimpleRoad incoming = ((TCrossing) config).getIncoming();
      // The incoming road is laid on the side whose compass direction the plan does not use, 170
      // or 180 units from the centre along z or x.
      if (!plan.directions.contains(CompassDirection.NORTH)) {
        addSimpleRoad(dcl, main, 1.5707964F, 0.0F, 5.0F);
        addSimpleRoad(dcl, incoming, 0.0F, 0.0F, -170.0F);
      } else if (!plan.directions.contains(CompassDirection.SOUTH)) {
        addSimpleRoad(dcl, main, 1.5707964F, 0.0F, 5.0F);
        addSimpleRoad(dcl, incoming, 0.0F, 0.0F, 170.0F);
      } else if (!plan.directions.contains(CompassDirection.EAST)) {
        addSimpleRoad(dcl, main, 0.0F, 0.0F, 0.0F);
        addSimpleRoad(dcl, incoming, 1.5707964F, 170.0F, 5.0F);
      } else {
        addSimpleRoad(dcl, main, 0.0F, 0.0F, 0.0F);
        addSimpleRoad(dcl, incoming, 1.5707964F, -180.0F, 5.0F);
      }
    } else if ((config instanceof Roundabout))
    {
      // Each of the first two roads is added twice at opposite headings (0 and π, π/2 and 3π/2),
      // giving four arms.
      Iterator it = ((Roundabout) config).getRoadIterator();
      SimpleRoad r = (SimpleRoad) it.next();
      addSimpleRoad(dcl, r, 0.0F, 0.0F, 0.0F);
      addSimpleRoad(dcl, r, 3.1415927F, -5.0F, 5.0F);
      r = (SimpleRoad) it.next();
      addSimpleRoad(dcl, r, 1.5707964F, 0.0F, 5.0F);
      addSimpleRoad(dcl, r, 4.712389F, -5.0F, 0.0F);
    }

    // Roads were appended after index total - 1, so indices 0 to total - 1 still line up with
    // trajectories and static points.
    HashMap t2dcls = new HashMap();
    for (int i = 0; i < trajectories.length; i++)
      t2dcls.put(trajectories[i], dcl.objectDecls[i]);
    for (int i = 0; i < staticPoints.length; i++) {
      t2dcls.put(staticPoints[i], dcl.objectDecls[(i + trajectories.length)]);
    }
    // Must run before findCollisions, because locateCollision reads sizeMap. The file is read
    // again on every call.
    readSizes();
    // Collisions are placed before event effects, so fire copies and effect points use the
    // repositioned, frozen positions.
    findCollisions(plan.constraints, t2dcls);

    insertRemainingEvents(template, eventConstraints, actorTrajectories3d, dcl);

    Environment environment = template.getScene().getEnvironment();
    // Other environments leave backdrop and ground as the declaration's defaults.
    if (environment == Environment.RURAL) {
      dcl.backdrop = "rural";
      dcl.ground = "grass";
    } else if (environment == Environment.URBAN) {
      dcl.backdrop = "urban";
      dcl.ground = "asphalt";
    }
    return dcl;
  }

  /**
   * Builds a one-point Road object at heading and (x, z) and appends it. y is left at the point's
   * default.
   */
  private static void addSimpleRoad(AnimationDeclaration dcl, SimpleRoad r, float heading, float x, float z)
  {
    AnimationObjectDeclaration objdcl = new AnimationObjectDeclaration();
    objdcl.modelName = "Road";

    objdcl.trajectory = new Trajectory3d();
    objdcl.trajectory.points = new TrajectoryPoint[1];
    objdcl.trajectory.points[0] = new TrajectoryPoint();

    objdcl.label = r.getRoadName();
    objdcl.labeldx = -20.0F;    
    objdcl.trajectory.points[0].heading = heading;
    objdcl.trajectory.points[0].x = x;
    objdcl.trajectory.points[0].z = z;

    List list = new ArrayList(Arrays.asList(dcl.objectDecls));
    list.add(objdcl);

    // Highways get a second, parallel road
    if (r.getRoadType() == RoadType.HIGHWAY) {
      AnimationObjectDeclaration side = new AnimationObjectDeclaration();
      side.modelName = "Road";

      side.trajectory = new Trajectory3d();
      side.trajectory.points = new TrajectoryPoint[1];
      side.trajectory.points[0] = new TrajectoryPoint();
      side.trajectory.points[0].heading = heading;
      side.trajectory.points[0].x = x - 20.0F;
      side.trajectory.points[0].z = z - 20.0F;
      
      list.add(side);
    }

    // The list is always longer than the old array, so toArray allocates a new array of the same
    // element type.
    dcl.objectDecls = ((AnimationObjectDeclaration[]) list.toArray(dcl.objectDecls));
  }

  /**
   * Walks back from i and returns the index after the first point that has another direction, a
   * different speed on its incoming step, or lies sideways of pts[i]. It returns 0 when the run
   * reaches the start. For example, a trajectory heading north at constant speed from index 0 to 4
   * gives 0 for i = 4.
   */
  private static int findStartPoint(DirPoint[] pts, int i) {
    for (int j = i; j >= 0; j--) {
      if ((pts[j].dir != pts[i].dir) || ((j > 0) && 
        (Trajectory.getSpeed(pts[(i - 1)], pts[i]) != Trajectory.getSpeed(pts[(j - 1)], pts[j])) || 
        (Trajectory.movesSideways(pts[j], pts[i], null))))
      {
        return j + 1;
      }
    }
    return 0;
  }

  /**
   * On entry, the last element of points is the point just reached sideways (newP2), and samps
   * elements before it is the run start (newP1). samps is always at least 1 because initi is at
   * most j - 1.
   */
  private static void smoothSidewaysMove(ArrayList points, int samps, boolean vertical) {
    TrajectoryPoint newP2 = (TrajectoryPoint) points.get(points.size() - 1);
    TrajectoryPoint newP1 = (TrajectoryPoint) points.get(points.size() - samps - 1);
    TrajectoryPoint newP;
    // A single-step run only gets a midpoint inserted before the last point, so the list grows by
    // one.
    if (samps == 1) {
      newP = new TrajectoryPoint();
      newP.x = ((newP1.x + newP2.x) / 2.0F);
      newP.y = ((newP1.y + newP2.y) / 2.0F);
      newP.alpha = ((newP1.alpha + newP2.alpha) / 2.0F);
      points.add(points.size() - 1, newP);
      return;
    }
    // This removes the samps - 1 points between the run start and the last point. newP then stays
    // in the old lane halfway along the travel axis, and newP3 lies halfway from newP to the
    // target. For example, with samps = 3, [P1, a, b, P2] becomes [P1, newP, newP3, P2], and
    // alphas 2/7 and 5/7 give 3.5/7 and 4.25/7.
    for (int i = 1; i < samps; i++) {
      points.remove(points.size() - 2);
    }
    newP = new TrajectoryPoint();
    TrajectoryPoint newP3 = new TrajectoryPoint();
    if (vertical) {
      newP.y = ((newP1.y + newP2.y) / 2.0F);
      newP.x = newP1.x;
    } else {
      newP.x = ((newP1.x + newP2.x) / 2.0F);
      newP.y = newP1.y;
    }
    newP.heading = newP1.heading;
    newP.alpha = ((newP1.alpha + newP2.alpha) / 2.0F);
    newP3.x = ((newP.x + newP2.x) / 2.0F);
    newP3.y = ((newP.y + newP2.y) / 2.0F);
    newP3.alpha = ((newP.alpha + newP2.alpha) / 2.0F);
    points.add(points.size() - 1, newP);
    points.add(points.size() - 1, newP3);
  }

  /**
   * A heading is atan2(dx, -dz): 0 means moving toward negative z, and π/2 means moving toward
   * positive x. A step with no movement gives atan2(0, 0) = 0.
   */
  private static void setHeadings(TrajectoryPoint[] points) {
    int n = points.length;
    if (n < 2) {
      return;
    }
    points[0].heading = ((float) Math.atan2(points[1].x - points[0].x, -points[1].z + points[0].z));
    for (int i = 1; i < n - 1; i++) {
      // Each interior point takes the direction of its incoming step, shifted by 2π to lie within
      // π of the previous heading so headings stay continuous. For example, a previous heading of
      // 3.0 and a raw value of -3.0 give -3.0 + 2π ≈ 3.28.
      float a1 = (float) Math.atan2(points[i].x - points[(i - 1)].x, -points[i].z + points[(i - 1)].z);

      if (a1 - points[(i - 1)].heading < -Math.PI) {
        a1 = (float) (a1 + 6.283185307179586D);
      }
      else if (a1 - points[(i - 1)].heading > Math.PI) {
        a1 = (float) (a1 - 6.283185307179586D);
      }
      float a2 = (float) Math.atan2(points[(i + 1)].x - points[i].x, -points[(i + 1)].z + points[i].z);

      if (a2 - points[(i - 1)].heading < -Math.PI) {
        a2 = (float) (a2 + 6.283185307179586D);
      }
      else if (a2 - points[(i - 1)].heading > Math.PI) {
        a2 = (float) (a2 - 6.283185307179586D);
      }
      points[i].heading = a1;
    }
    // The last point also takes its incoming direction, unwrapped against the point before it.
    points[(n - 1)].heading = ((float) Math.atan2(points[(n - 1)].x - points[(n - 2)].x, -points[(n - 1)].z + points[(n - 2)].z));

    if (points[(n - 1)].heading - points[(n - 2)].heading < -Math.PI) {
      TrajectoryPoint last = points[(n - 1)];last.heading = ((float)(last.heading + 6.283185307179586D));
    } else {
      if (points[(n - 1)].heading - points[(n - 2)].heading <= Math.PI)
        return;
      TrajectoryPoint last = points[(n - 1)];last.heading = ((float)(last.heading - 6.283185307179586D));
    }
  }

  /**
   * The first pass maps each event to the events timed After or StrictlyAfter it. The second pass
   * applies each effect event at its latest allowed time. Each such event's actor must be a key of
   * actorTrajectories3d, since the add methods dereference the trajectory.
   */
  private static void insertRemainingEvents(Template template, HashMap eventConstraints, HashMap actorTrajectories3d, AnimationDeclaration dcl) {
    HashMap maxTimeMap = new HashMap();
    HashMap followingEvents = new HashMap();
    Iterator it = template.getEventIterator();
    while (it.hasNext()) {
      Event event = (Event) it.next();
      Iterator it2 = event.getTimeIterator();
      while (it2.hasNext()) {
        Object time = it2.next();
        if (((time instanceof After)) || ((time instanceof StrictlyAfter)))
        {
          Event rootEvent = ((RelativeTime) time).getRelativeTo();
          LinkedList list = (LinkedList) followingEvents.get(rootEvent);
          if (list == null) {
            list = new LinkedList();
            followingEvents.put(rootEvent, list);
          }
          list.add(event);
        }
      }
    }
    it = template.getEventIterator();
    while (it.hasNext()) {
      Event event = (Event) it.next();
      if (((event instanceof Overturn)) || ((event instanceof Slide)) || ((event instanceof CatchFire)) || ((event instanceof Rotate)) || ((event instanceof Bounce)))
      {
        int maxTime = getMaxTime(event, followingEvents, maxTimeMap, eventConstraints);
        System.out.println("Maximum time for " + event.getId() + ": " + maxTime);
        Trajectory3d t = (Trajectory3d) actorTrajectories3d.get(event.getActor());
        if ((event instanceof Overturn))
          addOverturn(t, maxTime);
        else if ((event instanceof Slide))
          addSlide(t, maxTime);
        else if ((event instanceof CatchFire)) {
          addCatchFire(t, dcl, maxTime);
        }
        else if ((event instanceof Rotate))
          addRotate(t, maxTime);
        else if ((event instanceof Bounce))
          addBounce(t, maxTime);
      }
    }
  }

  /**
   * Memoised in maxTimes. An event with constraints takes the cached time index of its first
   * constraint. Otherwise it takes the smallest result among its followers, or 7 when it has none.
   * For example, followers fixed at 4 and unconstrained at 7 give 4. Results are stored only after
   * recursion, so the After relations must not form a cycle.
   */
  private static int getMaxTime(Event event, HashMap followingEvents, HashMap maxTimes, HashMap eventConstraints)
  {
    Integer queryResult = (Integer) maxTimes.get(event);
    if (queryResult != null) {
      return queryResult.intValue();
    }

    List timeConstraints = (List) eventConstraints.get(event);
    if (timeConstraints != null) {
      int result = ((TimePointConstraint) timeConstraints.get(0)).getCachedTimeIndex();
      maxTimes.put(event, new Integer(result));
      return result;
    }

    // Otherwise the earliest maximum time of any following event
    int result = 7;
    LinkedList list = (LinkedList) followingEvents.get(event);
    if (list != null) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        Event follower = (Event) it.next();
        int recursiveResult = getMaxTime(follower, followingEvents, maxTimes, eventConstraints);
        if (recursiveResult < result) {
          result = recursiveResult;
        }
      }
    }
    maxTimes.put(event, new Integer(result));
    return result;
  }

  private static void addOverturn(Trajectory3d t, int maxTime) {
    // maxTime / 7 matches the alpha scale, so time 4 selects the first point with alpha ≥ 4/7,
    // which is index 4 when nothing was smoothed. If no point reaches it, nothing changes.
    float threshold = maxTime / 7.0F;
    for (int i = 0; i < t.points.length; i++) {
      if (t.points[i].alpha >= threshold) {
        System.out.println("Setting overturn at index " + i);
        t.points[i].bank = -1.570796326794897F;
        t.points[i].y = 1.0F;
        return;
      }
    }
  }

  /**
   * Turns by π/3 every point with alpha in [(maxTime - 1)/7, maxTime/7), plus the first point at
   * or after maxTime/7. For example, time 4 on unsmoothed points turns indices 3 and 4.
   */
  private static void addSlide(Trajectory3d t, int maxTime) {
    float threshold1 = (maxTime - 1) / 7.0F;
    float threshold2 = maxTime / 7.0F;
    for (int i = 0; i < t.points.length; i++) {
      if ((t.points[i].alpha >= threshold1) && (t.points[i].alpha < threshold2)) {
        System.out.println("Setting slide at index " + i);
        t.points[i].heading += 1.0471976F;
      }
      if (t.points[i].alpha >= threshold2) {
        System.out.println("Setting slide at index " + i);
        t.points[i].heading += 1.0471976F;
        return;
      }
    }
  }

  private static void addCatchFire(Trajectory3d t, AnimationDeclaration dcl,
                                   int maxTime) {
    int index;
    float threshold = maxTime / 7.0F;
    // If no point reaches the threshold, index ends at the array length, and the fire stays at
    // scale 0 throughout.
    for (index = 0; index < t.points.length; index++) {
      if (t.points[index].alpha >= threshold) {
        System.out.println("Setting catch-fire at index " + index);
        break;
      }
    }
    // The fire follows the actor and is only visible from the event on
    Trajectory3d fireT = new Trajectory3d();
    fireT.points = new TrajectoryPoint[t.points.length];
    for (int i = 0; i < t.points.length; i++) {
      fireT.points[i] = new TrajectoryPoint();
      fireT.points[i].x = t.points[i].x;
      fireT.points[i].y = t.points[i].y;
      fireT.points[i].z = t.points[i].z;
      fireT.points[i].alpha = t.points[i].alpha;
      if (i < index) {
        fireT.points[i].xscale = 0.0F;
      } else {
        fireT.points[i].xscale = 3.0F;
        fireT.points[i].y += 1.0F;
      }
    }
    List list = new ArrayList(Arrays.asList(dcl.objectDecls));
    AnimationObjectDeclaration objdcl = new AnimationObjectDeclaration();
    objdcl.modelName = "Fire";
    objdcl.trajectory = fireT;
    list.add(objdcl);
    dcl.objectDecls = ((AnimationObjectDeclaration[]) list.toArray(dcl.objectDecls));
  }

  private static void addRotate(Trajectory3d t, int maxTime)
  {
    float threshold1 = (maxTime - 1) / 7.0F;
    float threshold2 = maxTime / 7.0F;
    for (int i = 0; i < t.points.length; i++) {
      // Subtracting a full turn from one point makes interpolation into that point spin the object
      // once.
      if (t.points[i].alpha >= threshold1) {
        System.out.println("Setting rotate at index " + i);
        t.points[i].heading += -6.2831855F;
        return;
      }
    }
  }

  private static void addBounce(Trajectory3d t, int maxTime) {
    float threshold1 = (maxTime - 1) / 7.0F;
    float threshold2 = maxTime / 7.0F;
    for (int i = 0; i < t.points.length; i++) {
      // Raises only the first point at or after time maxTime - 1 by 2 units.
      if (t.points[i].alpha >= threshold1) {
        System.out.println("Setting bounce at index " + i);
        t.points[i].y += 2.0F;
        return;
      }
    }
  }

  /**
   * Model name to FDimension(length, width), rebuilt by each readSizes call. A later element with
   * the same name replaces an earlier one.
   */
  private static HashMap sizeMap;
  private static final java.lang.String SIZES_FILENAME = "carsimanimation/sizes/sizes.xml";

  private static void readSizes() {
    sizeMap = new HashMap();

    Document doc = readDocument("carsimanimation/sizes/sizes.xml");
    Element rootElement = doc.getDocumentElement();
    Node node = rootElement.getFirstChild();

    while (node != null) {
      // Text and comment nodes between the elements are skipped; only elements carry sizes.
      if (!(node instanceof Element)) {
        node = node.getNextSibling();
      } else {
        Element ce = (Element) node;
        String name = ce.getAttribute("name");
        String slength = ce.getAttribute("length");
        String swidth = ce.getAttribute("width");
        try {
          float length = Float.parseFloat(slength);
          float width = Float.parseFloat(swidth);
          sizeMap.put(name, new FDimension(length, width));
        } catch (Exception e) {
          e.printStackTrace();
          // An attribute that does not parse as a float aborts the whole read.
          throw new RuntimeException("Got exception.");
        }
        node = node.getNextSibling();
      }
    }
  }

  /**
   * Reads a class path resource into memory, points its DTD reference at the class path, and
   * parses it with validation on. A missing resource or any parse failure ends in a
   * RuntimeException.
   */
  private static Document readDocument(String filename) {
    DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
    dBF.setValidating(true);
    DocumentBuilder builder = null;
    Document doc = null;

    ClassLoader loader = Create3DDecl.class.getClassLoader();
    BufferedReader reader = null;
    try
    {
      URL url = loader.getResource(filename);
      builder = dBF.newDocumentBuilder();

      reader = new BufferedReader(new InputStreamReader(url.openStream()));

      StringBuffer buffer = new StringBuffer();

      for (java.lang.String line = reader.readLine(); line != null; ) {
        buffer.append(line);
        buffer.append("\n");
        line = reader.readLine();
      }

      String text = buffer.toString();

      // Resolve the DTD reference against the class path
      Pattern pattern = Pattern.compile("file:(.*?\\.dtd)");
      Matcher matcher = pattern.matcher(text);
      if (matcher.find()) {
        String dtd = matcher.group(1);
        // The DTD must also be a class path resource; otherwise getResource returns null and the
        // failure is rethrown below.
        String url2 = loader.getResource(dtd).toString();
        text = text.replaceFirst("file:" + dtd, url2);
      }

      doc = builder.parse(new ByteArrayInputStream(text.getBytes()), ".");
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("Got exception.");
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (java.io.IOException e) {
          e.printStackTrace();
        }
      }
    }
    return doc;
  }



  /**
   * Processes Collide and StaticCollide in order of time. For each, it finds the first point of
   * both objects at or after time/7 and moves the pair to their contact positions. An object is
   * then frozen there unless a later constraint names it.
   */
  private static void findCollisions(Constraint[] constraints, HashMap t2dcls)
  {
    System.out.println("*** Entering findCollisions. ***");
    List clist = new ArrayList();
    for (int i = 0; i < constraints.length; i++) {
      if ((constraints[i] instanceof TimePointConstraint)) {
        clist.add(constraints[i]);
      }
    }
    // Collections.sort is stable, so constraints with equal times keep their order in the plan.
    Collections.sort(clist, new Comparator() {
      public int compare(Object o1, Object o2) {
        TimePointConstraint c1 = (TimePointConstraint) o1;
        TimePointConstraint c2 = (TimePointConstraint) o2;
        int time1 = c1.getCachedTimeIndex();
        int time2 = c2.getCachedTimeIndex();
        if (time1 < time2) {
          return -1;
        }
        if (time1 > time2) {
          return 1;
        }
        return 0;
      }
    });
    System.out.println("clist = " + clist);
    AnimationObjectDeclaration objdcl1;
    AnimationObjectDeclaration objdcl2;
    for (int i = 0; i < clist.size(); i++) {
      TimePointConstraint c = (TimePointConstraint) clist.get(i);
      System.out.println("c = " + c);
      int time;
      if ((c instanceof Collide)) {
        Collide col = (Collide)c;
        objdcl1 = (AnimationObjectDeclaration) t2dcls.get(col.t1);
        objdcl2 = (AnimationObjectDeclaration) t2dcls.get(col.t2);
        time = col.getCachedTimeIndex();
      }
      else if ((c instanceof StaticCollide)) {
        StaticCollide scol = (StaticCollide)c;
        objdcl1 = (AnimationObjectDeclaration) t2dcls.get(scol.t1);
        objdcl2 = (AnimationObjectDeclaration) t2dcls.get(scol.p);
        time = scol.getCachedTimeIndex();
      } else {
        continue;
      }

      Trajectory3d t1 = objdcl1.trajectory;
      Trajectory3d t2 = objdcl2.trajectory;

      float th = time / 7.0F;
      int collt = -1;
      int collt2 = -1;

      for (int j = 0; j < t1.points.length; j++) {
        if (t1.points[j].alpha >= th) {
          System.out.println("T1 found.");
          collt = j;
          break;
        }
      }
      for (int j = 0; j < t2.points.length; j++) {
        if (t2.points[j].alpha >= th) {
          System.out.println("T2 found.");
          collt2 = j;
          break;
        }
      }

      // An object stops after this collision unless a later constraint involves it
      boolean lastPointT1 = true;
      boolean lastPointT2 = true;

      // A later constraint keeps an object moving if its t1, or the t2 of a Collide or Pass, maps
      // to the object's declaration.
      for (int j = i + 1; j < clist.size(); j++) {
        TimePointConstraint c2 = (TimePointConstraint) clist.get(j);
        if ((c2 instanceof Collide)) {
          Collide col2 = (Collide)c2;
          Object t2dcl = t2dcls.get(col2.t2);
          if (t2dcl == objdcl1) {
            lastPointT1 = false;
          } else if (t2dcl == objdcl2) {
            lastPointT2 = false;
          }
        } else if ((c2 instanceof Pass)) {
          Pass col2 = (Pass)c2;
          Object t2dcl = t2dcls.get(col2.t2);
          if (t2dcl == objdcl1) {
            lastPointT1 = false;
          } else if (t2dcl == objdcl2) {
            lastPointT2 = false;
          }
        }
        Object t2dcl = t2dcls.get(c2.t1);
        if (t2dcl == objdcl1) {
          lastPointT1 = false;
        } else if (t2dcl == objdcl2) {
          lastPointT2 = false;
        }
      }

      System.out.println("lastPointT1 = " + lastPointT1);
      System.out.println("lastPointT2 = " + lastPointT2);

      // An index above 0 is needed because locateCollision uses the segment ending at that point.
      if ((collt > 0) && (collt2 > 0)) {
        locateCollision(t1.points[(collt - 1)], t1.points[collt], objdcl1.modelName, 
                        t2.points[(collt2 - 1)], t2.points[collt2], objdcl2.modelName);
      }

      if (lastPointT1) {
        // Copies each point's x and z forward, so the object stays at the collision point while
        // alpha keeps rising.
        for (int j = collt + 1; j < t1.points.length; j++) {
          t1.points[j].x = t1.points[(j - 1)].x;
          t1.points[j].z = t1.points[(j - 1)].z;
        }
      }
      if (lastPointT2) {
        for (int j = collt2 + 1; j < t2.points.length; j++) {
          t2.points[j].x = t2.points[(j - 1)].x;
          t2.points[j].z = t2.points[(j - 1)].z;
        }
      }
    }
  }

  /**
   * x holds the model's length and y its width, as readSizes fills them.
   */
  private static class FDimension
  {
    float x;
    float y;

    FDimension(float x, float y) {
      this.x = x;
      this.y = y;
    }
    public String toString() {
      return "FDimension:(" + x + ", " + y + ")";
    }
  }

  // Moves both end points to where the two objects, moving linearly, first touch
  private static void locateCollision(TrajectoryPoint lastPoint1, TrajectoryPoint firstPoint1, java.lang.String m1, TrajectoryPoint lastPoint2, TrajectoryPoint firstPoint2, java.lang.String m2)
  {
    // Each object is treated as a circle whose radius is half its diagonal; for example, length 4
    // and width 2 give sqrt(4 + 1) ≈ 2.24. Models missing from sizeMap use 2.5.
    FDimension size1 = (FDimension)sizeMap.get(m1);
    FDimension size2 = (FDimension)sizeMap.get(m2);
    float r1;
    if (size1 != null) {
      r1 = (float)Math.sqrt(size1.x * size1.x / 4.0F + size1.y * size1.y / 4.0F);
    }
    else {
      r1 = 2.5F;
    }
    float r2;
    if (size2 != null) {
      r2 = (float)Math.sqrt(size2.x * size2.x / 4.0F + size2.y * size2.y / 4.0F);
    }
    else {
      r2 = 2.5F;
    }

    float x1 = lastPoint1.x;
    float x2 = firstPoint1.x;
    float y1 = lastPoint1.z;
    float y2 = firstPoint1.z;

    float t1 = lastPoint1.alpha;
    float t2 = firstPoint1.alpha;

    // Fits position = v * alpha + start through the two points in the x/z plane, treating alpha as
    // time.
    float vx = (x2 - x1) / (t2 - t1);
    float x01 = x1 - vx * t1;
    float vy = (y2 - y1) / (t2 - t1);
    float y01 = y1 - vy * t1;

    x1 = lastPoint2.x;
    x2 = firstPoint2.x;
    y1 = lastPoint2.z;
    y2 = firstPoint2.z;

    t1 = lastPoint2.alpha;
    t2 = firstPoint2.alpha;

    float Vx = (x2 - x1) / (t2 - t1);
    float X0 = x1 - Vx * t1;
    float Vy = (y2 - y1) / (t2 - t1);
    float Y0 = y1 - Vy * t1;

    // (A·t + B, C·t + D) is the gap between the objects. Setting its squared length to (r1 + r2)²
    // gives a·t² + 2b·t + c = 0, and the smaller root is the first touch.
    float A = vx - Vx;
    float B = x01 - X0;
    float C = vy - Vy;
    float D = y01 - Y0;

    float a = A * A + C * C;
    float b = A * B + C * D;
    float discr = b * b / (a * a) - (B * B + D * D - (r1 + r2) * (r1 + r2)) / a;
    float t;
    if (discr < 0.0F)
    {
      t = -(A * B + C * D) / (A * A + C * C);

      System.out.println("The trajectories do not meet, closest point is: " + t);
    } else {
      // For example, an object going from (0,0) to (10,0) over alpha 0 to 1 against one standing
      // at (10,0), both with radius 2.5, gives discr = 1 - 0.75 = 0.25 and t = 1 - 0.5 = 0.5, so
      // contact is at x = 5.
      t = -b / a - (float)Math.sqrt(discr);
    }

    float x = vx * t + x01;
    float y = vy * t + y01;

    float X = Vx * t + X0;
    float Y = Vy * t + Y0;

    System.out.println("Estimated collision: t = " + t);
    System.out.println("Object 1: (" + x + ", " + y + ")");
    System.out.println("Object 2: (" + X + ", " + Y + ")");
    // Only the later point of each segment is moved, and t is not clamped, so the contact may lie
    // outside the segment's alpha range.
    firstPoint1.x = x;
    firstPoint1.z = y;
    firstPoint2.x = X;
    firstPoint2.z = Y;
  }
}
