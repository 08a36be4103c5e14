package se.evsavia.cs.carsimvisualiser.objects;

import javax.media.j3d.TransformGroup;

/**
 * This is an interface that each road object should implement.
 * 
 */
public interface AccidentObject {
	/**
	 * Builds the scene graph for this object. The implementations shown return null from
	 * getGeometry until this has run.
	 */
	public void createGeometry();
		
	public TransformGroup getGeometry();
	
	/**
	 * Returns -1 if no lane collision is to be detected.
	 */
	public float getCollisionRadius();
	
	/**
	 * Roadsign returns its text here, so two signs with the same text share an id.
	 */
	public String getId();
	public float getXPos();
	public float getYPos();
	
	
}
