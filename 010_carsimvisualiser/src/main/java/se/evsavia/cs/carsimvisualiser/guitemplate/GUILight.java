/*
 * Light conditions as two shared instances compared by identity. DEFAULT is the same instance as
 * LIGHT, so it prints "Light = Light". The core-based constructor ignores its argument.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Light;

public class GUILight {

    public GUILight()
    {

    }

    public GUILight(Light light)
    {

    }

    public static GUILight LIGHT = new GUILight();
    public static GUILight DARK = new GUILight();
    public static GUILight DEFAULT = LIGHT;


    public String toString(String p)
    {

        StringBuffer buf = new StringBuffer(p + "Light = ");

        if (this == LIGHT)
            buf.append("Light");
        else if (this == DARK)
            buf.append("Dark");


        return buf.toString();

    }


    public String toString()
    {
        return toString("");
    }
}
