/*
 * Feeds each client model messages directly through newMessage, with type codes and payloads
 * shaped like server replies. It then checks the resulting list, combo or table contents and the
 * events fired. No connection is started: the ConnectionServices is only passed to the
 * constructors. The cases show which message types each model takes and which it ignores; for
 * example, the devices model takes type 6 but not type 7.
 */
package se.evsavia.cs.dkinterface.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkserver.model.database.DefaultsData;
import se.evsavia.cs.dkserver.model.device.DeviceStatus;

/** How each model takes the replies the server sends (no connection needed). */
class ModelRepliesTest {

  final ConnectionServices cs = new ConnectionServices();

  /** Records the last ListDataEvent. */
  static class Events implements ListDataListener {
    /**
     * Only the most recent event is kept, so a test can check the type or range of the last change
     * a model fired.
     */
    ListDataEvent last;
    public void intervalAdded(ListDataEvent e) { last = e; }
    public void intervalRemoved(ListDataEvent e) { last = e; }
    public void contentsChanged(ListDataEvent e) { last = e; }
  }

  static List<Object> elements(javax.swing.ListModel model) {
    List<Object> out = new ArrayList<Object>();
    for (int i = 0; i < model.getSize(); i++)
      out.add(model.getElementAt(i));
    return out;
  }

  @Test
  void libraryModelSkipsTheTagSplitsLocationsAndTakesParsers() {
    LibraryModel lm = new LibraryModel(cs);
    Events events = new Events();
    lm.addListDataListener(events);
    // The [LOCS] tag is dropped and the rest is split at semicolons into two entries, so the last
    // event's interval ends at index 1.
    lm.newMessage(3, "[LOCS]/lib/a | Xml;/lib/b | Csv");
    assertEquals(List.of("/lib/a | Xml", "/lib/b | Csv"), elements(lm));
    assertEquals(1, events.last.getIndex1());

    // The library model ignores a type 6 message: its size stays at the two locations.
    lm.newMessage(6, "dev1;dev2");
    assertEquals(2, lm.getSize());

    // The parser list fills the combo model, and its first entry becomes the selection.
    lm.newMessage(22, "XmlParser;CsvParser");
    assertEquals(List.of("XmlParser", "CsvParser"), elements(lm.getParserModel()));
    assertEquals("XmlParser", lm.getParserModel().getSelectedItem());
  }

  @Test
  void devicesAndPropertiesEachTakeOnlyTheirOwnReply() {
    DevicesModel dm = new DevicesModel(cs);
    PropertiesModel pm = new PropertiesModel(cs);
    Events events = new Events();
    dm.addListDataListener(events);
    // Each model is sent both types; devices keep only the type 6 list and properties only the
    // type 7 list. The last event from devices reports changed contents, not added ones.
    dm.newMessage(6, "printer1;scanner1");
    pm.newMessage(6, "printer1;scanner1");
    dm.newMessage(7, "name;dpi");
    pm.newMessage(7, "name;dpi");
    assertEquals(List.of("printer1", "scanner1"), elements(dm));
    assertEquals(List.of("name", "dpi"), elements(pm));
    assertEquals(ListDataEvent.CONTENTS_CHANGED, events.last.getType());
  }

  @Test
  void resultsAndDefaultsReplacedByTheirReplies() {
    ResultsListModel rm = new ResultsListModel(cs);
    Vector<DeviceStatus> results = new Vector<DeviceStatus>();
    results.add(new DeviceStatus("scanner1", "Scanner"));
    // The element held is the very object that was sent, not a copy.
    rm.newMessage(9, results);
    assertSame(results.get(0), rm.getElementAt(0));

    DefaultsModel dm = new DefaultsModel(cs);
    List<Integer> changed = new ArrayList<Integer>();
    dm.addTableModelListener(e -> changed.add(e.getFirstRow()));
    DefaultsData dd = new DefaultsData();
    // Each row has the five columns property, scope, value, new value and reason; column 3, the
    // new value, reports String as its class.
    dd.defaults = new Object[][] {{"ppm", "Printer", "<missing>", "20", "Required"}, {"ip", "Scanner", "<missing>", "1", "Required"}};
    dm.newMessage(11, dd);
    assertEquals(2, dm.getRowCount());
    assertEquals("ip", dm.getValueAt(1, 0));
    assertEquals(String.class, dm.getColumnClass(3));
    // Loading the whole table fires a single table event, not one per row.
    assertEquals(1, changed.size());
  }

  @Test
  void statusModelBuffersServerLinesUntilRead() {
    StatusModel sm = new StatusModel(cs, new LibraryModel(cs), new DevicesModel(cs));
    List<AbstractModel> fired = new ArrayList<AbstractModel>();
    sm.addModelListener(fired::add);
    // Each type 66 line is buffered and fires the model listener once. The type 3 message in
    // between adds no line, so the count stays at two.
    sm.newMessage(66, "[SRV] one\n");
    sm.newMessage(3, "[LOCS]x");
    sm.newMessage(66, "[SRV] two\n");
    assertEquals(2, fired.size());
    assertEquals(List.of("[SRV] one\n", "[SRV] two\n"), sm.getNewServerLogEntries());
    // Reading empties the buffer, so a second call right after returns nothing.
    assertTrue(sm.getNewServerLogEntries().isEmpty());
  }
}
