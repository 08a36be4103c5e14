/*
 * Builds the visual model of a straight road from parsed side and road attributes. The
 * constructors and both side setters keep the width at four units per lane, summed over both
 * sides, while the length stays fixed at 1000. createGeometry turns these values into one lit grey
 * box. Both createGeometry and toString read all three attribute sets, so all three must be set
 * before either is called.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.StraightRoad;

public class GUIStraightRoad extends GUIRoadConfig {
    GUISideAttrs leftAttrs, rightAttrs;
    GUIRoadAttrs roadAttrs;

    /** Constructor of GUIStraightRoad.
     */
    public GUIStraightRoad() {
        super();
        
        // Fills in default attributes where none are set, so the width can be computed and later
        // methods have attributes to read.
        if(leftAttrs == null) leftAttrs = new GUISideAttrs();
        if(rightAttrs == null) rightAttrs = new GUISideAttrs();
        if(roadAttrs == null) roadAttrs = new GUIRoadAttrs();

        this.length = 1000.0f;

        // Each lane counts four units, so one left lane and two right lanes give a width of 12.
        this.width = this.rightAttrs.getNLanes()*4 + 
            this.leftAttrs.getNLanes()*4;
    }

    /** Constructor of GUIStraightRoad.
     */
    public GUIStraightRoad(StraightRoad sr) {
        super();
        
        // setLeftAttrs runs while rightAttrs is still null, so it skips the width update, and
        // setRightAttrs then computes the width.
        this.setLeftAttrs(new GUISideAttrs(sr.getLeftAttrs()));
        this.setRightAttrs(new GUISideAttrs(sr.getRightAttrs()));
        this.setRoadAttrs(new GUIRoadAttrs(sr.getRoadAttrs()));

        this.length = 1000.0f;

        this.width = this.rightAttrs.getNLanes()*4 + 
            this.leftAttrs.getNLanes()*4;
    }

    public void setLeftAttrs(GUISideAttrs leftAttrs) { 
        this.leftAttrs = leftAttrs;
        // The width is refreshed only when the other side is already present.
        if(this.rightAttrs != null)
            this.width = this.rightAttrs.getNLanes()*4 + 
                this.leftAttrs.getNLanes()*4;
    }

    public GUISideAttrs getLeftAttrs() { return this.leftAttrs; }

    public void setRightAttrs(GUISideAttrs rightAttrs) {
        this.rightAttrs = rightAttrs;
        if(this.leftAttrs != null)
            this.width = this.rightAttrs.getNLanes()*4 + 
                this.leftAttrs.getNLanes()*4;
    }

    public GUISideAttrs getRightAttrs() { return this.rightAttrs; }

    public void setRoadAttrs(GUIRoadAttrs roadAttrs) { this.roadAttrs = roadAttrs; }
    public GUIRoadAttrs getRoadAttrs() { return this.roadAttrs; }

    /**
     * Generates the geometry for this Road Configuration. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIRoadConfig's getGeometry() method.
     */
    public void createGeometry(){    
        roadGeometry = new TransformGroup();
	
	// Create a lit grey material, chosen per road type.
	Appearance appearance = new Appearance();      
	// Whatever the road type, including types not listed here, the material ends up with black
	// aColor, white sColor, 0.8 grey dColor and shininess 100.
	Color3f aColor = new Color3f(0.0f, 0.0f, 0.0f); 
	Color3f sColor = new Color3f(1.0f, 1.0f, 1.0f); 
	Color3f dColor = new Color3f(0.8f, 0.8f, 0.8f); 
	float shininess = 100.0f; 
	if(this.roadAttrs.getRoadType() == GUIRoadType.GRAVEL){
	  aColor = new Color3f(0.0f, 0.0f, 0.0f); 
	  sColor = new Color3f(1.0f, 1.0f, 1.0f); 
	  dColor = new Color3f(0.8f, 0.8f, 0.8f); 
	  shininess = 100.0f; 
	}
	else if(this.roadAttrs.getRoadType() == GUIRoadType.HIGHWAY){
	  aColor = new Color3f(0.0f, 0.0f, 0.0f); 
	  sColor = new Color3f(1.0f, 1.0f, 1.0f); 
	  dColor = new Color3f(0.8f, 0.8f, 0.8f); 
	  shininess = 100.0f; 
	}
	else if(this.roadAttrs.getRoadType() == GUIRoadType.STREET){
	  aColor = new Color3f(0.0f, 0.0f, 0.0f); 
	  sColor = new Color3f(1.0f, 1.0f, 1.0f); 
	  dColor = new Color3f(0.8f, 0.8f, 0.8f); 
	  shininess = 100.0f; 
	}
	else if(this.roadAttrs.getRoadType() == GUIRoadType.UNDERCONSTRUCTION){
	  aColor = new Color3f(0.0f, 0.0f, 0.0f); 
	  sColor = new Color3f(1.0f, 1.0f, 1.0f); 
	  dColor = new Color3f(0.8f, 0.8f, 0.8f); 
	  shininess = 100.0f; 
	}
	// The Material arguments are ambient, emissive, diffuse and specular, so dColor serves as both
	// the ambient and the diffuse colour, and aColor is the emissive one.
	Material m = new Material(dColor, aColor, dColor, sColor, shininess); 
	m.setLightingEnable(true);
	appearance.setMaterial(m);
	
	// Create the geometry for a box.   
    
    Transform3D translation = new Transform3D();
    // Lowering the box by its half height of 0.1 puts its top face at y = 0.
    Vector3f vec = new Vector3f(0.0f, -0.1f, 0.0f);
    translation.set(vec);
	TransformGroup translationGroup =   new TransformGroup(translation);
	
	// Box takes half extents, so the road spans its length along x, 0.2 in height and its width
	// along z. A road 12 units wide covers z from -6 to 6.
	translationGroup.addChild( new Box(this.length/2.0f, 0.1f, this.width/2.0f, com.sun.j3d.utils.geometry.Primitive.GENERATE_NORMALS,appearance));
	
	
	roadGeometry.addChild(translationGroup);
    }
    
    public String toString(String indent){
        StringBuffer sb = new StringBuffer(indent+"RoadConfig:StraightRoad");
        sb.append("\n");
        sb.append(leftAttrs.toString(indent+"  "));
        sb.append("\n");
        sb.append(rightAttrs.toString(indent+"  "));
        sb.append("\n");
        sb.append(roadAttrs.toString(indent+"  "));
       
        return sb.toString();
    }
    
 }
