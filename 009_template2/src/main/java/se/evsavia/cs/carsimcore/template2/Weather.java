/*
 * Five shared Weather instances act as a fixed set of values that convert to and from lower-case
 * strings, with null standing for a missing or unknown value.
 */
package se.evsavia.cs.carsimcore.template2;

public class Weather {
	public final static Weather CLEAR = new Weather();
	public final static Weather CLOUDY = new Weather();
	public final static Weather RAINY = new Weather();
	public final static Weather SNOWY = new Weather();
	public final static Weather FOGGY = new Weather();
	 
	public final static Weather[] VALUES = new Weather[] {
		Weather.CLEAR,
		Weather.CLOUDY,
		Weather.RAINY,
		Weather.SNOWY,
		Weather.FOGGY,
	};

	/**
	 * The private constructor keeps the five constants the only instances, so callers can compare
	 * them with ==.
	 */
	private Weather() {}

	/**
	 * Matching is exact and case-sensitive, so "Rainy" or an unknown word returns null just as
	 * null input does.
	 */
	public static Weather getValue(String s) {
		if (s == null) {
			return null;
		} else if (s.equals("clear")) {
			return Weather.CLEAR;
		} else if (s.equals("cloudy")) {
			return Weather.CLOUDY;
		} else if (s.equals("rainy")) {
			return Weather.RAINY;
		} else if (s.equals("snowy")) {
			return Weather.SNOWY;
		} else if (s.equals("foggy")) {
			return Weather.FOGGY;
		} else {
			return null;
		}
	}

	static String getString(Weather value) {
		if (value == null) {
			return null;
		} else if (value == Weather.CLEAR) {
			return "clear";
		} else if (value == Weather.CLOUDY) {
			return "cloudy";
		} else if (value == Weather.RAINY) {
			return "rainy";
		} else if (value == Weather.SNOWY) {
			return "snowy";
		} else if (value == Weather.FOGGY) {
			return "foggy";
		} else {
			return null;
		}
	}

	public String toString() {
		return Weather.getString(this);
	}
}
