package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.HorizontalDirection;

/**
 * Two shared direction constants told apart by identity; the constructor that takes a core
 * direction ignores its argument. Only the prefixed toString(String) is defined, so plain
 * toString() falls back to Object's form.
 */
public class GUIHorizontalDirection {

    public GUIHorizontalDirection()
    {

    }

    public GUIHorizontalDirection(HorizontalDirection horizontalDirection)
    {

    }

    public static GUIHorizontalDirection ACROSS = new GUIHorizontalDirection();
    public static GUIHorizontalDirection PARALLEL = new GUIHorizontalDirection();

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p + "HorizontalDirection = ");

        if (this == ACROSS)
            buf.append("ACROSS");
        else if (this == PARALLEL)
            buf.append("PARALLEL");

        return buf.toString();

    }

}
