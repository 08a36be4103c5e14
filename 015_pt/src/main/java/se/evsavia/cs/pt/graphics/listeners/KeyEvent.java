package se.evsavia.cs.pt.graphics.listeners;

/**
 * Holds the character, key code and time of an AWT key event. Only this package can create one.
 */
public class KeyEvent {
	
	private char key;
	private int keyCode;
	private long time;
	
	KeyEvent(java.awt.event.KeyEvent event) {
		key = event.getKeyChar();
		keyCode = event.getKeyCode();
		// This is the AWT event's own timestamp, not the time the listener ran.
		time = event.getWhen();
	}
	
	/**
	 * Returnerar tangenttrycket
	 * 
	 * @return Tecknet som motsvarar den tryckta tangenten
	 */
	public char getKey() { return key; }
	
	/**
	 * Returnerar tangentkoden för den tryckta tangenten
	 * 
	 * @return Tangentens kod
	 */
	public int getKeyCode() { return keyCode; }
	
	/**
	 * Returnerar händelsens skaparstämpel i millisekunder till epok
	 * 
	 * @return Tiden i millisekunder fr o m 1970-01-01 00:00:00 UTC
	 */
	public long getTime() { return time; }
	
}
