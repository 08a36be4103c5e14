package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.geometry.Triangulator;

import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture2D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.NewTextureJarLoader;

/**
 * A flat road section bent along a circular arc of angle alpha. It is built as one polygon between
 * an inner radius of sharpness and an outer radius of sharpness + width.
 */
public class Turn implements AccidentObject {
	public double alpha;
	public float width;
	public float sharpness;
	public int precision;
	public boolean left;
	public boolean stripe;
	public boolean textureOn;

	TransformGroup turnGeo;

	public Turn() {
		alpha = Math.PI/2;
		width = 6;
		sharpness = 0.5f;
		precision = 15;
		left = true;
		stripe = false;
		textureOn = true;
	}

	public void createGeometry() {
		Transform3D tr = new Transform3D();

		Transform3D tempPos = new Transform3D();
		// The outline is built in the XY plane. This rotation lays it on the ground, mapping (x,
		// y, 0) to (x, 0, -y).
		tempPos.rotX(-Math.PI/2);
		
		if(left) {   	// Pivot point will be left for this object
			Transform3D tempAlpha = new Transform3D();
			// A further quarter turn about Y changes the bend direction. Because of the
			// multiplication order, rotX is applied first, then rotY, then the translation.
			tempAlpha.rotY(-Math.PI/2);
			// sharpness + width/2 is the radius of the road's centre line; with the defaults 0.5
			// and 6 that is 3.5.
			tr.set(new Vector3f(-(sharpness + width/2),0,-(sharpness + width/2)));
			tempAlpha.mul(tempPos);
			tr.mul(tempAlpha);
	
		}
		else {			// Pivot Point will be right for this object
			tr.set(new Vector3f(-(sharpness + width/2),0,sharpness + width/2));
			tr.mul(tempPos);
		}

		turnGeo = new TransformGroup(tr);

		Appearance turnAppearance = null;
		
		// This section handles the "flat" part and the array coordinates
		// are created
		float [] verts = createCoordinateData();

		// this is for the creation of the geomInfo "flat" part
		int [] stripCounts = { 2 * ( precision +1) +1};
		GeometryInfo gf = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gf.setCoordinates(verts);		// the local coord. here
		gf.setStripCounts(stripCounts);

		// Normals are generated on the triangulated data, and stripifying comes last so it works
		// on the finished triangles.
		Triangulator triangulator = new Triangulator();
		triangulator.triangulate(gf);
		gf.recomputeIndices();
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gf);
		gf.recomputeIndices();

		Stripifier st = new Stripifier();
		st.stripify(gf);
		gf.recomputeIndices();	
		
		
		Shape3D turnShape = new Shape3D();
		turnShape.setGeometry(gf.getGeometryArray());
		
		if(textureOn)
			turnShape.setAppearance(createTexturedAppearance("textures/rock033_3.jpg"));
		else
			turnShape.setAppearance(createMaterialAppearance());
		turnGeo.addChild(turnShape);  
	}
		
	public TransformGroup  getGeometry() { // calling classes can get the geometry using this method
		return turnGeo;
	}
	
	private float[] createCoordinateData() {
		
		// Three floats per vertex; this size must agree with stripCounts in createGeometry.
		float [] verts = new float[3 * ( 2 * (precision + 1 ) +1)];
		int i = 0;
		// Start Point of the outline
		verts[i++] = sharpness;
		verts[i++] = (float) 0;
		verts[i++] = (float) 0;

		// A step of alpha/precision gives precision segments per arc.
		for(double t = 0; t<= alpha; t=t+(alpha)/precision) {     // outer arc
			
			float x = (float)(Math.cos(t))*(sharpness+width);
			float y = (float)(Math.sin(t))*(sharpness+width);

			verts[i++] = x;				// vertex on the outer circle
			verts[i++] = y;
			verts[i++] = (float) 0;
	  }
		for(double t = alpha; t>= 0; t=t-(alpha)/precision) {		// inner arc, traversed backwards
			
			float x = (float)(Math.cos(t))*sharpness;
			float y = (float)(Math.sin(t))*sharpness;

			verts[i++] = x;				// vertex on the inner circle
			verts[i++] = y;
			verts[i++] = (float) 0;
		}
    
		return verts;		
	}
	
	private Appearance createMaterialAppearance() {
		Appearance a = new Appearance();
		
		if(!stripe) {
			Color3f emissive = new Color3f(0f, 0f, 0f);
			Color3f specular = new Color3f(1f,1f,1f);
			Color3f diffuse = new Color3f(0.8f , 0.8f , 0.8f);
			Material m = 
				new Material(diffuse, emissive, diffuse, specular, 100.0f);
			
			m.setLightingEnable(true);
			a.setMaterial(m);
		}
		else {
			// A high emissive term keeps the stripe bright whatever the scene lighting.
			Color3f emissive = new Color3f(0.8f, 0.8f, 0.8f);
			Color3f specular = new Color3f(1f,1f,1f);
			Color3f diffuse = new Color3f(1f, 1f, 1f);
			Material m = 
				new Material(diffuse, emissive, diffuse, specular, 100.0f);
			
			m.setLightingEnable(true);
			a.setMaterial(m);
		}
		return a;
	}
	
	// Loads a texture specified by the given file name.
	// The texture is loaded as an ImageComponent2D, that is assigned to a 2D texture
	// map in an appearance node.
	private Appearance createTexturedAppearance(String filename) {
		Appearance a = new Appearance();
		
		// load a texture image
		Messenger.message("Attempt to load file: " + filename + "...");
		NewTextureJarLoader textureLoader = new NewTextureJarLoader(filename);
		ImageComponent2D image = textureLoader.getImage();
		// On failure the bare Appearance is returned, with neither texture nor material.
		if (image == null) {
			Messenger.message("load failed for texture: " + filename + "\n");
			return a;
		} else {
			Messenger.message("succeeded\n");
		}
		
		//create a texture map
		Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, Texture2D.RGB,
										  image.getWidth(), image.getHeight());
		texture.setImage(0, image);
		texture.setEnable(true);
		texture.setMagFilter(Texture2D.NICEST);
		a.setTexture(texture);
		
		// Set texture coordinate generation mode
		TexCoordGeneration tcg = new TexCoordGeneration(TexCoordGeneration.OBJECT_LINEAR,
														TexCoordGeneration.TEXTURE_COORDINATE_2);
		tcg.setEnable(true);
		a.setTexCoordGeneration(tcg);

		return a;

	}
	
	public float getCollisionRadius() { 
    return -1;
   }
  
	
	public String getId() {
		return "";
	}

/**
 * Fixed values. createGeometry never reads a position, so these do not describe where the turn is
 * drawn.
 */
public float getXPos() {
    return 0;
  }
  public float getYPos() {
    return 0;
  }
}
