/*
 * Maps lowercase weather names to five fixed shared instances and back: getValue parses a name,
 * while getString and toString give it back. Null or unknown input yields null.
 */
package se.evsavia.cs.carsimcore.template;

// Type for enumeration weather.
public class Weather {
  public static final Weather CLEAR = new Weather();
  public static final Weather CLOUDY = new Weather();
  public static final Weather RAINY = new Weather();
  public static final Weather SNOWY = new Weather();
  public static final Weather FOGGY = new Weather();
  
  public static final Weather[] VALUES = new Weather[] { CLEAR, CLOUDY, RAINY, SNOWY, FOGGY };

  /**
   * The private constructor keeps the five constants the only instances, so == is a valid
   * comparison throughout.
   */
  private Weather() {}
  
  /**
   * Matching is exact and case-sensitive, so "Clear" returns null rather than CLEAR.
   */
  public static Weather getValue(String value) {
    if (value == null) {
      return null;
    }
    if (value.equals("clear")) {
      return CLEAR;
    }
    if (value.equals("cloudy")) {
      return CLOUDY;
    }
    if (value.equals("rainy")) {
      return RAINY;
    }
    if (value.equals("snowy")) {
      return SNOWY;
    }
    if (value.equals("foggy")) {
      return FOGGY;
    }
    return null;
  }

  static String getString(Weather value) {
    if (value == null) {
      return null;
    } 
    if (value == CLEAR) {
      return "clear";
    }
    if (value == CLOUDY) {
      return "cloudy";
    }
    if (value == RAINY) {
      return "rainy";
    }
    if (value == SNOWY) {
      return "snowy";
    }
    if (value == FOGGY) {
      return "foggy";
    }
    return null;
  }

  /**
   * Never null for an instance, since each constant has a name in getString.
   */
  public String toString() {
    return getString(this);
  }
}
