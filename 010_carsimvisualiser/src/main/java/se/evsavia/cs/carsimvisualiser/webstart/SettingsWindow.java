package se.evsavia.cs.carsimvisualiser.webstart;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.JFileChooser;

import se.evsavia.cs.carsimvisualiser.corpus.FileManager;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JButtonAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JOptionPaneAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JTextFieldAA;

/**
 * The settings window, where the user either edits the server settings or
 * selects a new corpus folder.
 */
public class SettingsWindow extends JOptionPaneAA {

	private MainWindow gui;
	private MainWindowManager manager;
	private FileManager fileManager;
	/**
	 * These are set inside the constructor, whose dialogs are modal, so callers read them once
	 * construction has returned.
	 */
	boolean hasServerChanged;
	boolean hasPathChanged;
	
	/**
	 * Default constructor initiates variables and displays the settings dialog.
	 * @param gui The main GUI.
	 * @param manager The main manager.
	 */
	public SettingsWindow(MainWindow gui, MainWindowManager manager) { 
		
		// Initalization.
		this.fileManager = new FileManager();
		this.hasServerChanged = false;
		this.hasPathChanged = false;
		this.gui = gui; 
		this.manager = manager;
				
		// Show dialog.
		Object params[] = new Object[3];
		int selection;
		String message = "Select which preferences to edit. ";
		String title = "Edit Preferences.";
		params[0] = "Server Settings";
		params[1] = "Select Folder";
		params[2] = "Cancel";
		// This returns the index of the chosen label in params, or -1 when the dialog is closed.
		// Cancel and -1 change nothing.
		selection = JOptionPaneAA.showOptionDialog (gui, message, title,
				YES_NO_OPTION, QUESTION_MESSAGE, 
				null, params, params[2]);
		if (selection == 0)
			showServerSettings();
		if (selection == 1)
			selectWorkingPath();
		
	} // Constructor.
	
	/**
	 * Shows a filechooser where the user then selects a new corpus folder.
	 */
	private void selectWorkingPath() {
		
		// This is read before the chooser opens so the end of the method can tell whether a new
		// path was stored.
		String oldPath = Settings.getDirectory();
		String toAppend = "carsimdata";
		
		JFileChooser fileChooser = new JFileChooser(Settings.getDirectory());
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle("Select Directory.");
		int output = fileChooser.showOpenDialog(null);
		
		if (output == JFileChooser.APPROVE_OPTION) {
			
			// Check if the approved directory indeed is a directory.
			File approved = fileChooser.getSelectedFile();
			if (approved.isDirectory()) {
				
				// A folder already named carsimdata is used as it is. Otherwise that subfolder is
				// appended and created, so choosing /home/u/data stores /home/u/data/carsimdata.
				if (approved.getName().equals(toAppend))
					Settings.setDirectory(approved.getPath());
				else {
					String temp = approved.getPath() + File.separator + toAppend;
					Settings.setDirectory(temp);
					File dir = new File(Settings.getDirectory());
					dir.mkdir();
				}
				
				fileManager.createLocalCorpusDirectory();
				
			} // Approved directory.
			
		} // Approved filechooser.
		
		String newPath = Settings.getDirectory();
		// This is a plain string comparison, so cancelling or picking the same path leaves the
		// flag false.
		if (!oldPath.equals(newPath)) {
			hasPathChanged = true;
			System.out.println("Path changed.");
		}
		
	} // selectWorkingPath

	public boolean hasServerChanged() {
		return hasServerChanged;
	}
	
	public boolean hasPathChanged() {
		return hasPathChanged;
	}

	/**
	 * Shows a dialog window where the user inputs the server settings.
	 */
	private void showServerSettings (){

		// Initialization.
		int result;
		String title = "Server Settings";
		JTextFieldAA serverField = new JTextFieldAA();
		JTextFieldAA portField = new JTextFieldAA();
		JButtonAA csButton = new JButtonAA("Select");
		
		// Display current settings as default values.
		serverField.setText(Settings.getServerName());
		portField.setText(Settings.getServerPort()+"");

		// Show dialog box.
		Object message[] = new Object[6];
		message[0] = "Server";
		message[1] = serverField;
		message[2] = "\n";
		message[3] = "Port";
		message[4] = portField;
		message[5] = "\n";
		
		Object[] options = new Object[2];
		options[0] = "OK";
		options[1] = "Cancel";
		result = showOptionDialog(gui, message, title,
				OK_CANCEL_OPTION, PLAIN_MESSAGE, null, options,
		        options[1]);
		
		if (result == 0) {
			
			System.out.println("ok");
			int newPort = 15151;
			String temp = "";
			
			// Check if the entered values are ok.
			try {
				// The port is parsed first, so a non-numeric port aborts before the server name is
				// written and both old values stay.
				newPort = Integer.parseInt(portField.getText());
				Settings.setServerName(serverField.getText());
				Settings.setServerPort(newPort);
				hasServerChanged = true;
				
			}
			catch (Exception e) {
				System.out.println("Error in server settings. Keeping old.");
			}
			
		} // Result = OK
		
	} // showServerSettings
	
	private boolean isServerAvailable(String serverName, int serverPort) {
		
		try {
			// Create socket.
			Socket socket = new Socket(serverName, serverPort);
			// Auto-flush sends the ping line at once, and the reply read below depends on it.
			PrintWriter socketOut = new PrintWriter(socket.getOutputStream(), true);
	        BufferedReader socketIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		
		    // Ping the server and see if there is an answer.
			socketOut.println("###PING###");
			String input = socketIn.readLine();
			// A closed connection gives null here, and the resulting exception ends in the catch
			// and returns false. No timeout is set, so readLine waits for the server.
			if (input.equals("###PONG###")) {
				System.out.println("Server '" + serverName + ":" + serverPort + "' found.");
				return true;
			}
			else 
				return false;

	    } catch (Exception ex) {
			System.out.println("ERROR: Could not connect to server: "+serverName+":"+serverPort+".");
			return false;
	    }

	} // isServerAvailable
	
} // SettingsWindow
