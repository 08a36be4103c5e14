/*
 * Represents edge kinds as four shared instances told apart by identity; toString(String) appends
 * the name of whichever constant this object is. The constructor that takes a core Edge ignores
 * it, so an object built that way equals none of the constants and prints only the prefix and
 * "Edge = ".
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Edge;

public class GUIEdge {

    public GUIEdge()
    {

    }

    public GUIEdge(Edge edge)
    {
    }

    public static GUIEdge DASHEDLINE = new GUIEdge();
    public static GUIEdge EMBANKMENT = new GUIEdge();
    public static GUIEdge GUARDRAIL = new GUIEdge();
    public static GUIEdge STRAIGHTLINE = new GUIEdge();


    public String toString(String p)
    {
        StringBuffer buf = new StringBuffer(p + "Edge = ");

        if (this == DASHEDLINE)
            buf.append("DASHEDLINE");
        else if (this == EMBANKMENT)
            buf.append("EMBANKMENT");
        else if (this == GUARDRAIL)
            buf.append("GUARDRAIL");
        else if (this == STRAIGHTLINE)
            buf.append("STRAIGHTLINE");


        return buf.toString();

    }


    public String toString()
    {
        return toString("");
    }
}
