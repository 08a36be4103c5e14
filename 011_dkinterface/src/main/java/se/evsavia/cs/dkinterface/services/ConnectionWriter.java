/*
 * Runs on its own thread, writing queued Request objects from the shared outbox to the object
 * stream in insertion order. When the outbox is empty it sleeps 200 ms and checks again, so a
 * posted request can wait up to that long before it is written.
 */
package se.evsavia.cs.dkinterface.services;

import java.io.ObjectOutputStream;
import java.util.Vector;

import se.evsavia.cs.dkinterface.util.Dbg;
import se.evsavia.cs.dkserver.services.server.command.Request;

public class ConnectionWriter implements Runnable {

	/****************************************************************/
	/*                        MEMBERS                               */
	/****************************************************************/

	private final ObjectOutputStream out;
	private final Vector<Request> outbox;

	/****************************************************************/
	/*                       CONSTRUCTOR                            */
	/****************************************************************/

	public ConnectionWriter(ObjectOutputStream out, Vector<Request> outbox) {
		this.out = out;
		this.outbox = outbox;
	}

	/****************************************************************/
	/*                         THREAD RUN                           */
	/****************************************************************/

	@Override
	public void run() {
		try {

			while(true) {

				if(outbox.size() > 0) { // This polling sucks - try to make a non-blocking add in the reader instead
					Dbg.println("[CLI] ConnectionWriter.run(): Writing message of type: " + outbox.elementAt(0).type + " (" + outbox.elementAt(0).info + ")");
					// In the shown code only this thread removes from the outbox, so the head
					// logged above is the same element removed and written here.
					out.writeObject(outbox.remove(0));
				}
				else {
					try {
						Thread.sleep(200);
					} catch (Exception e1) {
						Dbg.println("[CLI] ConnectionWriter.run():" + e1.toString());
						e1.printStackTrace();
					}
				}
			}
		}
		catch(Exception e)
		{
			// Any write failure ends the loop for good; requests still queued stay in the outbox
			// and are never sent.
			Dbg.println("[CLI] ConnectionWriter.run():" + e.toString());
			Dbg.println("[CLI] ConnectionWriter.run(): WriterThread error!");
		}
	}
}
