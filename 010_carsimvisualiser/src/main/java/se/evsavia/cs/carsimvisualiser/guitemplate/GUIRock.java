/*
 * Turns a core Rock into a drawable obstacle. The id and pos fields come from GUIVerticalObstacle.
 * createGeometry loads the rock model from a VRML file and hangs it under a translation group
 * inside the inherited tgroup.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Rock;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

/**********************************************************************************************************
	
	Class GUIRock: 

**********************************************************************************************************/
public class GUIRock extends GUIVerticalObstacle 
{

/*====================================== GUIRock ==========================================*/

public GUIRock()
{
	// do nothing
}

/*====================================== GUIRock ==========================================*/

public GUIRock(Rock r)
{
	super(r);
}

/*==================================== createGeometry ====================================*/
public void createGeometry()
{
	// A new tgroup on each call means a second call builds a fresh subgraph instead of adding to
	// the old one.
	tgroup = new TransformGroup();
	VrmlGroupJarLoader vrmlloader = new VrmlGroupJarLoader("models/rock.wrl");
	TransformGroup	loadedgeometry = vrmlloader.getTransformGroup();

	// Must run before the next line, which builds the group from the inherited translate
	// transform.
	super.translate();
	TransformGroup translategroup = new TransformGroup(translate);
	// Lets the rock's translation be rewritten after the group is live in the scene.
	translategroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	translategroup.addChild(loadedgeometry);
	tgroup.addChild(translategroup);
	
}

/*======================================== toString ======================================*/

public String toString(String prefix)
{
	StringBuffer sb = new StringBuffer(prefix + "RoadObject->Rock: id = " + id + ", " + pos.toString());
	return(sb.toString());
}

} //End class GUIRock
