/*
 * Builds a Java 3D road sign: a thin pole, a green board near its top and a white text label, all
 * under one group placed at (xPos, 0, yPos). The label text doubles as the id, and the collision
 * radius equals the pole radius. getGeometry returns null until createGeometry has run.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

public class Roadsign implements AccidentObject {
	public float xPos, yPos, height;	//Relative to parent road.
	private TransformGroup signGeo;
	public String text;
	
	public Roadsign() {
		xPos = 0.0f;
		// The default offset puts the sign 3.2 toward negative Z, just past the 3-unit half-width
		// of a default Road.
		yPos = -3.2f;
		height = 2.5f;
		text = new String("Roadsign");
	}
	
	public Roadsign(String s) {
		xPos = 0.0f;
		yPos = -3.2f;
		height = 2.5f;
		text = new String(s);
	}
	
	public void createGeometry() {
		Transform3D t3f = new Transform3D();
		t3f.set(new Vector3f(xPos, 0, yPos));
		signGeo = new TransformGroup(t3f);
		
		Appearance ap = new Appearance();
		Color3f emc = new Color3f(0, 0, 0);
		Color3f dac = new Color3f(1, 1, 1);
		Color3f succheck = new Color3f(0.5f, 0.5f, 0.5f);
		Material m = new Material(succheck, emc, succheck, dac, 100);
		m.setLightingEnable(true);
		ap.setMaterial(m);
		// The cylinder is centred on its own midpoint, so lifting it by height/2 puts its base at
		// y=0 and its top at y=height.
		t3f.set(new Vector3f(0, height/2, 0));
		TransformGroup tmpG = new TransformGroup(t3f);
		signGeo.addChild(tmpG);
		tmpG.addChild(new Cylinder(0.03f, height, ap));
		
		Appearance ap2 = new Appearance();
		Color3f emc2 = new Color3f(0, 0, 0);
		Color3f dac2 = new Color3f(1, 1, 1);
		Color3f succheck2 = new Color3f(0.1f, 0.8f, 0.3f);
		Material m2 = new Material(succheck2, emc2, succheck2, dac2, 100);
		m2.setLightingEnable(true);
		ap2.setMaterial(m2);
		// A board of half-height 0.2 centred at height-0.21 has its top 0.01 below the pole top;
		// with the default height of 2.5 it spans 2.09 to 2.49.
		t3f.set(new Vector3f(0, height-0.21f, 0));
		TransformGroup tmpG2 = new TransformGroup(t3f);
		signGeo.addChild(tmpG2);
		tmpG2.addChild(new Box(1.2f, 0.2f, 0.05f, Box.GENERATE_NORMALS, ap2));
		
		Text2D textel = new Text2D(text,
				new Color3f(1f, 1f,  1f), "Times", 50, Font.BOLD);
		// z=0.06 sits just in front of the board's front face at z=0.05, so the label is not
		// buried inside the box.
		t3f.set(new Vector3f(-1.15f, height-0.3f, 0.06f));
		TransformGroup tmpG3 = new TransformGroup(t3f);
		signGeo.addChild(tmpG3);
		tmpG3.addChild(textel);
		
	}
	
	public TransformGroup getGeometry() {
		 return signGeo;
	}
	
	public String getId() {
		return text;
	}
	
	public float getCollisionRadius() {
		return 0.03f;
	}
	public float getXPos() {
		return xPos;
	}
	public float getYPos() {
		return yPos;
	}
}
