/*
 * Builds a Java 3D marker for a level crossing: a group placed at (xPos, 0, yPos) holding six thin
 * white bars laid across the ground. getGeometry returns null until createGeometry has run. The
 * collision radius of -1 keeps the crossing out of lane collision checks.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

public class LevelCrossing implements AccidentObject {
	public float xPos;
	public float yPos;
	public String id;
	private TransformGroup lcGeo;
	
	public LevelCrossing() {
		xPos = 0.0f;
		yPos = 0.0f;
		id = new String("level crossing");
	}
	
	public void createGeometry() {
		Transform3D t3f = new Transform3D();
		// yPos feeds the Z axis, so the object's 2D position maps onto the XZ ground plane.
		t3f.set( new Vector3f(xPos, 0, yPos) );
		lcGeo = new TransformGroup(t3f);
		
		Color3f emc = new Color3f(0.8f, 0.8f, 0.8f);
		Color3f dac = new Color3f(1, 1, 1);
		Color3f succheck = new Color3f(1, 1, 1);
		Material m = new Material(dac, emc, dac, succheck, 100);
		m.setLightingEnable(true);
		Appearance ap = new Appearance();
		ap.setMaterial(m);
		
		TransformGroup tmpG;
		// d runs from 0 to 5, giving bars centred at z = -2.5, -1.5, ..., 2.5. Each box is 4 long
		// in X and 0.5 deep in Z, so neighbouring bars leave 0.5 gaps.
		for (float d = 0; d < 6; d++) {
			t3f.set( new Vector3f(0,0,-2.5f+d) );
			tmpG = new TransformGroup(t3f);
			lcGeo.addChild(tmpG);
			tmpG.addChild(new Box(2, 0.01f, 0.25f, Box.GENERATE_NORMALS, ap));
		}
	}
	
	public TransformGroup getGeometry() {
		 return lcGeo;
	}
	
	public String getId() {
		return id;
	}
	
	public float getCollisionRadius() {
		return -1.0f;
	}
	
	public float getXPos() {
		return xPos;
	}
	public float getYPos() {
		return yPos;
	}
	
}
