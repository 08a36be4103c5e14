/*
 * Startup entry that builds one shared ConnectionServices, hands it to every model, builds the
 * views over those models, and lets a MainController place the views on a Screen and show it.
 * Every model is registered as a connection listener so server messages reach it, and the status
 * view also listens to the status model and to the Dbg log.
 */
package se.evsavia.cs.dkinterface;

import se.evsavia.cs.dkinterface.control.MainController;
import se.evsavia.cs.dkinterface.model.DefaultsModel;
import se.evsavia.cs.dkinterface.model.DevicesModel;
import se.evsavia.cs.dkinterface.model.LibraryModel;
import se.evsavia.cs.dkinterface.model.PropertiesModel;
import se.evsavia.cs.dkinterface.model.ResultsListModel;
import se.evsavia.cs.dkinterface.model.StatusModel;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkinterface.util.Dbg;
import se.evsavia.cs.dkinterface.view.DefaultsManagementView;
import se.evsavia.cs.dkinterface.view.DeviceDatabaseView;
import se.evsavia.cs.dkinterface.view.DeviceVerificationView;
import se.evsavia.cs.dkinterface.view.LibraryManagementView;
import se.evsavia.cs.dkinterface.view.StatusView;
import se.evsavia.cs.dkinterface.view.base.Screen;
import se.evsavia.cs.dkinterface.view.base.listview.ListView;

public class DKApplication {
  public static void main (String []args) {
    
    // Create main screen
    Screen screen = new Screen(new ListView());
    
    // Services...
    ConnectionServices cs = new ConnectionServices();
    // The connection is started before any model exists or any connection listener is registered.
    cs.start();
    
    // Models...
    DevicesModel devicesModel = new DevicesModel(cs);
    PropertiesModel propertiesModel = new PropertiesModel(cs);
    LibraryModel libraryModel = new LibraryModel(cs);
    DefaultsModel defaultsModel = new DefaultsModel(cs);
    ResultsListModel resultsListModel = new ResultsListModel(cs);
    // Built after the library and devices models because it reads their sizes for its counts.
    StatusModel statusModel = new StatusModel(cs,libraryModel,devicesModel);
    
    // Views...
    StatusView statusView = new StatusView(statusModel);
    DeviceDatabaseView deviceDatabaseView = new DeviceDatabaseView(devicesModel,propertiesModel);
    DeviceVerificationView deviceVerificationView = new DeviceVerificationView(resultsListModel,defaultsModel,libraryModel);
    DefaultsManagementView defaultsManagementView = new DefaultsManagementView(defaultsModel);
    LibraryManagementView libraryManagementView = new LibraryManagementView(libraryModel);
    
    // Register listeners...
    cs.addConnectionListener(devicesModel);
    cs.addConnectionListener(propertiesModel);
    cs.addConnectionListener(libraryModel);
    cs.addConnectionListener(defaultsModel);
    cs.addConnectionListener(resultsListModel);
    cs.addConnectionListener(statusModel);
    
    // Only the status model gets a model listener here; the other models reach their views only
    // through the view constructors.
    statusModel.addModelListener(statusView);
    
    Dbg.addLogListener(statusView);
    
    // Controller stuff...
    MainController controller = new MainController(screen);
    controller.addView(statusView);
    controller.addView(deviceDatabaseView);
    controller.addView(libraryManagementView);
    controller.addView(deviceVerificationView);
    controller.addView(defaultsManagementView);
    // Every view is added before start, since start looks one up by name to activate it.
    controller.start();
    
    
  }
}
