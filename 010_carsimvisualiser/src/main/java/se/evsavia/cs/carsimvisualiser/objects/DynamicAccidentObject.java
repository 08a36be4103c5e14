package se.evsavia.cs.carsimvisualiser.objects;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimvisualiser.planner.Trajectory;

/**
 * Kept apart from AccidentObject: it has no position getters and no collision radius, and its id
 * can be set from outside.
 */
public interface DynamicAccidentObject {
	/**
	 * Creates all geometry for this dynamic accident object.
	 */
	public void createGeometry();
	/**
	 * Returns the current 'world' status for this object.
	 */
	public TransformGroup getGeometry();
	
	/**
	 * Sets the trajectory to be followed.
	 */
	public void setTrajectory(Trajectory traj);
	/**
	 * Returns the trajectory to be followed.
	 */
	public Trajectory getTrajectory();
	
	public void play();
	public void pause();
	public void resume();
	public void stop();
	
	public String getId();
	public void setId(String id);
	/**
	 * Used as accident information, not for building geometry.
	 */
	public float getLength();		//Accident information
	public float getWidth();		//Accident information
}
