/*
 * List model of DeviceStatus results: a type 9 message carries a Vector of them, which reload
 * stores and announces to each list listener. It holds no model name and no ModelListeners, as it
 * does not extend AbstractModel.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkserver.model.device.DeviceStatus;

public class ResultsListModel implements ListModel,ConnectionListener {
  private final Vector listeners = new Vector();
  private Vector<DeviceStatus> results = new Vector<DeviceStatus>();

  private final ConnectionServices connectionServices;

  public ResultsListModel(ConnectionServices cs) {
    connectionServices = cs;
  }

  public void reload(Vector<DeviceStatus> res) {
    // The given vector is kept by reference, so later changes to it by the caller show through
    // this model.
    results = res;

    // The event spans indexes 0 to size minus 1, so an empty result gives the range 0 to -1.
    for(int i = 0; i < listeners.size(); i++) {
      ((ListDataListener)listeners.elementAt(i)).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() - 1));
    }
  }

  public void addListDataListener(ListDataListener ldl) {
    listeners.add(ldl);
  }

  public Object getElementAt(int index) {
    return results.elementAt(index);
  }

  public int getSize() {
    return results.size();
  }

  public void removeListDataListener(ListDataListener ldl) {
    listeners.remove(ldl);
  }

  public void requestRefreshResults() {
    connectionServices.postCommand(8, "Get result data", "");
  }

  public void newMessage(int msgType, Object data) {
    if(msgType == 9)
      reload((Vector)data);
  }
}
