/*
 * Runs on its own thread, deserializing Request objects from the object stream and appending each
 * to the shared inbox vector, which another thread drains. Reading stops when readObject returns
 * null, the stream ends, or a read or cast fails; each case only logs, so a finished thread means
 * the connection is closed.
 */
package se.evsavia.cs.dkinterface.services;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.util.Vector;

import se.evsavia.cs.dkinterface.util.Dbg;
import se.evsavia.cs.dkserver.services.server.command.Request;

public class ConnectionReader implements Runnable {

	/****************************************************************/
	/*                         MEMBERS                              */
	/****************************************************************/

	private final ObjectInputStream in;
	private final Vector<Request> inbox;

	/****************************************************************/
	/*                        CONSTRUCTOR                           */
	/****************************************************************/

	public ConnectionReader(ObjectInputStream in, Vector<Request> inbox) {
		this.in = in;
		this.inbox = inbox;
	}

	/****************************************************************/
	/*                        THREAD RUN                            */
	/****************************************************************/

	@Override
	public void run() {
		try {
			Request m;

			// The cast throws ClassCastException for any object that is not a Request, which lands
			// in the generic catch and stops reading.
			while((m = (Request) in.readObject()) != null) {
				if(m.type != 66)
					Dbg.println("[CLI] ConnectionReader.run(): Read message of type: " + m.type + " (" + m.info + ")");
				inbox.add(m); // Should it be an idea to make a non-blocking add?
			}
		}
		catch(EOFException e) {
			Dbg.println("EOFException!");
		}
		catch(Exception e) {
			Dbg.println("[CLI] ConnectionReader.run():" + e.toString());
			Dbg.println("[CLI] ConnectionReader.run(): ReaderThread error!");
		}
	}
}
