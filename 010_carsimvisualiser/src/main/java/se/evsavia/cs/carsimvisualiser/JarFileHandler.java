/*
 * Looks up a named resource through this class's class loader, prints whether it was found, and
 * returns its URL or null.
 */
package se.evsavia.cs.carsimvisualiser;

import java.net.URL;

public class JarFileHandler {
    
    ClassLoader classLoader = getClass().getClassLoader();
    
    public JarFileHandler (){
        
    }
    
    public URL getURLfromString (String filename) {
        URL url = classLoader.getResource(filename);
        if (url != null) System.out.println("NTJL checkpoint 1. " + url.toString());
        else System.out.println("404");
        return url;
    }
}
