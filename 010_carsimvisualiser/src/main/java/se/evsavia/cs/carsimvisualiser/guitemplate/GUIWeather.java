/*
 * Weather as shared instances told apart by identity; toString names a value only when it is one
 * of the five constants.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Weather;

public class GUIWeather {
	
	public static GUIWeather CLEAR = new GUIWeather();
	public static GUIWeather CLOUDY = new GUIWeather();
	public static GUIWeather FOGGY = new GUIWeather();
	public static GUIWeather RAINY = new GUIWeather();
	public static GUIWeather SNOWY = new GUIWeather();
	
	/**
	 * Alias of CLEAR, so it prints as CLEAR.
	 */
	public static GUIWeather DEFAULT = CLEAR;
	
	public GUIWeather() {
		super();
	}
	
	/**
	 * The argument is not read; the result is a new instance equal to no constant, so toString
	 * prints only the "Weather: " prefix.
	 */
	public GUIWeather (Weather w) {
		super();
	}
	
	
	public String toString(String indent) {
		StringBuffer res = new StringBuffer(indent + "Weather: ");
		
		if (this == CLEAR) {
			res.append("CLEAR");
		} else if (this == CLOUDY) {
			res.append("CLOUDY");
		} else if (this == FOGGY) {
			res.append("FOGGY");
		} else if (this == RAINY) {
			res.append("RAINY");
		} else if (this == SNOWY) {
			res.append("SNOWY");
		}
		return res.toString();
	}
	
	public String toString() {
		return toString("");
	}
}
