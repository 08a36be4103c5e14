package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.RoadConfig;

//class that represents the road configuration

public class GUIRoadConfig {
		
	TransformGroup roadGeometry;
	
    /**
     * The lane width is static, so it is shared by every road configuration: 4.0 per lane.
     */
    static float laneWidth = 4.0f; //width of a lane in the road
	float length = 0; //length of the road
	/**
	 * width defaults to 0, and nothing in this class assigns it.
	 */
	float width; //actual width of the road
	
  	// Standard constructor
	public GUIRoadConfig() {
		
	}

	//road information initialisation
	public GUIRoadConfig(RoadConfig r) {
		
	}	

	
	/**
	 * This builds nothing, and nothing in this class assigns roadGeometry.
	 */
	public void createGeometry() {
	}
	
	public TransformGroup getGeometry() {
		return roadGeometry;
	}
	
	public static float getLaneWidth() {
		return laneWidth;
	}
	
	//methods to obtain various parameters
	public float getLength() {
		return length;
	}

	public float getWidth() {
		return width;
	}

	//create the string representation of this object
	public String toString(String indent) {
		StringBuffer buf = new StringBuffer(indent + "RoadConfig" );
		return new String(buf);
	} 
	
	public String toString() {
		return toString("");
	}
} // end of GUIRoadConfig
