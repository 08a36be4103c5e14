/*
 * List model of device names that the server sends as one semicolon-separated string in a type 6
 * message. Each such message replaces the whole list and sends every list listener a
 * contents-changed event covering indexes 0 to size minus 1.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;

public class DevicesModel extends AbstractModel
    implements
        ConnectionListener,
        ListModel {
  public static final String NAME = "DevicesModel";

  private final ConnectionServices connectionServices;

  private Vector<String> devices = new Vector<String>();
  private final Vector<ListDataListener> listeners = new Vector<ListDataListener>();

  public DevicesModel(ConnectionServices cs) {
    setModelName(NAME);
    connectionServices = cs;
  }

  public void requestUpdate() {
    connectionServices.postCommand(4,
        "Get device data", "");
  }

  public void requestPropertiesUpdate(int selected) {
    // The argument is an index into the current list; an index outside it makes Vector.elementAt
    // throw.
    connectionServices.postCommand(5,
        "Get device propeties data", devices.elementAt(selected));
  }

  public void newMessage(int msgType, Object data) {
    if (msgType == 6) {
      // For example "d1;d2;d3" gives three names; an empty string gives one empty name, and split
      // drops trailing empty parts.
      String[] elements = ((String) data).split(";");
      Vector<String> dev = new Vector<String>();
      for (int i = 0; i < elements.length; i++) {
        dev.add(elements[i]);
      }

      // The old vector is replaced rather than cleared, and the event below reads the new size.
      devices = dev;
      for (int i = 0; i < listeners.size(); i++) {
        listeners.elementAt(i).contentsChanged(
            new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() -
                1));
      }
    }
  }

  public void addListDataListener(ListDataListener ldl) {
    listeners.add(ldl);
  }

  public Object getElementAt(int index) {
    return devices.elementAt(index);
  }

  public int getSize() {
    return devices.size();
  }

  public void removeListDataListener(ListDataListener ldl) {
    listeners.remove(ldl);
  }

}
