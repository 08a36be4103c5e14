/*
 * Callback receiving the object behind a clicked list index; DeviceVerificationView casts it to
 * DeviceStatus.
 */
package se.evsavia.cs.dkinterface.view;

public interface ClickListener {
	
	/****************************************************************/
	/*                       PUBLIC INTERFACE                       */
	/****************************************************************/
	
	public void indexClicked(Object o);
}
