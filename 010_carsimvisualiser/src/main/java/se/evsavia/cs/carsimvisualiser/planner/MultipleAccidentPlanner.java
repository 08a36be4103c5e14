package se.evsavia.cs.carsimvisualiser.planner;

import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;

/**
* This class holds a complex Planner for a general accident, provided that
* the movement of the objects are not known 'a priori'.
* <p><i>The algorithm does not calculate a new trajectory for the involved objects, but only
* tampers with the original to make it fit together with a collision and not too
* far off the original.</i>
* <p>The word 'Critical' is repeatedly used but can be thought as a word synonymous
* to 'important' in this particular context.
*/
class MultipleAccidentPlanner implements Planner {
	/**
	 * The constructor replaces initCircleRadius and maxRadius from Preferences, so only
	 * radiusStepSize keeps its default here.
	 */
	public float initCircleRadius = 3.0f;
	public float radiusStepSize = 0.3f;
	public float maxRadius = 15.0f;
	/**
	 * Current collision point. plan() sets it before cutTrajectory reads it as the search centre.
	 */
	public float collCoordX = 0.0f;
	public float collCoordY = 0.0f;
	private AccidentInfo ainfo;
	private boolean errorsDetected;
	private float currRadius;
	/**
	 * Absolute tolerance per axis for treating two points as the same position.
	 */
	private float errorRange = 0.00001f;

	/**
	* Constructs a new MultipleAccidentPlanner.
	* @param ainfo the information of an accident
	*/
	public MultipleAccidentPlanner(AccidentInfo ainfo) {
		// Initiate data
		this.ainfo = ainfo;
		errorsDetected = false;

		initCircleRadius = Preferences.properties.initCircleRadius;
		maxRadius = Preferences.properties.maxSearchRadius;

	}

	/**
	* Cuts or extends the trajectory of the current dynamic object to fit the
	* collision situation.
    *
	*/
	public void plan() {

		// Test if accident modeling is required
		if(ainfo.getCollisionInfoAmount() == 0) {
			// Returns without setting the error flag, so this case is not reported as a failure.
			Messenger.message("No accident modeling required.\n");
			return;
		}

		// Loop through the dynamic objects that is involved in the accident and cut
		// their trajectory until the give position.
		for (int dynamicIndex = 0; dynamicIndex < ainfo.getDynamicAmount(); dynamicIndex++) {

			Trajectory trajectory = ainfo.getDynamicObject(dynamicIndex).getTrajectory();

			int criticalStart;
			// Check if it is possible to take critical points into consideration,
			// otherwise treat all trajectory points as critical.
			for (criticalStart = 0; criticalStart < trajectory.getAmount(); criticalStart++) {
				if (trajectory.get(criticalStart).critical == true) {
					break;
				}
			}
			// No point was marked critical, so all are marked. Otherwise isCritical would reject
			// every segment, and neither the stop search nor cutTrajectory could match anything.
			if (criticalStart == trajectory.getAmount()) {
				for (int i = 0; i < trajectory.getAmount(); i++) {
					trajectory.get(i).critical = true;
				}
			}


			// Loop through the collision information and test if the current dynamic
			// object is involved
			for (int collisionIndex = 0; collisionIndex < ainfo.getCollisionInfoAmount();
                    collisionIndex++) {

				// If the dynamic object is involved, test if it's colliding with another moving
				// object
				if (dynamicIndex == ainfo.getCollisionInfo(collisionIndex).actorIndex
						|| dynamicIndex ==
                        ainfo.getCollisionInfo(collisionIndex).victimIndex) {
					collCoordX = ainfo.getCollisionInfo(collisionIndex).xPos;
					collCoordY = ainfo.getCollisionInfo(collisionIndex).yPos;
					// if the collision is with a static object, calculate the collision
					// point for the moving object
					if(ainfo.getCollisionInfo(collisionIndex).victimKind == Constant.STATIC_OBJECT) {

						// Retrieve the properties of the collided static object.
						AccidentObject sobject = ainfo.getStaticObject(
								ainfo.getCollisionInfo(collisionIndex).victimIndex);

						// Create an instance of the StaticAccidentCalculator and set
						// the current dynamic object's approach point and the static
						// object involved in the collision situation.
						StaticAccidentCalculator accident = new
                                StaticAccidentCalculator(sobject);

						for(criticalStart = 0; criticalStart < trajectory.getAmount();
                                criticalStart++) {
							if(trajectory.get(criticalStart).critical == true) {
								break;
							}
						}

						// Object 0 approaches the static object from its first critical point;
						// every other object approaches from its last trajectory point.
						if (dynamicIndex == 0) {
							accident.xPos = trajectory.get(criticalStart).x;
							accident.yPos = trajectory.get(criticalStart).y;
						} else {
							accident.xPos = trajectory.get(trajectory.getAmount() - 1).x;
							accident.yPos = trajectory.get(trajectory.getAmount() - 1).y;
						}

						// Set the vehicle part.
						accident.vehiclepart = ainfo.getCollisionInfo(collisionIndex).actorPart;

						// Run the algorithm for the current dynamic object and static
						// object.
						accident.calculate();

						// Retrieve the collision point/crash area and set it as the
						// new collision point for all objects involved.
						collCoordX = accident.endPosX;
						collCoordY = accident.endPosY;
						// Written back so that later objects handling the same collision use the
						// calculated point instead of the given one.
						ainfo.getCollisionInfo(collisionIndex).xPos = collCoordX;
						ainfo.getCollisionInfo(collisionIndex).yPos = collCoordY;

					}


					// Check if the victim of the current collision has stopped
					// its movement on it's path and adjust the trajectory point i.e
					// collision area to the side of the vehicle
					int collIndex = ainfo.getCollisionInfo(collisionIndex).victimKind == Constant.STATIC_OBJECT ? -1 :
							collisionInStop(ainfo.getDynamicObject
							(ainfo.getCollisionInfo(collisionIndex).victimIndex).getTrajectory());
					// collIndex is the first of two coinciding points in the victim's trajectory.
					// The heading is taken from the segment ending there, so a preceding point is
					// needed.
					if(collIndex > 0) {
						Trajectory tr = ainfo.getDynamicObject
								(ainfo.getCollisionInfo(collisionIndex).victimIndex).getTrajectory();
						// Set the trajectory position of the victim
						float pos1X = tr.get(collIndex).x;
						float pos1Y = tr.get(collIndex).y;
						// Set the position of the point that is connected to the victim point so we
						// to use it to calculate the angle
						float pos2X = tr.get(collIndex - 1).x;
						float pos2Y = tr.get(collIndex - 1).y;
						float orientation =
                                Trajectory.calcAngle(new Vector2f(pos1X- pos2X, pos1Y -pos2Y));

						// Get the measurements of the victim object to retrieve the correct position
						// on it's surface
						float length = ainfo.getDynamicObject
                                (ainfo.getCollisionInfo(collisionIndex).victimIndex).getLength();
						float width = ainfo.getDynamicObject
                                (ainfo.getCollisionInfo(collisionIndex).victimIndex).getWidth();
						float movX = 0;
						float movY = 0;
						// Set the deviation from the trajectory point correctly
						if(ainfo.getCollisionInfo(collisionIndex).victimPart == Constant.FRONT) {
							// Parts 0 and 1 shift half the length along the heading, one in each
							// direction. Part 2 and any other value shift half the width.
							movX = length / 2.0f;
						} else if (ainfo.getCollisionInfo(collisionIndex).victimPart == Constant.REAR) {
							movX = -length / 2.0f;
						} else if (ainfo.getCollisionInfo(collisionIndex).victimPart == Constant.LEFTSIDE) {
							movY = width / 2;
						} else {
							movY = -width / 2;
						}
						// Set the collision coordinate by adding the trajectory point with a correct
						// deviation on the surface of the victim
						collCoordX = movX * (float)Math.cos(orientation) + movY * (float)Math.sin(orientation) + pos1X;
						collCoordY = -movX * (float)Math.sin(orientation) + movY * (float)Math.cos(orientation) + pos1Y;
						// Set the collision coordinates on all involved objects
						ainfo.getCollisionInfo(collisionIndex).xPos = collCoordX;
						ainfo.getCollisionInfo(collisionIndex).yPos = collCoordY;
					}


					// Check if the active moving object in the crash situation has excessive
                    // amount of trajectory points and cut them to provide necessary data for
                    //the planner
					if (ainfo.getDynamicObject(
                            dynamicIndex).getTrajectory().get(
                                    ainfo.getDynamicObject(
                                    dynamicIndex).getTrajectory().getAmount() - 1).collisionIndex == -1) {

						// A last point with collisionIndex -1 has not been modelled to any
						// collision yet. Once the end point below is added with its index, later
						// collisions for this object skip the cut. currRadius restarts from
						// initCircleRadius for every cut.
						currRadius = initCircleRadius;
						// Test if the circle radius is larger of the largest side of the
                        // rectangle.
						float maxSquareRadius = (float)Math.max
                                (ainfo.getDynamicObject(dynamicIndex).getWidth() / 2.0,
								ainfo.getDynamicObject(dynamicIndex).getLength() / 2.0);
						if(initCircleRadius < maxSquareRadius)
						{
						  	initCircleRadius = maxSquareRadius;
						}
						currRadius = initCircleRadius;
						// Cut the trajectory to engage a crude search circle from the last
						// trajectory point.
						cutTrajectory(trajectory);
					}

					// Create and intantiate the event between the trajectory point and the
                    // collision points.
					EventCS e = new EventCS();
					e.startPosX = trajectory.get(trajectory.getAmount() - 1).x;
					e.startPosY = trajectory.get(trajectory.getAmount() - 1).y;
					// Create an planner for accident end point and run it.
					CollisionPlanner cp = new CollisionPlanner(e);
					cp.collX = collCoordX;
					cp.collY = collCoordY;
					// The actor uses its own part and the victim uses the victim part. An object
					// that is both gets actorPart.
					if(dynamicIndex == ainfo.getCollisionInfo(collisionIndex).actorIndex) {
						cp.vehiclepart = ainfo.getCollisionInfo(collisionIndex).actorPart;
					} else {
						cp.vehiclepart = ainfo.getCollisionInfo(collisionIndex).victimPart;
					}
					cp.plan();

					// Create a trajectory point to the end of the event.
					if(dynamicIndex != ainfo.getCollisionInfo(collisionIndex).victimIndex ||
							collisionInStop(ainfo.getDynamicObject(dynamicIndex).getTrajectory())
									== -1) {
						// A victim that stopped on its path gets no extra end point, since its
						// stop point already marks the collision.
						trajectory.add(new TrajectoryPoint(e.endPosX, e.endPosY, 0.0f));
						// Point out with collision info index to which collision its path is modeled
						trajectory.get(trajectory.getAmount() - 1).collisionIndex = collisionIndex;
					}

					// Test if the vehicle tips over and add apopriate trajectory points.
					if ((ainfo.getCollisionInfo(collisionIndex).actorOverturn == Constant.OVERTURN_LEFT &&
							dynamicIndex == ainfo.getCollisionInfo(collisionIndex).actorIndex)
                            || (ainfo.getCollisionInfo(collisionIndex).victimOverturn ==
                            Constant.OVERTURN_LEFT &&
                            dynamicIndex == ainfo.getCollisionInfo(collisionIndex).victimIndex))
                    {
						// Overturn codes count only for the role this object plays. 14 adds left
						// overturn points and 15 adds right ones; the left check wins if both
						// apply.
						addOverturnLeft(trajectory);
					}
					else if ((ainfo.getCollisionInfo(collisionIndex).actorOverturn ==
							Constant.OVERTURN_RIGHT && dynamicIndex == ainfo.getCollisionInfo(collisionIndex).actorIndex)
                            || (ainfo.getCollisionInfo(collisionIndex).victimOverturn
                            == Constant.OVERTURN_RIGHT
                            && dynamicIndex == ainfo.getCollisionInfo(collisionIndex).victimIndex))
                    {
						addOverturnRight(trajectory);
					}
				}
			}
		}
	}

	private void addOverturnLeft(Trajectory trajectory) {
		// Calculate the number of trajectory points necessary for an convincing overturn
        // simualation.
		int time = 6; // The number of ticks the overturn lasts
		int amount = trajectory.getAmount();
		float wheelBase = 1.0f;
		float distance = 0;
		float distBefore = 0;
		float x = 0;
		float y =0;
		float z = 0;
		float roll = -(float)Math.PI / 4;
		float rollStep = (float)Math.PI / (float)(2 * time);
		// Direction of the last segment turned 45 degrees clockwise and scaled by √2. This needs
		// at least two points with the last two at different positions, since norm divides the
		// step.
		float orientationX = trajectory.get(amount - 1).x - trajectory.get(amount - 2).x +
				(trajectory.get(amount - 1).y - trajectory.get(amount - 2).y);
		float orientationY = trajectory.get(amount - 1).y - trajectory.get(amount - 2).y -
				(trajectory.get(amount - 1).x - trajectory.get(amount - 2).x);

		float norm = (float)Math.sqrt(orientationX * orientationX + orientationY * orientationY);

		// Each added point moves 0.1 units along that direction from the previous one.
		float stepX = 0.1f * orientationX / norm;
		float stepY = 0.1f * orientationY / norm;

		// Six ticks of rollStep π/12: the third value falls to -π/2 and roll goes from -π/4 to
		// -π/2.
		for (int i = 1; i <= time; i++) {
			x = trajectory.get(amount - 1).x + stepX;
			y = trajectory.get(amount - 1).y + stepY;

			z -= rollStep;
			roll -= rollStep/2;
			trajectory.add(new TrajectoryPoint(x, y, z, roll, 0, false));
			amount++;

		}

		// With a step of 0.1 this is round(1.0 / 0.1) = 10 further points holding the final z and
		// roll, making 16 added points in all.
		int steps = (int) Math.round(wheelBase / Math.sqrt(stepX * stepX + stepY * stepY));

		for (int i = 0; i < steps; i++) {
			x = trajectory.get(amount - 1).x + stepX;
			y = trajectory.get(amount - 1).y + stepY;

			trajectory.add(new TrajectoryPoint(x, y, z, roll, 0, false));
			amount++;
		}


	}

	private void addOverturnRight(Trajectory trajectory) {
		// Calculate the number of trajectory points necessary for an convincing overturn
        // simualation.
		int time = 6; // The number of ticks the overturn lasts
		int amount = trajectory.getAmount();
		float wheelBase = 1.0f;
		float distance = 0;
		float distBefore = 0;
		float x = 0;
		float y =0;
		float z = 0;
		float roll = (float)Math.PI / 4;
		float rollStep = (float)Math.PI / (float)(2 * time);
		// Same as the left overturn, but the last segment is turned 45 degrees counter-clockwise.
		float orientationX = trajectory.get(amount - 1).x - trajectory.get(amount - 2).x -
				(trajectory.get(amount - 1).y - trajectory.get(amount - 2).y);
		float orientationY = trajectory.get(amount - 1).y - trajectory.get(amount - 2).y +
				(trajectory.get(amount - 1).x - trajectory.get(amount - 2).x);

		float norm = (float)Math.sqrt(orientationX * orientationX + orientationY * orientationY);

		float stepX = 0.1f * orientationX / norm;
		float stepY = 0.1f * orientationY / norm;

		for (int i = 1; i <= time; i++) {
			x = trajectory.get(amount - 1).x + stepX;
			y = trajectory.get(amount - 1).y + stepY;

			// Mirrors the left overturn: the third value rises to π/2 and roll goes from π/4 to
			// π/2.
			z += rollStep;
			roll += rollStep/2;
			trajectory.add(new TrajectoryPoint(x, y, z, roll, 0, false));
			amount++;

		}

		int steps = (int) Math.round(wheelBase / Math.sqrt(stepX * stepX + stepY * stepY));

		for (int i = 0; i < steps; i++) {
			x = trajectory.get(amount - 1).x + stepX;
			y = trajectory.get(amount - 1).y + stepY;

			trajectory.add(new TrajectoryPoint(x, y, z, roll, 0, false));
			amount++;
		}


	}

	/**
	* This method does a crude search from the end point of the trajectory with a very small
    * radius, and cuts the trajectory if the radius is large enough to find a position it can
    * be cut at. If not, the algorithm tries to find the position with a growing radius until
    * the maximum search radius is reached.
	*/
	private void cutTrajectory(Trajectory trajectory) {

		// If the search circle radius is large than the maximum allowed search
		// area without finding a valid radius.
		if(currRadius > maxRadius) {
			// Print out error message and flag the error.
			Messenger.message("Unable to plan accident. Collision point out of bounds.\n");
			// Reached once currRadius passes maxRadius. Each recursive call adds radiusStepSize,
			// so going from 3.0 to 15.0 in steps of 0.3 takes about 40 nested calls. This is the
			// only place the error flag is set, and the trajectory is left uncut.
			errorsDetected = true;
			return;
		}
		TrajectoryPoint p1 = new TrajectoryPoint();
		TrajectoryPoint p2 = new TrajectoryPoint();

		int stop;
		// Test if the car has given a stop signal
		stop = collisionInStop(trajectory);
		if(stop != -1) {
			// Keeps the stop point and its coinciding successor. With stop 3 the trajectory is cut
			// down to five points, indices 0 to 4.
			stop += 2;
			while(trajectory.getAmount() > stop) {
				trajectory.delete();
			}
			// Cut the trajectory to endpoint.
			return;
		}

		// Loop through the trajectory points.
		for (int i = 0; i < trajectory.getAmount(); i++) {
			if(i == 0) {
				p2 = trajectory.get(i);
			} else {
				p1 = new TrajectoryPoint(p2);
				p2 = trajectory.get(i);

				// If the movement represents a critical trajectory
				if(isCritical(p1, p2)) {
					// Test if it's possible to path from p1 to p2 within the given radius.
					if(isInCircleRegion(p1, p2, collCoordX, collCoordY, currRadius) == true) {
						// Cut the trajectory after the found trajectory point.
						while(i < trajectory.getAmount()) {
							// Repeats until only i points remain, so the loop ends once p2's index
							// is no longer below the amount.
							trajectory.delete();
						}
						// Break loop and exit method.
						return;
					}
				}
			}
		}

		// Increase search radius
		currRadius += radiusStepSize;
		// Rerun method for the new search radius.
		cutTrajectory(trajectory);
	}

	// Tests if both trajectory points are critical.
	private boolean isCritical(TrajectoryPoint p1, TrajectoryPoint p2) {
		if (p1.critical == true && p2.critical == true) {
			return true;
		} else {
			return false;
		}
	}

	// Retrives the point where the car comes to a rest, if an index of
	// a trajectory point has been found we return it's index,
	// if not we just return -1.
	private int collisionInStop(Trajectory trajectory) {
		boolean foundstop = false;
		int i = 1;
		for(i = 1; i < trajectory.getAmount() && foundstop == false; i++) {

			TrajectoryPoint point1 = trajectory.get(i - 1);
			TrajectoryPoint point2 = trajectory.get(i);

			// tests if two points lies very close to eachother
			if (isCritical(point1, point2) && isStop(point1, point2)) {
				foundstop = true;


			}
		}
		if(foundstop == false) {
			return -1;
		} else {
			// The loop increments i once more after finding the stop, so i - 2 is the index of the
			// first of the two coinciding points. A match between points 3 and 4 ends with i at 5
			// and returns 3.
			return i - 2;
		}
	}

	// tests if two points lies very close to each others
	// and returns true if setup is the case.
	private boolean isStop (TrajectoryPoint p1, TrajectoryPoint p2) {

		float diffX = Math.abs(p1.x - p2.x);
		float diffY = Math.abs(p1.y - p2.y);

		if (diffX < errorRange && diffY < errorRange) {
			return true;
		} else {
			return false;
		}
	}

	/*
    * This method takes two trajectory points and algebraically calculates if a circle with radius
    * RADIUS and origin points (param1, param2) meets the line segment, which is represented by the
    * two points. It is true if one of the points lies in the circle, or if one of the intersection
    * points of the line with the circle lies within the rectangle spanned by the two points.
	*/
	private boolean isInCircleRegion (TrajectoryPoint p1, TrajectoryPoint p2, float param1, float param2, float radius) {
		double dx = 0, dy = 0, a = 0, det = 0, c = 0;

		// Direction of the line between the two points.
		dx = p2.x - p1.x;
		dy = p2.y - p1.y;

		a = Math.pow(dx, 2) + Math.pow(dy, 2);
		// Determinant of the two points relative to the expected collision point.
		det = (p1.x - param1) * (p2.y - param2) - (p2.x - param1) * (p1.y - param2);
		// c is r² times the squared segment length minus the squared cross product, which is the
		// discriminant of the line-circle intersection with the circle moved to the origin. A
		// negative value means the infinite line passes farther than the radius from the centre.
		// Example: centre (0,0), radius 3, p1 (-5,1) and p2 (5,1) give a 100, det -10 and c 800,
		// so the line y = 1 meets the circle.
		c = Math.pow(radius, 2) * a - Math.pow(det, 2);

		// The line does not intersect the circle.
		if(c < 0) {
			return false;
		}

		// Create the intersection points of the line and the circle.
		TrajectoryPoint point1 = new TrajectoryPoint();
		// When p1 equals p2, a and det are both 0. The coordinates below then become NaN and fail
		// every rectangle comparison, so only the liesInCircle test can succeed.
		TrajectoryPoint point2 = new TrajectoryPoint();

		point1.x = (float)((det * dy + sgn(dy) * dx * Math.sqrt(c)) / a + param1);

		point1.y = (float)((-det * dx + Math.abs(dy) * Math.sqrt(c)) / a + param2);

		point2.x = (float)((det * dy - sgn(dy) * dx * Math.sqrt(c)) / a + param1);

		point2.y = (float)((-det * dx - Math.abs(dy) * Math.sqrt(c)) / a + param2);

		// Test if the points fulfil the conditions and return a corresponding boolean.
		if(liesInCircle(p1, param1, param2, radius) || liesInCircle(p2, param1, param2, radius)) {
			return true;
		} else if (liesInRectangle(p1, p2, point1)) {

			return true;
		} else if (liesInRectangle(p1, p2, point2)) {

			return true;
		} else {
			return false;
		}
	}

	// Retrives signum from a number
	private double sgn(double b) {
		// Zero counts as positive, so a horizontal segment still yields two distinct roots when c
		// is above 0.
		return (b<0) ? -1f : 1f;
	}

	// Tests if a trajectory point lies within a certain region.
	private boolean liesInCircle(TrajectoryPoint point, float param1, float param2, float radius) {
		// (x - r)^2 + (y - s)^2 <= (radius)^2
		if (Math.pow(point.x - param1, 2) + Math.pow(point.y - param2, 2) <= Math.pow(radius, 2)) {
			return true;
		} else {
			return false;
		}
	}

	// Symmetricly test whenever a point is sitting in between
	// two point, thus forming a rectangle
	private boolean liesInRectangle(TrajectoryPoint point1, TrajectoryPoint point2, TrajectoryPoint point3) {
		// Bounds are inclusive, so a point on the edge counts as inside. This includes the
		// zero-width box of a horizontal or vertical segment.
		if(point3.x >= Math.min((double)point1.x, (double)point2.x) &&
                point3.x <= Math.max((double) point1.x, (double) point2.x) &&
			point3.y >= Math.min((double)point1.y, (double)point2.y) &&
                point3.y <= Math.max((double)point1.y, (double)point2.y)) {


			return true;
		} else {
			return false;
		}
	}

	// Return the status of the planner i.e errors
	public boolean errors() {
		return errorsDetected;
	}
}
