package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Sign;

public class GUISign extends GUIIndicationObject  {
   /** 
     * Constructor for a GUISign.
     * 
     */
    public GUISign()  {

    } 

   /** 
     * Constructor for a GUISign attached to the
     * parsed Sign object.
     * 
     */
    public GUISign(Sign object)  {
	super(object);
 
    } 


     /**
      * One-line description of the sign for a nested template dump: indent, type path, id, then
      * position.
      */
     public String toString(String indent){
   	 StringBuffer sb = new StringBuffer(
            indent+"RoadObject->Sign: id = "+this.id
	    +", "+pos.toString());

   	return sb.toString();
     }


}
