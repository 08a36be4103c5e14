/*
 * Starts DKServerStandIn on a daemon thread and waits until its port accepts a connection. It then
 * builds one ConnectionServices, registers every model as a connection listener, and starts it.
 * All tests share these static objects, so several checks use lower bounds such as >= 2 or > 0
 * instead of exact counts. Each test sends requests through a model and polls with await until the
 * model shows the reply, since replies arrive on other threads. An extra listener records, for
 * each type 7 message, whether it was delivered on the Swing event thread.
 */
package se.evsavia.cs.dkinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.evsavia.cs.dkinterface.model.DefaultsModel;
import se.evsavia.cs.dkinterface.model.DevicesModel;
import se.evsavia.cs.dkinterface.model.LibraryModel;
import se.evsavia.cs.dkinterface.model.PropertiesModel;
import se.evsavia.cs.dkinterface.model.ResultsListModel;
import se.evsavia.cs.dkinterface.model.StatusModel;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkserver.model.device.DeviceStatus;
import stubs.dkserver.DKServerStandIn;

/**
 * Each screen's job through the client's models and ConnectionServices, as DKApplication joins
 * them, against the stand-in knowledge server on localhost:4444 (the client's fixed address).
 */
class ScreenJobsTest {

  static ConnectionServices cs;
  static DevicesModel devicesModel;
  static PropertiesModel propertiesModel;
  static LibraryModel libraryModel;
  static DefaultsModel defaultsModel;
  static ResultsListModel resultsModel;
  static StatusModel statusModel;
  /**
   * Collects server log lines across calls to serverLogged. The status model hands each line out
   * only once, so the lines are kept here to be searched again in later polls.
   */
  static final List<String> serverLog = new ArrayList<String>();
  /** For each properties reply: was it handed to the models on the Swing event thread? */
  static final List<Boolean> propertiesOnEventThread = new java.util.Vector<Boolean>();

  @BeforeAll
  static void connect() throws Exception {
    // The daemon thread keeps the server from holding the JVM open after the tests. An exception
    // is rethrown unchecked, which ends only this thread, and shows up as await timing out.
    Thread server = new Thread(() -> {
      try {
        DKServerStandIn.main(new String[0]);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    server.setDaemon(true);
    server.start();
    // Opening and closing a probe socket tells when the server is accepting. Until then each
    // attempt fails and await retries.
    await(() -> {
      try (Socket probe = new Socket("localhost", DKServerStandIn.PORT)) {
        return true;
      } catch (Exception e) {
        return false;
      }
    });

    cs = new ConnectionServices();
    // ConnectionServices is a thread; as a daemon it does not hold the JVM open. It is started
    // only after every listener has been added.
    cs.setDaemon(true);
    devicesModel = new DevicesModel(cs);
    propertiesModel = new PropertiesModel(cs);
    libraryModel = new LibraryModel(cs);
    defaultsModel = new DefaultsModel(cs);
    resultsModel = new ResultsListModel(cs);
    statusModel = new StatusModel(cs, libraryModel, devicesModel);
    // Records the delivering thread for type 7 messages only. The list is a Vector because it is
    // written from the delivering thread and read from the test thread.
    cs.addConnectionListener((type, data) -> {
      if (type == 7)
        propertiesOnEventThread.add(javax.swing.SwingUtilities.isEventDispatchThread());
    });
    cs.addConnectionListener(devicesModel);
    cs.addConnectionListener(propertiesModel);
    cs.addConnectionListener(libraryModel);
    cs.addConnectionListener(defaultsModel);
    cs.addConnectionListener(resultsModel);
    cs.addConnectionListener(statusModel);
    cs.start();
  }

  /**
   * Polls every 50 ms for up to 5 seconds, failing with "timed out" once the deadline passes. The
   * condition is checked before each sleep, so a condition that is already true returns at once.
   */
  static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(50);
    }
  }

  /**
   * Moves any new entries from the status model into serverLog, then searches every collected
   * line, so a line fetched in an earlier poll can still match. Only complete lines ending in a
   * newline count.
   */
  static boolean serverLogged(String text) {
    serverLog.addAll(statusModel.getNewServerLogEntries());
    return serverLog.stream().anyMatch(s -> s.contains(text) && s.endsWith("\n"));
  }

  static List<String> elements(javax.swing.ListModel model) {
    List<String> out = new ArrayList<String>();
    for (int i = 0; i < model.getSize(); i++)
      out.add(String.valueOf(model.getElementAt(i)));
    return out;
  }

  static DeviceStatus result(String device) {
    for (int i = 0; i < resultsModel.getSize(); i++) {
      DeviceStatus st = (DeviceStatus) resultsModel.getElementAt(i);
      if (st.getDeviceName().equals(device))
        return st;
    }
    return null;
  }

  /**
   * Compares the first five columns of each defaults row with the given values, so rule needs at
   * least five elements. equals is called on the expected value, so a null cell counts as unequal
   * instead of throwing.
   */
  static boolean hasRule(String... rule) {
    for (int r = 0; r < defaultsModel.getRowCount(); r++) {
      boolean same = true;
      for (int c = 0; c < 5; c++)
        same &= rule[c].equals(defaultsModel.getValueAt(r, c));
      if (same)
        return true;
    }
    return false;
  }

  @Test
  void statusOverviewShowsConnectionCountsAndServerLog() throws Exception {
    await(() -> statusModel.connected());
    // Both updates are requested before waiting, and the await holds until both counts have
    // arrived, in whichever order the replies come.
    devicesModel.requestUpdate();
    libraryModel.requestLibraryUpdate();
    await(() -> statusModel.getNbrDevices() == 2 && statusModel.getNbrLibraries() >= 2);
    await(() -> serverLogged("Get device data"));
  }

  @Test
  void deviceDatabaseListsDevicesThenTheSelectedDevicesProperties() throws Exception {
    devicesModel.requestUpdate();
    await(() -> elements(devicesModel).equals(List.of("printer1", "scanner1")));
    devicesModel.requestPropertiesUpdate(1);
    await(() -> elements(propertiesModel).equals(List.of("name", "dpi")));
    // the lists the screen shows change on the event thread only
    assertEquals(List.of(true), propertiesOnEventThread);
  }

  @Test
  void deviceLibrariesListParsersAddAndDeleteALocation() throws Exception {
    javax.swing.ComboBoxModel parsers = libraryModel.getParserModel();
    libraryModel.requestParsers();
    await(() -> parsers.getSize() == 2);
    assertEquals("XmlParser", parsers.getSelectedItem());

    libraryModel.addNewLocation("/lib/new.xml", "Csv");
    // Adding or deleting is followed by a library update request, and the await reads the list
    // that reply brings back.
    libraryModel.requestLibraryUpdate();
    await(() -> elements(libraryModel).contains("/lib/new.xml | Csv"));
    assertTrue(elements(libraryModel).contains("/lib/devices.xml | Xml"));

    libraryModel.deleteLocation("/lib/new.xml", "Csv");
    libraryModel.requestLibraryUpdate();
    // Requiring a non-empty list means the delete passes only when other locations remain, not
    // when the list was cleared.
    await(() -> !elements(libraryModel).contains("/lib/new.xml | Csv") && libraryModel.getSize() > 0);
  }

  @Test
  void deviceVerificationShowsResultsAndADefaultMendsAFailedDevice() throws Exception {
    resultsModel.requestRefreshResults();
    await(() -> result("scanner1") != null);
    assertEquals(List.of("ip"), result("scanner1").getMissingRequired());
    assertTrue(result("printer1").getMissingRequired().isEmpty());

    // A new Required default for ip on Scanner is expected to remove ip from scanner1's missing
    // list in the next results.
    defaultsModel.newDefault("ip", "Scanner", "<missing>", "10.0.0.9", "Required");
    resultsModel.requestRefreshResults();
    await(() -> result("scanner1").getMissingRequired().isEmpty());

    libraryModel.requestLibraryReload();
    libraryModel.requestRestrictionsRebuild();
    // Reload and rebuild bring back nothing the models show, so the test waits for their command
    // names in the server log instead.
    await(() -> serverLogged("RELOAD_LIB_DATA") && serverLogged("REBUILD_RESTRICTIONS"));
  }

  @Test
  void defaultsManagementShowsAddsAndDeletesRules() throws Exception {
    defaultsModel.requestUpdate();
    await(() -> hasRule("ppm", "Printer", "<missing>", "20", "Required"));
    defaultsModel.newDefault("color", "Printer", "none", "black", "Required");
    defaultsModel.requestUpdate();
    await(() -> hasRule("color", "Printer", "none", "black", "Required"));
    defaultsModel.deleteDefault("color", "Printer", "none", "black", "Required");
    defaultsModel.requestUpdate();
    await(() -> !hasRule("color", "Printer", "none", "black", "Required") && defaultsModel.getRowCount() > 0);
  }
}
