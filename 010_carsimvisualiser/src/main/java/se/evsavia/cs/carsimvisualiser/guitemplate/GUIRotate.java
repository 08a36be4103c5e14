/*
 * Rotation event for the visualiser. The constructor copies the position from the core Rotate and
 * resolves its collision reference through the template. toString prints the position and
 * direction, and adds the collision id only when one is set.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Rotate;

/**********************************************************************************************************
	
	Class GUIRotate: 

**********************************************************************************************************/
public class GUIRotate extends GUIEvent 
{

/*==================================== GUIRotate ==============================*/

public GUIRotate()
{
	// do nothing
}

/*==================================== GUIRotate ==============================*/

public GUIRotate(Rotate rotate, GUITemplate template)
{
	setPosition(new GUIPosition(rotate.getPosition()));
	setCollisionReference(rotate, template);
	// The direction is not taken from the core event, so every rotation built this way starts as
	// UNKNOWN.
	initDirection = GUICompassDirection.UNKNOWN;
}

/*======================================== toString ======================================*/

public String toString(String prefix)
{
	StringBuffer sb = new StringBuffer(prefix + "Rotate: " + position.toString() + ", " +
											 initDirection.toString());
	// The no-argument constructor leaves collision unset, so it is checked before its id is read.
	if(collision != null)
	  sb.append(", collision = " + collision.getId());
	return(sb.toString());
}

} //End class GUIRotate
