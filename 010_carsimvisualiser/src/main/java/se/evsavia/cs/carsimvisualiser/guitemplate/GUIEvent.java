/*
 * An event on a road object's path: it holds a position, an optional collision found through the
 * template, a start heading and a list of path positions. The core-event constructor converts the
 * position and looks up the collision reference. toString adds the collision id only when one was
 * found.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Vector;

import se.evsavia.cs.carsimcore.template.Event;

public class GUIEvent {

    GUIPosition position;
    GUICollision collision;
    /**
     * Neither constructor in this class sets this field, so it stays null until a subclass or
     * caller assigns it.
     */
    GUICompassDirection initDirection;
	/**
	 * getPathPositions returns this same Vector, so additions made through either route land in
	 * one list.
	 */
	Vector pathPositions = new Vector();
	
    public GUIEvent()
    {
        position = new GUIPosition();
        collision = null;

    }

    public GUIEvent(Event event, GUITemplate template)
    {
        setPosition(new GUIPosition(event.getPosition()));
        setCollisionReference(event, template);
    }

    public void setPosition(GUIPosition p)
    {
        position = p;
    }

    public GUIPosition getPosition()
    {
        return position;
    }

    public void setInitDirection(GUICompassDirection direction)
    {
        initDirection = direction;
    }

    public GUICompassDirection getInitDirection()
    {
        return initDirection;
    }
    
    public void setCollisionReference(Event event, GUITemplate template)
    {

		// A null lookup leaves any earlier collision in place rather than clearing it.
		GUICollision c = template.getCollision(event.getCollision());

		if (c != null)
		{
			setCollisionReference(c);
		}

    }

    public void setCollisionReference(GUICollision c)
    {
        collision = c;
    }

    public GUICollision getCollisionReference()
    {
        return collision;
    }

	public void addPathPosition(GUIPathPosition pos)
	{
		pathPositions.add(pos);
	}

	public Vector getPathPositions()
	{
		return pathPositions;
	}
	
    public String toString(String p)
    {
        return new String(p + "Event: " + position.toString() +
                          (collision != null ? ", " + collision.getId() : ""));
    }


    public String toString()
    {
        return toString("");
    }

}
