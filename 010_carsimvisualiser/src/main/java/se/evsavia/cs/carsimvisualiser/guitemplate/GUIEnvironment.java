/*
 * Represents environment kinds as four shared instances compared by identity. DEFAULT points at
 * the same instance as RURAL, so DEFAULT.toString() gives "Environment = Rural". The constructor
 * that takes a core Environment ignores it, leaving an object that matches no constant.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Environment;

public class GUIEnvironment {

    public GUIEnvironment()
    {

    }

    public GUIEnvironment(Environment environment)
    {
    }

    public static GUIEnvironment FOREST = new GUIEnvironment();
    public static GUIEnvironment MOUNTAINOUS = new GUIEnvironment();
    public static GUIEnvironment RURAL = new GUIEnvironment();
    public static GUIEnvironment URBAN = new GUIEnvironment();
	
    public static GUIEnvironment DEFAULT = RURAL;

    public String toString(String p)
    {

        StringBuffer buf = new StringBuffer(p + "Environment = ");

        if (this == FOREST)
            buf.append("Forest");
        else if (this == MOUNTAINOUS)
            buf.append("Mountainous");
        else if (this == RURAL)
            buf.append("Rural");
        else if (this == URBAN)
            buf.append("Urban");


        return buf.toString();

    }


    public String toString()
    {
        return toString("");
    }
}
