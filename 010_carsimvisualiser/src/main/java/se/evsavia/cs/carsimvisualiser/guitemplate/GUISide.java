/*
 * Five shared instances act as side constants and are told apart by identity. toString names
 * whichever constant this object is. An instance made by either constructor is a distinct object
 * that matches none of the constants.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Side;

/**********************************************************************************************************
	
	Class GUISide: 

**********************************************************************************************************/
public class GUISide
{
	/**
	 * Only identity separates these; they carry no data of their own.
	 */
	public final static GUISide FRONT     = new GUISide();
	public final static GUISide REAR      = new GUISide();
	public final static GUISide LEFTSIDE  = new GUISide();
	public final static GUISide RIGHTSIDE = new GUISide();
	public final static GUISide UNKNOWN   = new GUISide();

/*======================================= GUISide =========================================*/
 
public GUISide()
{
	// do nothing
}

/*======================================== GUISide =========================================*/ 

public GUISide(Side side)
{

}

/*======================================== toString ======================================*/

public String toString(String prefix)
{
	StringBuffer sb = new StringBuffer("Side = ");
	// Compares by reference. For an object that is none of the five constants, the result is just
	// "Side = ".
	if      (this == FRONT)     	sb.append("FRONT");
	else if (this == REAR)     		sb.append("REAR");
	else if (this == LEFTSIDE)  	sb.append("LEFTSIDE");
	else if (this == RIGHTSIDE) 	sb.append("RIGHTSIDE");
	else if (this == UNKNOWN)   	sb.append("UNKNOWN");
	return(sb.toString());
}

/*======================================== toString ======================================*/

public String toString()
{
	// Same text as the prefixed form, with an empty prefix.
	return(toString(""));
}
	
} //End class GUISide
