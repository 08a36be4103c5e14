package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/**
 * A trunk plus a sphere and a cone of leaves, all placed relative to treeGroup at (xPos, 0, yPos).
 */
public class Tree implements AccidentObject {

	public float xPos;
	public float yPos;
	public String id;

	private TransformGroup treeGroup;
	/**
	 * Matches the trunk radius, not the 3-unit canopy.
	 */
	private float collisionRad = 0.5f;

	/* The constructor sets the default position and ID of the object. */
	public Tree() {
		xPos = 0;
		yPos = 0;
		id = "tree";
	}

	/* The method createGeometry is used to create the 3D world geometry
	 * of the object. The transform is the position where the 
	 * geometry is placed. */
	public void createGeometry() {

		Appearance appearance;
		TransformGroup subGroup;
		Transform3D trans = new Transform3D();
		trans.set(new Vector3f(xPos, 0f, yPos));
		treeGroup = new TransformGroup(trans);


		// subPart 1: The trunk of the tree

			// Set the trunks Material ( and appearance)
			appearance = new Appearance();
			Color3f emissive = new Color3f(0f, 0f, 0f);
			Color3f specular = new Color3f(1f,1f,1f);
			Color3f diffuse = new Color3f(0.6f , 0.3f , 0.1f);
			Material trunkMat = 
				new Material(diffuse, emissive, diffuse, specular, 100.0f);
			
			trunkMat.setLightingEnable(true);
			appearance.setMaterial(trunkMat);

			// Set the trunks position.
			Vector3f pos = new Vector3f(0f, 2.5f, 0f);
			// The cylinder is centred on its origin, so at 2.5 the 5-unit trunk spans heights 0 to
			// 5.
			trans.set(pos);
			subGroup = new TransformGroup(trans);
			treeGroup.addChild(subGroup);
			subGroup.addChild(new Cylinder(0.5f, 5f, appearance));

		// subPart 2.1: The leaves 1st part (round in appearance)
			appearance = new Appearance();
			emissive = new Color3f(0f, 0f, 0f);
			specular = new Color3f(1f,1f,1f);
			Color3f diffus = new Color3f(0.1f , 0.3f , 0.1f);
			Material leaveMat = 
				new Material(diffus, emissive, diffus, specular, 100.0f);
			
			leaveMat.setLightingEnable(true);
			appearance.setMaterial(leaveMat);

			// Set the leaves position.
			pos = new Vector3f(0f, 7.5f, 0f);
			trans.set(pos);
			subGroup = new TransformGroup(trans);
			treeGroup.addChild(subGroup);
			subGroup.addChild(new Sphere(3f , appearance));

		// subPart 2.2: The leaves 2nd part (cone in appearance)
			pos = new Vector3f(0f, 10.8f, 0f);
			trans.set(pos);
			subGroup = new TransformGroup(trans);
			treeGroup.addChild(subGroup);
			subGroup.addChild(new Cone(2.52f,3.4f ,Cone.GENERATE_NORMALS, appearance));
	}

	/* Returns the geometry so it can be added to the world. */
	public TransformGroup getGeometry() {
		return treeGroup;
	}

	/* On collision, this Method must be able to 
	 * return a collision radius. */
	public float getCollisionRadius() {
		return collisionRad;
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
