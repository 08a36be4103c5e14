/*
 * Four final light-colour constants told apart by identity. The constructor that takes a core
 * colour ignores it, so an object built that way prints only "LightColor = ".
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.LightColor;

public class GUILightColor {
    
    public GUILightColor()
    {

    }

    public GUILightColor(LightColor lightcolor)
    {
    }

    public static final GUILightColor AMBER = new GUILightColor();
    public static final GUILightColor GREEN = new GUILightColor();
    public static final GUILightColor INACTIVE = new GUILightColor();
    public static final GUILightColor RED = new GUILightColor();

    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p + "LightColor = ");

        // Separate ifs rather than else-if; because the constants are distinct objects, at most
        // one name is appended.
        if (this == AMBER)
            buf.append("AMBER");        
		if (this == GREEN)
            buf.append("GREEN");
        if (this == INACTIVE)
            buf.append("INACTIVE");
        if (this == RED)
            buf.append("RED");

        return buf.toString();
    }
    public String toString()
    {
        return toString("");
    }

}
