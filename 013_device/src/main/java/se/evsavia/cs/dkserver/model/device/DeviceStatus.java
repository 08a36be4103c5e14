/*
 * Holds a device's name and type plus a growing list of missing required entries, in a
 * serializable object.
 */
package se.evsavia.cs.dkserver.model.device;

import java.io.Serializable;
import java.util.Vector;

public class DeviceStatus implements Serializable {
	private String deviceName, deviceType;
	/**
	 * The reference never changes, so entries only accumulate; there is no removal here.
	 */
	private final Vector<String> missingRequired;

	public DeviceStatus(String deviceName, String deviceType) {
		this.deviceName = deviceName;
		this.deviceType = deviceType;
		this.missingRequired = new Vector<String>();
	}

	public void setDeviceName(String s) {
		this.deviceName = s;
	}

	public void setDeviceType(String s) {
		this.deviceType = s;
	}

	public void addMissingRequired(String s) {
		this.missingRequired.add(s);
	}

	/**
	 * Returns the live Vector itself, so callers' edits change this object.
	 */
	public Vector<String> getMissingRequired() {
		return this.missingRequired;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

}
