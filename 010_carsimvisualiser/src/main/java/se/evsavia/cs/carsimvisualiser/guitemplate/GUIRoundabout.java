/*
 * Builds the 3D model of a roundabout. The constructor wraps each core StraightRoad in a
 * GUIStraightRoad and sizes the ring from the widest road. createGeometry triangulates a flat
 * annulus between innerRadius and innerRadius+width, then builds the first four roads and attaches
 * them on the +x, +z, -x and -z sides of the ring. Roads beyond the fourth get no geometry but
 * still appear in toString.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.geometry.Triangulator;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.Roundabout;
import se.evsavia.cs.carsimcore.template.StraightRoad;

/**********************************************************************************************************
	
	Class GUIRoundabout: 

**********************************************************************************************************/
public class GUIRoundabout extends GUIRoadConfig 
{
	/**
	 * Holds GUIStraightRoad objects in insertion order; a road's index decides which side of the
	 * ring it is attached to.
	 */
	Vector roads;
	/**
	 * Number of angular steps around each ring; every ring stores precision+1 vertices, so the
	 * last vertex repeats the first and closes the loop.
	 */
	int precision = 360;

	/**
	 * The ring's outer radius is innerRadius + width, so with this default and width 8 the ring
	 * spans radii 10 to 18.
	 */
	float innerRadius = 10f; //Default value
	/**
	 * Computed once from precision when the field is initialised, giving 2π/360 ≈ 0.01745 rad (one
	 * degree); changing precision later does not update it.
	 */
	double angleStep = (Math.PI * 2)/precision;

/*====================================== GUIRoundabout ===========================================*/

public GUIRoundabout()
{
	super();
	roads = new Vector();
	width = getLaneWidth();
}

/*====================================== GUIRoundabout ===========================================*/

public GUIRoundabout(Roundabout r)
{
	roads = new Vector();

	Iterator it = r.getRoadIterator();
	// Ends as the widest road's lane count plus one; e.g. roads with 2/1 and 1/3 lanes give lanes
	// 3, then 4 (since 3 >= 3), so width = 4 lane widths.
	int lanes = 0;

	while ( it.hasNext() )
	{
		StraightRoad road = (StraightRoad)it.next();
		int nLanesRight = road.getRightAttrs().getNLanes();
		int nLanesLeft = road.getLeftAttrs().getNLanes();
		int nLanes = nLanesRight > nLanesLeft ? nLanesRight : nLanesLeft;
		// Uses the larger side's count, so a road only raises lanes when it has at least as many
		// lanes as the current total minus one.
		if (nLanes >= lanes) lanes=nLanes + 1;
		addRoad(new GUIStraightRoad(road));
	}
	width = (lanes * getLaneWidth());
}

/*====================================== addRoad ===========================================*/

public void addRoad(GUIStraightRoad r)
{
	roads.add(r);
}

/*===================================== getRoadIterator ==================================*/

public Iterator getRoadIterator()
{
	return roads.iterator();
}

/*====================================== getRoad ===========================================*/

public GUIStraightRoad getRoad(int i)
{
	// Any index at or past the end yields null instead of an exception.
	if (i < roads.size())
	  return (GUIStraightRoad)roads.elementAt(i);
	return null;
}

public float getInnerRadius()
{
	return innerRadius;
}

/*==================================== createGeometry ====================================*/

public void createGeometry()
{
	
	roadGeometry = new TransformGroup();


	//Generate the shape.
	float coords[] = new float[3*(precision + 1) * 2];
	float ucoords[] = new float[3*(precision + 1)]; //Outer ring.
	float lcoords[] = new float[3*(precision + 1)]; //Inner ring.

	// We start with a vertex at the positive (x) axis.
	double angle = 0;

	// Each pass writes x, y and z of vertex i/3. The index takes i before its increment, but the
	// angle sees the incremented i: i=0 writes slot 0 using 1/3=0, and z uses 2/3=0. The loop's
	// own i++ then moves to the next triple, and the last pass (i=1080) puts vertex 360 at 2π,
	// onto vertex 0.
	for(int i=0;i<ucoords.length-2;i++)
	{
		ucoords[i++]=(float)(+Math.cos(angle + (i/3)*angleStep) * (width + innerRadius));
		ucoords[i++]=0f;
		ucoords[i]=(float)-(Math.sin(angle + (i/3)*angleStep) * (width + innerRadius));
	}

	// The inner ring runs the opposite way (angle minus steps). As a result, the outer ring
	// followed by the inner ring traces one closed outline of the annulus, with a seam edge along
	// +x from radius R back to radius innerRadius.
	for(int i=0;i<lcoords.length-2;i++)
	{
		lcoords[i++] = (float)(+Math.cos(angle - (i/3)*angleStep) * innerRadius);
		lcoords[i++] = 0f;
		lcoords[i]   = (float)-(Math.sin(angle - (i/3)*angleStep) * innerRadius);
	}

	// The outer ring fills the first half and the inner ring the second, which is the vertex order
	// the outline needs.
	for(int i=0;i<ucoords.length;i++)
	{
	  coords[i] = ucoords[i];
	  coords[ucoords.length+i] = lcoords[i];

	}
    // Make an empty geometry info and fill it with a polygon.
    GeometryInfo geometryInfo =
        new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
    geometryInfo.setCoordinates(coords);
	int count[] = new int[1];
	// One strip count covering all 722 vertices, so the whole outline is triangulated as a single
	// polygon.
	count[0] = (precision+1)*2;
	geometryInfo.setStripCounts(count);
    // Triangulate and generate normals using the utility classes.
    Triangulator t = new Triangulator();
    t.triangulate(geometryInfo);
	geometryInfo.recomputeIndices();
    // Normals are needed because the material below has lighting enabled.
    NormalGenerator ng = new NormalGenerator();
    ng.generateNormals(geometryInfo);
	geometryInfo.recomputeIndices();
    Stripifier st = new Stripifier();
    st.stripify(geometryInfo);
	geometryInfo.recomputeIndices();

    // Make an explicit binding with the geometry to build the shape.
    Shape3D s = new Shape3D();
    s.setGeometry(geometryInfo.getGeometryArray());

    Appearance a = new Appearance();

    Color3f ambient = new Color3f(0f,0f,0f);
    Color3f specular = new Color3f(1f,1f,1f);
    Color3f diffuse = new Color3f(0.8f,0.8f,0.8f);
	
    // Material takes ambient, emissive, diffuse, specular, shininess in that order. The 0.8 grey
    // fills both ambient and diffuse, and the black colour named ambient goes to the emissive
    // slot, so the ring gives off no light of its own.
    Material m = new Material(diffuse,ambient,diffuse,specular,100f);
    m.setLightingEnable(true);
	a.setMaterial(m);
    s.setAppearance(a);
	roadGeometry.addChild(s);
	
	/*----------------------------------------------------------------*/
   	
	int n=roads.size();
	Transform3D transform;
	TransformGroup tg;

   // Arm 0 lies along +x. Its centre sits at length/2 + width/2 + innerRadius; e.g. length 100,
   // width 8, radius 10 gives x=64, so its near end is at 14, the middle of the ring.
   if(n>0)
   {
	   GUIRoadConfig straightroad = (GUIRoadConfig)roads.elementAt(0);
	   // Must run before getGeometry below, which returns the group this call builds.
	   straightroad.createGeometry();
	   transform = new Transform3D();
		// Shift the center of the new road to compensate for roundabout size.
   	  transform.set(new Vector3f((straightroad.getLength()/2f + ((width/2f) +
							innerRadius)),0f,0f));
	   tg = straightroad.getGeometry();
	   TransformGroup at = new TransformGroup(transform);
	   at.addChild(tg);
       roadGeometry.addChild(at);
	}

	if(n>1)
	{
		GUIRoadConfig straightroad = (GUIRoadConfig)roads.elementAt(1);
		straightroad.createGeometry();
	    transform = new Transform3D();
		Transform3D transform2 = new Transform3D();
			// rotY(π/2) turns the road's length from the x axis onto the z axis. After mul, the
			// combined matrix is translation × rotation, so the road is rotated in place first and
			// then moved out along +z.
			transform2.rotY(Math.PI/2);
			transform.set(new Vector3f(0f,0f,(straightroad.getLength()/2f + (
								(width/2f) + innerRadius))));
			transform.mul(transform2);

		tg = straightroad.getGeometry();
	    TransformGroup at = new TransformGroup(transform);
		at.addChild(tg);
	    roadGeometry.addChild(at);
	}

	// Along -x a road needs no rotation, only the negative offset.
	if(n>2)
	{
		GUIRoadConfig straightroad = (GUIRoadConfig)roads.elementAt(2);
		straightroad.createGeometry();
	    transform = new Transform3D();
		transform.set(new Vector3f(-(straightroad.getLength()/2f + (
								(width/2f) + innerRadius)),0f,0f));
		tg = straightroad.getGeometry();
	    TransformGroup at = new TransformGroup(transform);
		at.addChild(tg);
	    roadGeometry.addChild(at);
	}

	// Mirror of arm 1: same rotation, moved out along -z.
	if(n>3)
	{
		GUIRoadConfig straightroad = (GUIRoadConfig)roads.elementAt(3);
		straightroad.createGeometry();
	    transform = new Transform3D();
		Transform3D transform2 = new Transform3D();
			transform2.rotY(Math.PI/2);
			transform.set(new Vector3f(0f,0f,-(straightroad.getLength()/2f + (
								(width/2f) + innerRadius))));
			transform.mul(transform2);
		tg = straightroad.getGeometry();
	    TransformGroup at = new TransformGroup(transform);
		at.addChild(tg);
	    roadGeometry.addChild(at);
	}
	
}

/*======================================== toString ======================================*/

public String toString(String prefix)
{
	StringBuffer sb = new StringBuffer(prefix + "RoadConfig:Roundabout");

	// Lists every stored road, including any beyond the four that get geometry.
	Iterator it = roads.iterator();
	while(it.hasNext())
	{
		GUIStraightRoad r = (GUIStraightRoad)it.next();
		sb.append("\n");
		sb.append(r.toString(prefix + "  "));
	}
	
	return(sb.toString());
}

} //End class GUIRoundabout
