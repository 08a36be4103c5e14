package se.evsavia.cs.carsimvisualiser.webstart;

/**
 * Class used to initiate the application.
 */
public class CarSim {

	/**
	 * Starts the application.
	 * 
	 * @param args command line arguments: [host [port]] 
	 */
	public static void main(String[] args) {
        MainWindow mainWin = new MainWindow();
        
        MainWindowManager manager = null;
        
        // Also catches failures thrown by the MainWindowManager constructor.
        try {
        	// Trying to interpret input parameters
        	if (args.length == 1) {
        		// Then host set but not the port number 
        		String address = args[0];
        		// With only a host, port 15151 is used.
        		manager = new MainWindowManager(mainWin,address,15151);
        	} else if (args.length == 2) {
        		// Then host and port number set
        		String address = args[0];
        		// A non-numeric port throws here and falls through to the defaults.
        		int port = Integer.parseInt(args[1]);
        		manager = new MainWindowManager(mainWin,address,port);
        	}
        } catch (Exception e) {
        	System.out.println("Problem with input parameters. Using default values.");
        }
        
        // If no usable parameters were given
        if (manager == null)
        	manager = new MainWindowManager(mainWin);
 
        new MainWindowEventListener(mainWin,manager);
 
        mainWin.show();
    }
}
