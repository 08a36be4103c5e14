/*
 * Routes Swing events from the main window's buttons, combo boxes, lists and report text document
 * to the matching MainWindowManager method. The constructor registers this single object with each
 * of those components, and each handler compares the event source by reference against the gui
 * fields to choose the call. List selections are passed on only after they settle, and any
 * insertion or removal in the report text is reported as a modification.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainWindowEventListener implements ActionListener, ListSelectionListener, DocumentListener {

	MainWindow gui;
	MainWindowManager manager;

	/**
	 * The gui components must already exist when this runs, because registration reads them
	 * immediately.
	 */
	public MainWindowEventListener(MainWindow gui, MainWindowManager manager) {
		this.gui = gui;
		this.manager = manager;
		addListenersToGUIComponents();
	}

	/**
	 * Adds appropriate event listeners to the necessary GUI objects.
	 */
	private void addListenersToGUIComponents() {
		// Each component is registered exactly once here; a second registration would deliver
		// every event to the manager twice.
		gui.visualiseXMLButton.addActionListener(this);
		gui.generateXMLButton.addActionListener(this);
		gui.genXMLButton.addActionListener(this);
		gui.settingsButton.addActionListener(this);
		gui.reportSaveButton.addActionListener(this);
		gui.reportNewButton.addActionListener(this);
		gui.reportDeleteButton.addActionListener(this);
		gui.xmlSaveButton.addActionListener(this);
		gui.xmlValidateButton.addActionListener(this);
		gui.xmlNewButton.addActionListener(this);
		gui.xmlDeleteButton.addActionListener(this);
		gui.xmlTextRadioButton.addActionListener(this);
		gui.xmlHTMLRadioButton.addActionListener(this);
		// The listener is attached to the Document the text area holds right now, so edits to a
		// Document set on it later would not reach this class.
		gui.reportTextArea.getDocument().addDocumentListener(this);
		gui.reportList.addListSelectionListener(this);
		gui.xmlList.addListSelectionListener(this);
		gui.corpusSelector.addActionListener(this);
		gui.languageToolSelector.addActionListener(this);
		gui.colouringSelector.addActionListener(this);
		gui.languageToolReloadButton.addActionListener(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();
		// While the user drags a selection, events arrive with the adjusting flag set; skipping
		// them calls the manager once per final selection.
		if (!e.getValueIsAdjusting()) {
			if (source == gui.reportList) {
				manager.reportListSelection();
			} else if (source == gui.xmlList) {
				manager.xmlListSelection();
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Sources are matched by identity; both generateXMLButton and genXMLButton lead to the
		// same generateXML call.
		if (source == gui.visualiseXMLButton) {
			manager.visualiseXML();
		} else if (source == gui.generateXMLButton) {
			manager.generateXML();
		} else if (source == gui.genXMLButton) {
			manager.generateXML();
		} else if (source == gui.settingsButton) {
			manager.manageSettings();
		} else if (source == gui.reportSaveButton) {
			manager.saveReport();
		} else if (source == gui.reportNewButton) {
			manager.clearReportTextArea();
		} else if (source == gui.reportDeleteButton) {
			manager.deleteReport();
		} else if (source == gui.xmlSaveButton) {
			manager.saveXML();
		} else if (source == gui.xmlValidateButton) {
			manager.validateXML();
		} else if (source == gui.xmlNewButton) {
			manager.clearXMLTextArea();
		} else if (source == gui.xmlDeleteButton) {
			manager.deleteXML();
		} else if (source == gui.xmlHTMLRadioButton) {
			manager.displayAsHTML();
		} else if (source == gui.xmlTextRadioButton) {
			manager.displayAsText();
		} else if (source == gui.corpusSelector) {
			manager.setActiveCorpus();
		} else if (source == gui.languageToolSelector) {
			manager.setActiveLanguageTool();
		} else if (source == gui.colouringSelector) {
			manager.setActiveColorizationMode();
		} else if (source == gui.languageToolReloadButton) {
			manager.updateLanguageToolSelector();
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Insertions and removals are handled identically, so the logic lives in removeUpdate
		// only.
		removeUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (e.getDocument() == gui.reportTextArea.getDocument()) {
			manager.reportDocumentModified();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Plain text components do not fire these events
	}
}
