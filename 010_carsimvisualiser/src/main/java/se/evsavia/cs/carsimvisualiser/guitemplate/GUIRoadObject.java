package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.RoadObject;

//a class that contains basic information about road objects

public class GUIRoadObject  {
	protected GUIPosition pos;
	protected TransformGroup tgroup;
	protected String id;
	protected float length; //length of the object
	protected float width; //width of the object
	
	//empty constructor
	public GUIRoadObject() {
		// The default position (0,0) keeps toString working, but id stays null, so equals cannot
		// be used until setId is called.
		pos = new GUIPosition(0, 0);
		tgroup = new TransformGroup();
	}

	//object initialisation
	public GUIRoadObject(RoadObject r) {
		// r must be non-null.
		setPosition(new GUIPosition(r.getPosition()));
		setId(r.getId());
		tgroup = new TransformGroup();
	}

	//methods to set and obtain information
	public void setPosition(GUIPosition p) {
		pos = p;
	}

	public GUIPosition getPosition() {
		return pos;
	}

	public void setId(String i) {
		id = i;
	}

	public String getId() {
		return id;
	}

	public void setLength(float l) {
		length = l;
	}
	
	public float getLength(){
		return length;
	}
	
	public void setWidth(float w) {
		width = w;
	}
	
	public float getWidth(){
		return width;
	}
	
	//methods to create 3D geometry elements
	
	//create the default (i e 1x1x1 cube) 3d objects
	public void createGeometry() {
		// The default uses 1 for length, height and width.
		createGeometry(1,1,1);
	}

	//create 3D-objects with supplied shape
	public void createGeometry(float length, float height, float width) {
		// Only length and width are stored; height is used for the shape and then dropped.
		this.length = length;
		this.width = width;
		
		float x = 0;
		float y = 0;

		// With no position the object is placed at the origin.
		if(pos != null) {
			x = pos.getX();
			y = pos.getY();
		}

		//create the object
		tgroup = new TransformGroup();
		// Java 3D Box sizes are half-extents, so sizes (1,1,1) give a box 2 units on each side.
		com.sun.j3d.utils.geometry.Box shape=new com.sun.j3d.utils.geometry.Box(length, height, width, new Appearance());
		Transform3D t3d = new Transform3D();
		
	
		//Translate the geometry so that it is shown on the correct (x, y) coordinates 
		Transform3D trans = new Transform3D();
		// Map x becomes scene X and map y becomes scene Z, with Y pointing up.
		t3d.set(new Vector3f(x, height/2, y)); //height/2 so that the box/sphere is within the printed map
		TransformGroup tb=new TransformGroup(t3d);
		//enable the TRANSFORM_WRITE capability of the TransformGroup
		tb.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tb.addChild(shape);

		// tgroup ends up holding only this group, with the positioned box inside.
		tgroup = new TransformGroup();
		tgroup.addChild(tb);

	}
	
	//get the 3d geometry of this object as a TransformGroup
	public TransformGroup getGeometry() {
		return tgroup;
	}	

	//equality between two RoadObjects is defined as the same id should be possessed by both objects
	public boolean equals(Object o) {
		// Both core RoadObjects and GUIRoadObjects compare by id. Any other type, or null, gives
		// false, and id itself must be non-null.
		if(o instanceof RoadObject) {
			if(id.equals(((RoadObject)o).getId())) {
				return true;
			} else {
				return false;
			}
		} else if (o instanceof GUIRoadObject) {
			if(id.equals(((GUIRoadObject)o).getId())) {
				return true;
			} else {
				return false;
			}
		} else { //comparison object does not represent an RoadObject instance
			return false;
		}
	}

	//create the string representation of this object
	public String toString(String indent) {
		// pos must be non-null here.
		StringBuffer buf = new StringBuffer(indent + "RoadObject: id = " + id + ", " + pos.toString());
		return buf.toString();
	} 

	public String toString() {
		return toString("");
	}
} // end of GUIRoadObject
