/*
 * Gathers status for a view: library and device counts read from the other two models, the
 * connection state, and server log lines from type 66 messages, each of which fires a model
 * change.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;

public class StatusModel extends AbstractModel implements ConnectionListener {
  private final ConnectionServices connectionServices;
  private final Vector<String> serverLogEntries;
  private final LibraryModel libraryModel;
  private final DevicesModel devicesModel;

  public StatusModel(ConnectionServices cs, LibraryModel lm, DevicesModel dm) {
    this.connectionServices = cs;
    this.devicesModel = dm;
    this.libraryModel = lm;

    serverLogEntries = new Vector<String>();
  }

  public int getNbrLibraries() {
    return libraryModel.getSize();
  }

  public int getNbrDevices() {
    return devicesModel.getSize();
  }

  public boolean connected() {
    return connectionServices.connected();
  }

  /**
   * Returns a copy of the pending log lines and empties the buffer; because it is synchronized
   * with newMessage, no line can be added between the copy and the clear and then lost.
   */
  public synchronized Vector<String> getNewServerLogEntries() {
    Vector<String> nv = new Vector<String>();
    for(String s : serverLogEntries) {
      nv.add(s);
    }

    serverLogEntries.setSize(0);
    return nv;
  }

  public synchronized void newMessage(int msgType, Object data) {
    if(msgType == 66) {
      serverLogEntries.add((String)data);
      fireModelChanged();
    }
  }
}
