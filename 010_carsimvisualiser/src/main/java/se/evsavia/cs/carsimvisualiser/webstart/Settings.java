package se.evsavia.cs.carsimvisualiser.webstart;

import java.io.Serializable;
import java.util.prefs.Preferences;

/**
 * Contains the settings of the system. Uses java.util.prefs.Preferences as preference model.
 */
public class Settings implements Serializable{
	
	/**
	 * One node under the user root holds every setting, so values persist between runs and all
	 * callers of this class share them.
	 */
	private static String carSimNodeName = "/se/evsavia/cs/carsimvisualiser/webstart";
	private static Preferences preferences = Preferences.userRoot().node(carSimNodeName);
	
	// Keys used to store and retrieve setting from preference API.
	private static final String PREF_CARSIM_ROOT        = "PREF_CARSIM_ROOT";
	private static final String PREF_CARSIM_SERVER_NAME = "PREF_CARSIM_SERVER_NAME";
	private static final String PREF_CARSIM_SERVER_PORT = "PREF_CARSIM_SERVER_PORT";
	
	// Default constants.
	private static final String DEFAULT_CARSIM_ROOT        = new java.io.File(System.getProperty("java.io.tmpdir"), "carsimdata").getPath();
	private static final String DEFAULT_CARSIM_SERVER_NAME = "127.0.0.1";
	private static final int DEFAULT_CARSIM_SERVER_PORT    = 15151;
	
	/**
	 * Prints all settings.
	 */
	public static void printSettings() {
		System.out.println("SETTING: Directory : '" + getDirectory()   + "'.");
		System.out.println("SETTING: Server    : '" + getServerName()  + "'.");
		System.out.println("SETTING: Port      : '" + getServerPort()  + "'.");
	}
	
	/**
	 * Check if any setting exists.
	 * @return False if no settings exists.
	 */
	public static boolean hasSavedSettings() {
		int index = 0;
		try {
			// One stored key is enough to make this true, even if the other settings still fall
			// back to defaults. A failing backing store counts as no settings.
			return !(preferences.keys().length == 0);
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns the preferred corpus directory. If no preference is saved, a default value is returned.
	 * @return directory
	 */
	public static String getDirectory() {
		return preferences.get(PREF_CARSIM_ROOT, DEFAULT_CARSIM_ROOT);
	}

	/**
	 * Returns the preferred server name. If no preference is saved, a default value is returned.
	 * @return server name
	 */
	public static String getServerName() {
		return preferences.get(PREF_CARSIM_SERVER_NAME, DEFAULT_CARSIM_SERVER_NAME);
	}

	/**
	 * Returns the preferred server port. If no preference is saved, a default value is returned.
	 * @return server port
	 */
	public static int getServerPort() {
		// The default is also returned when the stored value cannot be read as an int.
		return preferences.getInt(PREF_CARSIM_SERVER_PORT, DEFAULT_CARSIM_SERVER_PORT);
	}

	/**
	 * Clears all settings. This will effectively bring the Settings class to its
	 * initial state where it returns all default values.
	 * @return True if successful.
	 */
	public static boolean clearSettings() {
		try {
			// This removes only the keys of this node, after which every getter returns its
			// default.
			preferences.clear();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets the preference of the corpus directory
	 * @param directory to use.
	 */
	public static void setDirectory(String directory) {
		preferences.put(PREF_CARSIM_ROOT, directory);
	}

	/**
	 * Sets the preference of the server name.
	 * @param serverName to use.
	 */
	public static void setServerName(String serverName) {
		preferences.put(PREF_CARSIM_SERVER_NAME, serverName);
	}

	/**
	 * Sets the preference of the server port.
	 * @param port to use.
	 */
	public static void setServerPort(int port) {
		// There is no range check, so any int, including zero or a negative value, is stored and
		// later returned.
		preferences.putInt(PREF_CARSIM_SERVER_PORT, port);
	}
	
}
