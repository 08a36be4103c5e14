package se.evsavia.cs.carsimvisualiser.webstart;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Responsible for listening to modifications of the main XML file and will
 * update the manager accordingly.
 */
public class XMLEventListener implements DocumentListener {
	
	MainWindow gui; 
	MainWindowManager manager;
	
	public XMLEventListener(MainWindow gui, MainWindowManager manager) {
		this.gui = gui;
		this.manager = manager;
		addListener();
	}
	
	public void addListener() {
		// Removing first lets addListener be called again without registering twice and reporting
		// each edit twice.
		gui.xmlTextArea.getDocument().removeDocumentListener(this);
		gui.xmlTextArea.getDocument().addDocumentListener(this);
	}
	
	/**
	 * Handled the same way as a removal.
	 */
	public void insertUpdate(DocumentEvent e) {
		removeUpdate(e);
	}
	
	/** Document has been altered */
	public void removeUpdate(DocumentEvent e) {
		// Check what has been changed.
		final Document doc = gui.xmlTextArea.getDocument();
		// Events from a document that is no longer the one in xmlTextArea are ignored.
		if (e.getDocument() == doc) {
			manager.xmlDocumentModified();
		}
	}
	
	public void changedUpdate(DocumentEvent e) {

	}

} // XMLEventListener
