/*
 * Holds one side of a road for display: its edge, lane count and speed limit. The default
 * constructor uses one lane at 90. The other copies these values from a core SideAttrs, wrapping
 * the edge in a GUIEdge. toString prints the counts and then the edge on an indented line below.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.SideAttrs;

/**********************************************************************************************************
	
	Class GUISideAttrs: 

**********************************************************************************************************/
public class GUISideAttrs
{
	GUIEdge edge;
	int nLanes, speedLimit;

/*====================================== GUISideAttrs ==========================================*/

public GUISideAttrs()
{
	// A default edge object is created, so toString can read it on a default instance.
	this.edge = new GUIEdge();
	this.nLanes = 1; // default
	this.speedLimit = 90; //default
}

/*====================================== GUISideAttrs ==========================================*/

public GUISideAttrs(SideAttrs sideattrs)
{
	setEdge(new GUIEdge(sideattrs.getEdge()));
	int n = sideattrs.getNLanes();

	// Integer.MAX_VALUE>>1 is 1,073,741,823. For example, Integer.MAX_VALUE becomes 1, while zero
	// and negative counts pass through unchanged.
	if(n > Integer.MAX_VALUE>>1) n = 1; //Out-of-range lane count falls back to one lane.
	setNLanes(n);

	// The speed limit is copied as given, with no range check.
	setSpeedLimit(sideattrs.getSpeedLimit());
}

/*========================================== setEdge =========================================*/

public void setEdge(GUIEdge edge)
{
	this.edge = edge;
}

/*========================================== getEdge =========================================*/

public GUIEdge getEdge()
{
	return this.edge;
}

/*========================================== setNLanes =======================================*/

public void setNLanes(int nLanes)
{
	// No bound is applied here; the cap above exists only on the copy-from-core path.
	this.nLanes = nLanes;
}

/*========================================== getNLanes =======================================*/

public int getNLanes()
{
	return this.nLanes;
}

/*======================================= setSpeedLimit ======================================*/

public void setSpeedLimit(int speedLimit)
{
	this.speedLimit = speedLimit;
}

/*======================================= getSpeedLimit ======================================*/

public int getSpeedLimit()
{
	return this.speedLimit;
}

/*======================================= toString =========================================*/

public String toString(String prefix)
{
	StringBuffer sb = new StringBuffer(prefix + "SideAttrs: ");
	sb.append("NLanes = " + this.nLanes + ", SpeedLimit = " + this.speedLimit);
	sb.append( "\n");
	// Reads edge directly. Both constructors set it, but passing null to setEdge would make this
	// line fail.
	sb.append(edge.toString(prefix + "  "));
	return(sb.toString());
}

/*-------------------------------------------------------------------------------*/

public String toString()
{
	// Same text as the prefixed form, with an empty prefix.
	return(toString(""));
}

} //End class GUISideAttrs
