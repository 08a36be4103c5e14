/*
 * List model of property names that the server sends as one semicolon-separated string in a type 7
 * message. Each such message replaces the whole list and sends every list listener a
 * contents-changed event over indexes 0 to size minus 1. requestUpdate asks for the data with
 * command code 5 and an empty payload.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;

public class PropertiesModel extends AbstractModel implements ConnectionListener, ListModel {
  public static final String NAME = "PropertiesModel";
  
  private final ConnectionServices connectionServices;
  private Vector<String> properties = new Vector<String>();
  private final Vector<ListDataListener> listeners = new Vector<ListDataListener>();
  
  public PropertiesModel (ConnectionServices cs) {
    setModelName(NAME);
    connectionServices = cs;
  }
  
  public void requestUpdate() {
    connectionServices.postCommand(5, "Get properties data", "");
  }

  public void newMessage(int msgType, Object data) {
    if(msgType == 7) {
      // For example "a;b" gives two names, while an empty string gives a single empty name.
      String [] property = ((String) data).split(";");
      Vector<String> propv = new Vector<String>();
      for(int i = 0; i < property.length; i++)
        propv.add(property[i]);
      
      // Listeners are told only after the new vector is in place, so getSize in the event reflects
      // it.
      properties = propv;
      
      for(int i=0; i<listeners.size(); i++)
        listeners.elementAt(i).contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize()-1));
    }
  }

  public void addListDataListener(ListDataListener ldl) {
    listeners.add(ldl);
  }

  public Object getElementAt(int index) {
    return properties.elementAt(index);
  }

  public int getSize() {
    return properties.size();
  }

  public void removeListDataListener(ListDataListener ldl) {
    listeners.remove(ldl);
  }
}
