package se.evsavia.cs.carsimvisualiser;

import java.net.URL;

//Java program to read file from .JAR 
public class JarFileHandler
{ 
	
	/**
	 * Resolves through the class loader so entries inside the jar are found; gives null when
	 * missing.
	 */
	ClassLoader classLoader = getClass().getClassLoader();

	public URL getURLfromString(String toURLconvert)
	{
		URL url = classLoader.getResource(toURLconvert);
		if (url == null)
		{
			System.out.println("404");
		}
		return url;
	}
}
