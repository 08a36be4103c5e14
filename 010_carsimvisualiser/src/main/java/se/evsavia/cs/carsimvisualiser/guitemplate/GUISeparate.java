/*
 * Event for one object separating from another. The constructor copies the position and collision
 * reference like the other events, then scans the template's objects for the dynamic object whose
 * id matches the core event's separatedFrom. That object is kept as separatedFrom.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;

import se.evsavia.cs.carsimcore.template.Separate;

/**********************************************************************************************************
	
	Class GUISeparate: 

**********************************************************************************************************/
public class GUISeparate extends GUIEvent 
{
	GUIDynamicObject separatedFrom;

/*==================================== GUISeparate ==============================*/

public GUISeparate()
{
	// do nothing
}

/*==================================== GUISeparate ==============================*/

public GUISeparate(Separate separate, GUITemplate template)
{
	setPosition(new GUIPosition(separate.getPosition()));
	setCollisionReference(separate, template);
	
	// Linear scan over the template's objects. Objects with a matching id that are not
	// GUIDynamicObject are skipped, and the loop stops at the first match.
	Iterator it = template.getObjectIterator();
	while(it.hasNext())
	{
		GUIRoadObject ro = (GUIRoadObject)it.next();
		if((ro instanceof GUIDynamicObject) && 
			(ro.getId() == (separate.getSeparatedFrom().getId())) )
		  {
				setSeparatedFromReference((GUIDynamicObject)ro);
				break;
		  }
	}

	// If no object matched, separatedFrom stays null; the direction is always set to UNKNOWN.
	initDirection = GUICompassDirection.UNKNOWN;
}

/*====================================== setSeparatedFromReference ====================*/

public void setSeparatedFromReference(GUIDynamicObject separatedFrom)
{
	this.separatedFrom = separatedFrom;
}

/*====================================== getSeparatedFromReference ====================*/

public GUIDynamicObject getSeparatedFromReference()
{
	return separatedFrom;
}

/*======================================== toString ======================================*/

public String toString(String prefix)
{
	// Reads collision and separatedFrom without null checks, so both references must be set before
	// this is called.
	return(new String(prefix + "Separate: " + position.toString() + ", " +
											 initDirection.toString() + ", " +
											 collision.getId() + 
											 " separatedFrom = " + separatedFrom.getId()));
}

} //End class GUISeparate
