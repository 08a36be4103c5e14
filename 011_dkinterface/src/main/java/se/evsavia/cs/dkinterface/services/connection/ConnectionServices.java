/*
 * Owns the client side of the server connection. run opens a socket, starts a reader thread and a
 * writer thread over shared inbox and outbox vectors, then drains the inbox and hands each message
 * to the registered listeners on the Swing event thread. postCommand feeds the outbox, so commands
 * posted before or during the connection are written once the writer runs.
 */
package se.evsavia.cs.dkinterface.services.connection;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

import se.evsavia.cs.dkinterface.services.ConnectionReader;
import se.evsavia.cs.dkinterface.services.ConnectionWriter;
import se.evsavia.cs.dkinterface.util.Dbg;
import se.evsavia.cs.dkserver.services.server.command.Request;

public class ConnectionServices extends Thread {
	
	/****************************************************************/
	/*                            MEMBERS                           */
	/****************************************************************/

	ObjectOutputStream out = null;
    ObjectInputStream in = null;

    Vector<Request> inbox = new Vector<Request>();
    Vector<Request> outbox = new Vector<Request>();
    Vector<ConnectionListener> listeners = new Vector<ConnectionListener>();
    
    private volatile boolean connected;
    
    public ConnectionServices() {
    	
    }
    
    public void run() {
		Socket socket = null;
		try {
			
			// Connect to DKServer
			Dbg.println("UIClient.run(): Connecting to DKServer..");
	        socket = new Socket("localhost", 4444);
	        Dbg.println("UIClient.run(): Connected!");
	        connected = true;

	        // The output stream is built first because the ObjectInputStream constructor blocks
	        // until it reads the peer's stream header.
	        out = new ObjectOutputStream(socket.getOutputStream());
		    in = new ObjectInputStream(socket.getInputStream());

		    // Start reader & writer threads
		    ConnectionReader reader = new ConnectionReader(in, inbox);
			Thread readerThread = new Thread(reader);
			readerThread.start();

			ConnectionWriter writer = new ConnectionWriter(out, outbox);
			new Thread(writer).start();

			// Message handling
			Request msg;

			// Keeps going after the reader dies until the inbox is empty, so messages read just
			// before the connection closed are still delivered.
			while(readerThread.isAlive() || inbox.size() > 0) {
				if(inbox.size() > 0) {
					msg = inbox.remove(0);
					// The listeners are Swing models: each message is handed over on the event thread.
					Request m = msg;
					// invokeAndWait blocks until every listener has handled this message, keeping
					// delivery one at a time in arrival order; m exists because the lambda needs a
					// variable that is not reassigned.
					SwingUtilities.invokeAndWait(() -> fireNewMessage(m.type, m.data));
				}
				else {
					try {
						sleep(200);
					} catch (Exception e) {
						Dbg.println(e.toString());
					}
				}
			}

		} catch (Exception e) {
			Dbg.println(e.toString());
		} finally {
			// Closing the socket makes the writer thread's next write fail, which ends that thread
			// too.
			connected = false;
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					Dbg.println(e.toString());
				}
			}
		}
    }

    public boolean connected() {
    	return connected;
    }

    /****************************************************************/
	/*                          METHODS                             */
	/****************************************************************/
    
    public void postCommand(int id, String type, Object data)
	{
		outbox.add(new Request(id, type, data));
	}


	/****************************************************************/
	/*               EVENT LISTENER REGISTERING                     */
	/****************************************************************/

	public void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
	}
	
	private void fireNewMessage(int type, Object data) {
		for(ConnectionListener listener: listeners) {
			listener.newMessage(type, data);
		}
	}
    
}
