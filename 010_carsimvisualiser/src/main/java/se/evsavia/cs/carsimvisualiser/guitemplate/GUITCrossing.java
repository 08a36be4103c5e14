package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.TCrossing;

/**
 * Two straight roads: main stays at the origin along x, and incoming is turned to meet it from the
 * side.
 */
public class GUITCrossing extends GUIRoadConfig {
    GUIStraightRoad incoming, main;

    /** Constructor of GUITCrossing.
     */
    public GUITCrossing() {
        super();
    }

    public GUITCrossing(TCrossing tc) {
	super();
	this.setIncoming(new GUIStraightRoad(tc.getIncoming()));
	this.setMain(new GUIStraightRoad(tc.getMain()));
    }

    public void setIncoming(GUIStraightRoad incoming) { 
        this.incoming = incoming;
    }

    public GUIStraightRoad getIncoming() { return this.incoming; }

    public void setMain(GUIStraightRoad main) { this.main = main; }
    public GUIStraightRoad getMain() { return this.main; }
   
    /**
     * Generates the geometry for this Road Configuration. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIRoadConfig's getGeometry() method.
     */
    public void createGeometry(){    
        roadGeometry = new TransformGroup();
        // Both roads must build their geometry before getGeometry is read and attached below.
        main.createGeometry();
	incoming.createGeometry();

	roadGeometry.addChild(main.getGeometry());

    // Turn the incoming road a quarter and move it to the side of the main road.
    Transform3D deviation = new Transform3D();
    Transform3D rotate = new Transform3D();
    rotate.rotY(Math.PI/2);
    // Offset along z by half the incoming length plus half the main width, so the incoming road's
    // near end meets the main road's edge. For example, 1000/2 + 8/2 = 504, which puts the near
    // end at z = 4.
    deviation.set(new Vector3f(0f,0f,(incoming.getLength()/2.0f + main.getWidth()/2.0f)));
    // Translation times rotation: the road is turned a quarter about y around its own centre, then
    // moved.
    deviation.mul(rotate);
    TransformGroup tg = new TransformGroup(deviation);
	tg.addChild(incoming.getGeometry());
	
	roadGeometry.addChild(tg);
    }
    
    public String toString(String indent){
        StringBuffer sb = new StringBuffer(indent+"RoadConfig:TCrossing");
        sb.append("\n");
        sb.append(main.toString(indent+"  "));
        sb.append("\n");
        sb.append(incoming.toString(indent+"  "));
        
        return sb.toString();
    }

}
