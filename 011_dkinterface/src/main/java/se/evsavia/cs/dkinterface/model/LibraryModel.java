/*
 * List model of library locations, plus a nested combo-box model of parser names, both filled from
 * server messages. Commands to add or delete a location, reload, rebuild, or ask for locations or
 * parsers go out through ConnectionServices. A type 3 message replaces the location list and
 * notifies list listeners; a type 22 message hands the parser names to the ParserModel.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkinterface.util.Dbg;

public class LibraryModel extends AbstractModel
    implements
        ConnectionListener,
        ListModel {
  public static final String NAME = "LibraryModel";

  private final ConnectionServices connectionServices;
  private ParserModel parserModel;

  Vector<ListDataListener> listeners = new Vector<ListDataListener>();
  Vector<Object> libraries = new Vector<Object>();

  public LibraryModel(ConnectionServices cs) {
    connectionServices = cs;
    parserModel = new ParserModel();
  }

  public ParserModel getParserModel() {
    return parserModel;
  }

  public void addNewLocation(String loc, String parser) {
    // The payload wraps the fields in bracketed tags, e.g. loc "/lib" and parser "p" give
    // "[NEW_LOC]/lib[PARSER]p[END]"; deleteLocation builds the same shape with a [DEL_LOC] tag.
    connectionServices.postCommand(0, "NEW_LOC",
        "[NEW_LOC]" + loc + "[PARSER]" + parser + "[END]");
  }

  public void deleteLocation(String loc, String parser) {
    connectionServices.postCommand(18, "DEL_LOC",
        "[DEL_LOC]" + loc + "[PARSER]" + parser + "[END]");
  }

  public void requestLibraryUpdate() {
    connectionServices.postCommand(1, "GET_LOCATIONS",
        "GET_LOCATIONS");
  }

  public void requestLibraryReload() {
    connectionServices.postCommand(2,
        "RELOAD_LIB_DATA", "RELOAD_LIB_DATA");
  }

  public void requestRestrictionsRebuild() {
    connectionServices.postCommand(17,
	   "REBUILD_RESTRICTIONS", "REBUILD_RESTRICTIONS");
  }

  public void requestParsers() {
    connectionServices.postCommand(20, "GET_PARSERS",
        "GET_PARSERS");
  }

  public void addListDataListener(ListDataListener ldl) {
    listeners.add(ldl);
  }

  public Object getElementAt(int index) {
    return libraries.elementAt(index);
  }

  public int getSize() {
    return libraries.size();
  }

  public void removeListDataListener(ListDataListener ldl) {
    listeners.remove(ldl);
  }

  public void newMessage(int msgType, Object data) {
    if (msgType == 3) {
      // The first six characters are dropped before splitting, e.g. "ABCDEFx;y" yields "x" and
      // "y"; a payload shorter than six characters makes substring throw.
      String[] libs = ((String) data).substring(6).split(";");

      libraries = new Vector<Object>();
      for (int i = 0; i < libs.length; i++) {
        libraries.add(libs[i]);
        // Each location is also written to the Dbg log.
        Dbg.println(libs[i]);
      }

      for (int i = 0; i < listeners.size(); i++) {
        listeners.elementAt(i).contentsChanged(
            new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() -
                1));
      }
    } else if (msgType == 22) {
      // The names are split on semicolons, and the parser model then selects the first one.
      parserModel.setParsers(((String) data).split(";"));
    }
  }

  /**
   * Combo-box model of parser names; selected starts as an empty string and parsers as null, which
   * getSize reports as zero.
   */
  class ParserModel implements ComboBoxModel {
    Vector<ListDataListener> listeners = new Vector<ListDataListener>();

    String[] parsers = null;
    String selected = "";

    public ParserModel() {}

    public void setParsers(String[] list) {
      parsers = list;
      // With no parsers the previous selection is kept; otherwise the first parser is selected, so
      // listeners get one event from setSelectedItem and another after it.
      if (getSize() > 0) {
        setSelectedItem(getElementAt(0));
      }
      fireChanged();
    }

    public Object getSelectedItem() {
      return selected;
    }

    public void setSelectedItem(Object anItem) {
      selected = (String) anItem;
      fireChanged();
    }

    public void addListDataListener(ListDataListener l) {
      listeners.add(l);
    }

    public Object getElementAt(int index) {
      // The index must be below getSize; before setParsers runs, parsers is null.
      return parsers[index];
    }

    public int getSize() {
      return parsers == null ? 0 : parsers.length;
    }

    public void removeListDataListener(ListDataListener l) {
      listeners.remove(l);
    }

    private void fireChanged() {
      for (int i = 0; i < listeners.size(); i++) {
        listeners.elementAt(i).contentsChanged(
            new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize() -
                1));
      }
    }
  }
}
