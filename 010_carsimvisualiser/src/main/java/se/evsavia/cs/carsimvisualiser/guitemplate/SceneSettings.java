/*
 * Holds the scene's environment, light and weather as global mutable static strings, which
 * Materials reads each time it picks a colour or texture. The setters accept any string and the
 * is-checks compare with equals, so an unlisted value matches nothing. A null stored value makes
 * the matching check throw NullPointerException, because equals is called on the field.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

public class SceneSettings {

	// various settings to render scene using
	public static final String RURAL = "RURAL";
	public static final String URBAN = "URBAN";
	public static final String MOUNTAINOUS = "MOUNTAINOUS";
	public static final String FOREST = "FOREST";
	
	public static final String LIGHT = "LIGHT";
	public static final String DARK = "DARK";
	
	public static final String CLEAR = "CLEAR";
	public static final String CLOUDY = "CLOUDY";
	public static final String FOGGY = "FOGGY";
	public static final String RAINY = "RAINY";
	public static final String SNOWY = "SNOWY";
	
	public static final String UNKNOWN = "UNKNOWN";

	// defaults
	public static String environment = RURAL;
	public static String light = LIGHT;
	public static String weather = CLEAR; 

	// helper methods
	public static boolean isEnvironment(String e) {
		return environment.equals(e);
	}
	
	public static boolean isLight(String l) {
		return light.equals(l);
	}
	
	public static boolean isWeather(String w) {
		return weather.equals(w);
	}
	
	public static void setWeather(String w) {
		weather = w;
	}
	
	public static void setEnvironment(String e) {
		environment = e;
	}	
	
	public static void setLight(String l) {
		light = l;
	}	
}
