package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Snow;

public class GUISnow extends GUISurfaceObject {
   /** 
     * Constructor for a GUISnow.
     * 
     */
    public GUISnow()  {

    } 

   /** 
     * Constructor for a GUISnow attached to the
     * parsed Snow object.
     * 
     */
    public GUISnow(Snow object)  {
	// Placement and id come from the parsed snow object through the surface object base.
	super(object);
 
    } 

    // Snow has no geometry of its own.
    public void createGeometry(){
	
    }

     /**
      * Same one-line format as the other road objects: indent, type path, id and position.
      */
     public String toString(String indent){
   	 StringBuffer sb = new StringBuffer(
            indent+"RoadObject->Snow: id = "+this.id
	    +", "+pos.toString());

   	return sb.toString();
     }




}
