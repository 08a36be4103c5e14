package se.evsavia.cs.carsimanimation3d.animation;

import java.net.URL;

/**
 * An instance of this class takes care of fetching the correct file path
 * when an application is run from within a jar-file. You may send a relative
 * path to the method "getURLfromString" and it will provide the corresponding URL.
 *
 */
public class JarFileHandler
{
    ClassLoader cl;
    public JarFileHandler()
    {
        cl = getClass().getClassLoader();
    }
    
    /**
     * Returns null, after printing a notice, when the resource is not on the class path. Callers
     * must check for null.
     */
    public URL getURLfromString(String filename)
    {
        URL url = cl.getResource(filename);
        if(url==null) {
            System.err.println("Failure in JarFileHandler:");
            System.out.println("Got null when trying to locate "+filename);
        }
        return url;
    }
    
}
