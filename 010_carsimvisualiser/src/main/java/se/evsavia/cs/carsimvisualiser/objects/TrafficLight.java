/*
 * Builds a Java 3D scene graph for a traffic light standing at (xPos, yPos) on the ground: a pole,
 * a housing box and three bulb spheres, where only the bulb chosen by color gets a lit material.
 * createGeometry must run before getGeometry, which otherwise returns null. Changing xPos, yPos or
 * color later has no visible effect until createGeometry runs again. One Transform3D, trans, is
 * reset with a new offset before each child TransformGroup is built.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

public class TrafficLight implements AccidentObject{
  public float xPos = 0;
  public float yPos = 0;
  public String id = "red light";
  /**
   * Chooses the lit bulb: 0 red, 1 green, 2 yellow. Any other value leaves all three bulbs off.
   */
  public int color = 0;
  
  TransformGroup lightGeo;

  public TrafficLight() {    
  }
  
  public void createGeometry() {

    float h = 0.0f;
    Vector3f pos;
    Appearance appearance;

    Transform3D trans = new Transform3D();
    // xPos maps to world X and yPos to world Z, while height Y stays 0, so the light stands on the
    // ground plane.
    trans.set(new Vector3f(xPos, 0f, yPos));
    lightGeo = new TransformGroup(trans);

    // The traffic lightpole
    appearance = new Appearance();
		Color3f emissive = new Color3f(0f, 0f, 0f);
		Color3f specular = new Color3f(1f,1f,1f);
		Color3f diffuse = new Color3f(0 , 0 , 0);
		Material polemat = 
	    new Material(diffuse, emissive, diffuse, specular, 100.0f);
		polemat.setLightingEnable(true);
		appearance.setMaterial(polemat);
		// Java 3D cylinders are centered on their origin, so raising the 5-unit pole by half its
		// height puts its base at 0 and its top at 5.
		pos = new Vector3f(0f, h+ 2.5f, 0f);
		trans.set(pos);
		TransformGroup lightPole = new TransformGroup(trans);
		lightGeo.addChild(lightPole);
		lightPole.addChild(new Cylinder(0.08f, 5f, appearance));
		
	// The traffic light BOX
		appearance = new Appearance();
		emissive = new Color3f(0f, 0f, 0f);
		specular = new Color3f(1f,1f,1f);
		diffuse = new Color3f(0 , 0 , 0);
		Material boxmat = 
	    new Material(diffuse, emissive, diffuse, specular, 100.0f);
		boxmat.setLightingEnable(true);
		appearance.setMaterial(boxmat);
		// The box has half-extents 0.4, 1.1, 0.4 and is centered at 5.4, so it spans heights 4.3
		// to 6.5 and covers the pole's top.
		pos = new Vector3f(0f, h+5.4f, 0f);
		trans.set(pos);
		TransformGroup lightBoxgroup = new TransformGroup(trans);
		lightGeo.addChild(lightBoxgroup);
		lightBoxgroup.addChild(new Box(0.4f, 1.1f, 0.4f, Box.GENERATE_NORMALS, appearance));

    // Set positions for all lights ON the BOX
    
    // RED BULB
    pos = new Vector3f(0f, h+6.0f, 0f);
		// Bulb centers at 6.0, 5.4 and 4.8 lie inside the box, but their radius of 0.47 exceeds
		// the box half-width of 0.4, so each sphere shows through the faces.
		trans.set(pos);
		TransformGroup redBulbROOT = new TransformGroup(trans);
		lightGeo.addChild(redBulbROOT);
		// YELLOW BULB
    pos = new Vector3f(0f, h+5.4f, 0f);
		trans.set(pos);
		TransformGroup yellowBulbROOT = new TransformGroup(trans);
		lightGeo.addChild(yellowBulbROOT);
		// GREEN BULB
    pos = new Vector3f(0f, h+4.8f, 0f);
		trans.set(pos);
		TransformGroup greenBulbROOT = new TransformGroup(trans);
		lightGeo.addChild(greenBulbROOT);
		
    // creating bulbs
		// an OFF BULB
		Appearance offLightApp = new Appearance();
		emissive = new Color3f(0.0f, 0.0f, 0.0f);
		specular = new Color3f(1.0f, 1.0f, 1.0f);
		Color3f col = new Color3f(0.2f, 0.2f, 0.2f);
		// A dim gray with no emission, shared by every unlit bulb.
		Material offMat = new Material(col, emissive, col, specular, 100.0f);
		offMat.setLightingEnable(true);
		offLightApp.setMaterial(offMat);
		
    // red bulb
    col = new Color3f(1.0f, 0.0f, 0.0f);
    // The emissive color keeps a lit bulb bright even when the scene lighting is weak.
    emissive = new Color3f(0.9f, 0.1f, 0.1f);
    Material redMat = new Material(col, emissive, col, specular, 100.0f);
    redMat.setLightingEnable(true);
		// The appearance variable that held the box material is reused here for the red bulb.
		appearance = new Appearance();
		appearance.setMaterial(redMat);

    // green bulb
    col = new Color3f(0.0f, 1.0f, 0.0f);
    emissive = new Color3f(0.1f, 0.9f, 0.1f);
    Material greenMat = new Material(col, emissive, col, specular, 100.0f);
    greenMat.setLightingEnable(true);
		Appearance greenLightApp = new Appearance();
		greenLightApp.setMaterial(greenMat);

    // yellow bulb
    col = new Color3f(1.0f, 1.0f, 0.0f);
    emissive = new Color3f(0.7f, 0.7f, 0.1f);
    Material yellowMat = new Material(col, emissive, col, specular, 100.0f);
    yellowMat.setLightingEnable(true);
		Appearance yellowLightApp = new Appearance();
		yellowLightApp.setMaterial(yellowMat);

    // Add the bulbs to corresponding group
    // color value: red (0), yellow (2) or green (1)
    if(color == 0) {
       redBulbROOT.addChild(new Sphere(0.47f, appearance));
    }
    else {
       redBulbROOT.addChild(new Sphere(0.47f, offLightApp));
    }

    if(color == 2) {
        yellowBulbROOT.addChild(new Sphere(0.47f, yellowLightApp));
    }
    else {   
        yellowBulbROOT.addChild(new Sphere(0.47f, offLightApp));
    }
   
    if(color == 1) {
        greenBulbROOT.addChild(new Sphere(0.47f, greenLightApp));
    }
    else {
        greenBulbROOT.addChild(new Sphere(0.47f, offLightApp));
    }

  }  

  public TransformGroup getGeometry() {
    return lightGeo;
  }

  public float getCollisionRadius() {
    // A fixed radius of 1 that does not depend on the pole or box size.
    return 1;
  }
  
  public String getId() {
    return id;
  }
  
  public float getXPos() {
    return xPos;
  }
  
  public float getYPos() {
    return yPos;
  }
  
  
}
