/*
 * Callback receiving each incoming message's type and payload from the connection.
 */
package se.evsavia.cs.dkinterface.services.connection;

public interface ConnectionListener {
	
	public void newMessage(int type, Object data);
}
