package se.evsavia.cs.carsimvisualiser.webstart;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import se.evsavia.cs.carsimanimation3d.Visualizer;
import se.evsavia.cs.carsimcore.auxiliary.AuxiliaryData;
import se.evsavia.cs.carsimvisualiser.communicator.CommunicatorClient;
import se.evsavia.cs.carsimvisualiser.corpus.ADEDocument;
import se.evsavia.cs.carsimvisualiser.corpus.ADEDocumentManager;
import se.evsavia.cs.carsimvisualiser.corpus.CorpusManager;
import se.evsavia.cs.carsimvisualiser.corpus.FileManager;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JOptionPaneAA;

/**
 * Holds the state behind the main window and carries out the actions routed to it by
 * MainWindowEventListener.
 */
public class MainWindowManager {

	/**
	 * Flag for testing the old visualizer.
	 */
	private static final boolean USE_OLD_VISUALIZER = false;
	/**
	 * ADE template name
	 */
	final String TEMPLATE_NAME = "template2.dtd";
	MainWindow gui;
	XMLEventListener xmlListener;
	CommunicatorClient communicator;
	private CorpusManager corpusManager;
	private ADEDocumentManager adeManager;
	private FileManager fileManager;
	/**
	 * True while the XML area shows editable XML. False while it shows read-only HTML, in which
	 * case the XML lives only in currentADE.
	 */
	private boolean isPlainText;
	/**
	 * Mirrors the rows of languageToolSelector, so a selected index can be used to look up a
	 * module name.
	 */
	private Vector languageToolListVector;
	/**
	 * Mirrors the rows of colouringSelector, with "None" at index 0.
	 */
	private Vector colorizationModeVector;
	private ADEDocument currentADE = null;
	/**
	 * Baseline the report text is compared against to decide whether it counts as modified.
	 */
	private String lastSavedReportText = "";
    /**
     * Together with lastProcessedReport, this is the cache colorizeText draws on. Both are cleared
     * together by invalidateCachedData.
     */
    private AuxiliaryData lastAuxiliaryData = null;
    private String lastProcessedReport = null;

	public MainWindowManager(MainWindow mainGUI) {
		gui = mainGUI;
		communicator = new CommunicatorClient();
		init();
	}

	public MainWindowManager(MainWindow mainGUI, String serverHost, int serverPort) {
		gui = mainGUI;
		communicator = new CommunicatorClient(serverHost, serverPort);
		init();
	}

	private void init() {
		Settings.printSettings();
		currentADE = new ADEDocument();
		isPlainText = true;

		xmlListener = new XMLEventListener(gui, this);

		updateLanguageToolSelector();

		fileManager = new FileManager();
		adeManager = new ADEDocumentManager(fileManager);
		corpusManager = new CorpusManager(fileManager);

		// updateCorpusSelector already calls setActiveCorpus, but at this point no files have been
		// loaded yet.
		updateCorpusSelector();
		gui.xmlHTMLRadioButton.setEnabled(true);
		gui.genXMLButton.setEnabled(false);
		gui.reportNewButton.setEnabled(false);
		gui.reportSaveButton.setEnabled(false);
		gui.reportDeleteButton.setEnabled(false);
		gui.xmlNewButton.setEnabled(false);
		gui.xmlSaveButton.setEnabled(false);
		gui.xmlValidateButton.setEnabled(false);
		gui.xmlDeleteButton.setEnabled(false);
		gui.visualiseXMLButton.setEnabled(false);

		loadReportFiles();
		loadXMLFiles();

		// Called again after loading, so the report and XML lists include the files that were just
		// read.
		setActiveCorpus();
	}

	/**
	 * Sets the active corpus based on the users selection in the corpusSelector JComboBox. Ensures that report and xml
	 * lists are updated according to the new selection. Should be called with the actionPerformed method when the user
	 * makes a new selection.
	 */
	public void setActiveCorpus() {
		String activeCorpus = getActiveCorpus();
		currentADE.setCorpus(activeCorpus);
		updateReportList();
		updateXMLList();
	}

	/**
	 * Returns the name of the currently active corpus. The name corresponds to the selected row in the Corpus JComboBox.
	 */
	public String getActiveCorpus() {
		return (String) gui.corpusSelector.getSelectedItem();
	}

	/**
	 * Updates the list of available ANAlyzer modules by contacting the server and immediately re-sending the list to
	 * the view.
	 */
	public void updateLanguageToolSelector() {
        // Since this is a new language tool list, cached AuxiliaryData is obsolete
        invalidateCachedData();
		languageToolListVector = new Vector();
		gui.languageToolSelector.removeAllItems();
		// Replaces the empty vector created above with the server's list.
		languageToolListVector = communicator.getLanguageModules();

		for (int i = 0; i < languageToolListVector.size(); i++) {
			gui.languageToolSelector.addItem((String) languageToolListVector.get(i));
		}

		// Only when there is at least one module is the first one selected and applied. With no
		// module, the flag and colouring selector are not refreshed here.
		if (languageToolListVector.size() > 0) {
			gui.languageToolSelector.setEnabled(true);
			gui.languageToolSelector.setSelectedIndex(0);
			setActiveLanguageTool();
		}
	}

	/**
	 * Sets the active language tool based on the user's selection from a dropdown list and sets the active language
	 * tool flag and updates the color scheme dropdown list.
	 */
	public void setActiveLanguageTool() {
        // Since this is a new language tool, cached AuxiliaryData is obsolete
        invalidateCachedData();
		String languageTool = "";

		try {
			// With no selection the index is -1 and the lookup throws. The selector is then
			// disabled and the tool name stays "", which shows the blank flag.
			languageTool = (String) languageToolListVector.get(gui.languageToolSelector.getSelectedIndex());
			gui.languageToolSelector.setEnabled(true);
		} catch (Exception e) {
			gui.languageToolSelector.setEnabled(false);
		}

		setLanguageToolFlag(languageTool);
		updateColorizationModeSelector();
	}

	/**
	 * Sets the active colorization mode and recolors the report text area.
	 */
	public void setActiveColorizationMode() {
		String mode = "";

		try {
			// This lookup throws when nothing is selected (index -1), and that disables the
			// selector.
			String colorizationMode = (String) colorizationModeVector.get(gui.colouringSelector.getSelectedIndex());
			gui.colouringSelector.setEnabled(true);
			// Only if a report has already been processed is it regenerated, so the auxiliary data
			// matches the new mode.
			if (lastProcessedReport != null) {
				generateXML();
			}
			colorizeText();
		} catch (Exception e) {
			gui.colouringSelector.setEnabled(false);
		}
	}

	/**
	 * Sends a request to a server to update the colorization selector with options from the selected language tool
	 */
	public void updateColorizationModeSelector() {
		gui.colouringSelector.removeAllItems();
		colorizationModeVector = communicator.getColorizationModes(getActiveLanguageTool());
		// "None" is inserted at row 0 so vector indices line up with combo box rows. generateXML
		// turns it into null.
		colorizationModeVector.add(0, "None");
		for (Iterator<String> iterator = colorizationModeVector.iterator(); iterator.hasNext();) {
			gui.colouringSelector.addItem(iterator.next());
		}
		gui.colouringSelector.setEnabled(true);
	}

	/**
	 * Gets the name of the active language tool based on the selected value from the languageToolSelector. The name
	 * corresponds to the selected row in the languageToolSelector JComboBox.
	 */
	public String getActiveLanguageTool() {
		return (String) gui.languageToolSelector.getSelectedItem();
	}

	/**
	 * Gets the name of the active color scheme based on the selected value from the colouringSelector. The name
	 * corresponds to the selected row in the colouringSelector JComboBox.
	 */
	public String getActiveColorizationMode() {
		return (String) gui.colouringSelector.getSelectedItem();
	}

	/**
	 * Initiates the visualisation of the XML.
	 */
	public void visualiseXML() {
		// Validation runs first and also updates the validate and visualise buttons.
		if (validateXML()) {
			String dtdXml = alterPathToDTD(TEMPLATE_NAME, getXMLFromGUI());
			gui.showPopUp("Visualise Accident", "Starting 3D Simulation of accident.");
			Visualizer.visualize(dtdXml);
			gui.hidePopUp();
		}
	}

	/**
	 * Generates the XML from the selected text/accident report. For this, it initiates a request to a server, sending
	 * the text/accident report as a parameter.
	 */
	public void generateXML() {
		String activeCorpus = (String) gui.corpusSelector.getSelectedItem();
		String reportText = getReportTextFromGUI();
		gui.showPopUp("Generate XML", "Waiting for server to process report...");
		String filename = "";

		if (gui.reportList.getSelectedIndex() != -1) {
			filename = (String) gui.reportList.getSelectedValue();
		}

		// Both lookups throw if the tool or colouring selector has no selection (index -1).
		String languageToolName = (String) languageToolListVector.get(gui.languageToolSelector.getSelectedIndex());
		String colorizationMode = (String) colorizationModeVector.get(gui.colouringSelector.getSelectedIndex());
		if (colorizationMode.equals("None")) {
			colorizationMode = null;
		}
		String xml = communicator.generateXML(reportText, languageToolName, colorizationMode);
		String htmlXML = communicator.generateHTML(reportText, languageToolName, colorizationMode);
		// Auxiliary data from these requests is cached for colorizeText.
		lastAuxiliaryData = communicator.getLatestAuxData();
		currentADE = new ADEDocument(activeCorpus, filename, xml, htmlXML);

		if (isPlainText) {
			gui.xmlTextArea.setText(xml);
			gui.xmlTextArea.setCaretPosition(0);
		} else {
			gui.xmlTextArea.setText(htmlXML);
			gui.xmlTextArea.setCaretPosition(0);
		}
		gui.hidePopUp();

		// If this is a new report, auto-save the generated xml.
		if (lastProcessedReport == null) {
			saveXML();
		}

		// Set only after the optional save, so colorizeText sees a filled cache.
		lastProcessedReport = reportText;
		colorizeText();
	}

	/**
	 * Saves the report if it was modified and clears the report editor component.
	 */
	public void clearReportTextArea() {
		// A modified report is saved without asking before it is cleared.
		if (isReportModified()) {
			saveReport();
		}

		gui.reportTextArea.setText("");
		gui.reportTextArea.setCaretPosition(0);
		gui.reportList.clearSelection();
        invalidateCachedData();
	}

	/**
	 * Saves the report depending on whether it is new or old.
	 */
	public void saveReport() {
		String oldFilename = (String) gui.reportList.getSelectedValue();
		String corpus = getActiveCorpus();
		String contents = getReportTextFromGUI();
		
		String newFilename = corpusManager.saveReport(corpus, oldFilename, contents);
		setReportModified(false);
		updateReportList();
		lastSavedReportText = contents;
		// Selecting the saved name fires reportListSelection, which reloads the report and resets
		// the baseline.
		gui.reportList.setSelectedValue(newFilename, true);
	}

	/**
	 * Method for deleting a selected report.
	 */
	public void deleteReport() {
		String corpus = (String) gui.corpusSelector.getSelectedItem();
		String filename = (String) gui.reportList.getSelectedValue();
		corpusManager.deleteReport(corpus, filename);
		gui.reportTextArea.setText("");
		gui.reportAuthorField.setText("Author: ");
		gui.reportDateField.setText("Date: ");
		gui.reportSourceField.setText("Source: ");
		gui.reportList.clearSelection();
		updateReportList();
	}

	/**
	 * Method for updating the list of available reports.
	 */
	public void updateReportList() {
		String corpus = getActiveCorpus();
		gui.reportList.setListData(corpusManager.getSortedList(corpus));
		gui.reportList.clearSelection();
	}

	/**
	 * Method for when a report is selected from the list.
	 */
	public void reportListSelection() {
		if (gui.reportList.getSelectedValue() == null) {
			gui.reportDeleteButton.setEnabled(false);
			gui.reportAuthorField.setText("Author: ");
			gui.reportDateField.setText("Date: ");
			gui.reportSourceField.setText("Source: ");
		} else {
			String corpus = (String) gui.corpusSelector.getSelectedItem();
			String selectedRow = (String) gui.reportList.getSelectedValue();
			gui.reportTextArea.setText(corpusManager.getReportText(corpus, selectedRow));
			gui.reportAuthorField.setText("Author: " + corpusManager.getReportAuthor(corpus, selectedRow));
			gui.reportDateField.setText("Date: " + corpusManager.getReportDate(corpus, selectedRow));
			gui.reportSourceField.setText("Source: " + corpusManager.getReportSource(corpus, selectedRow));
			gui.reportTextArea.setCaretPosition(0);
			setReportModified(false);
			gui.reportDeleteButton.setEnabled(true);
			// The baseline is taken from the text area after loading, so an unedited report
			// compares as equal.
			lastSavedReportText = getReportTextFromGUI();
		}
        invalidateCachedData();
	}

	/**
	 * Called when the report text area is modified.
	 */
	public void reportDocumentModified() {
		// An empty report counts as unmodified and disables generating and clearing.
		if (getReportTextFromGUI().equals("")) {
			setReportModified(false);
			gui.genXMLButton.setEnabled(false);
			gui.reportNewButton.setEnabled(false);
		} else {
			setReportModified(true);
			gui.genXMLButton.setEnabled(true);
			gui.reportNewButton.setEnabled(true);
		}
        invalidateCachedData();
	}

	/**
	 * Updates the list of available xml documents for the active corpus.
	 */
	public void updateXMLList() {
		String activeCorpus = getActiveCorpus();
		gui.xmlList.setListData(adeManager.getSortedList(activeCorpus));
		gui.xmlList.clearSelection();
	}

	/**
	 * Saves the content of the XML textarea to a local file and updates the xml list.
	 */
	public void saveXML() {
		updateCurrentADE();
		currentADE = adeManager.saveXML(currentADE);
		updateXMLList();
		// Selecting the saved name fires xmlListSelection, which reloads the document from
		// adeManager.
		gui.xmlList.setSelectedValue(currentADE.getName(), true);
	}

	/**
	 * Prompts the user for whether he/she wants to save changes in current document, if so it saves changes. Clears the
	 * XMLTextArea.
	 */
	public void clearXMLTextArea() {
		int selection = 0;
		if (isXMLModified()) {
			Object[] options = {"Discard Changes", "Save Document", "Cancel"};
			Object[] message = {"This XML document has not been saved. ", "Would you like to save it now?"};
			String title = "Clear XML Document";
			selection = JOptionPaneAA.showOptionDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[2]);
		}
		// Selection is 0 both when nothing was modified and when the user chose "Discard Changes".
		// Cancel (2) and closing the dialog (-1) leave everything unchanged.
		if (selection == 0) {
			gui.xmlTextArea.setText("");
			gui.xmlList.clearSelection();
			currentADE = new ADEDocument();
		}
		if (selection == 1) {
			saveXML();
			// Checks again after saving; if the text still differs from the saved XML, the prompt
			// appears again.
			clearXMLTextArea();
		}
	}

	/**
	 * Validates the xml document currently shown in the gui.
	 * 
	 * @return a boolean value depending on whether the xml document is valid or not.
	 */
	public boolean validateXML() {
		return isValidXML(getXMLFromGUI());
	}

	/**
	 * Deletes the active xml document
	 */
	public void deleteXML() {
		String corpus = (String) gui.corpusSelector.getSelectedItem();
		String filename = (String) gui.xmlList.getSelectedValue();
		adeManager.deleteXML(corpus, filename);
		gui.xmlTextArea.setText("");
		gui.xmlList.clearSelection();
		currentADE = new ADEDocument();
		updateXMLList();
	}

	/**
	 * Displays the active ade document as HTML if XML document is valid
	 */
	public void displayAsHTML() {
		gui.xmlHTMLRadioButton.setSelected(true);
		if (isPlainText) {
			if (validateXML()) {
				// Edited XML makes any stored HTML stale, so it is cleared to force a fresh
				// conversion.
				if (isXMLModified()) {
					updateCurrentADE();
					currentADE.setHTML("");
				}

				gui.xmlTextArea.setContentType("text/html");
				gui.xmlTextArea.setEditable(false);
				// Must be false before saveXML below, so that updateCurrentADE does not overwrite
				// the XML with the HTML text.
				isPlainText = false;

				if (!currentADE.hasHTML()) {
					gui.showPopUp("Generate HTML", "Waiting for server to return HTML...");
					currentADE.setHTML(communicator.convertXMLtoHTML(currentADE.getXML()));
					gui.xmlTextArea.setText(currentADE.getHTML());
					gui.hidePopUp();
					saveXML();
				} else {
					gui.xmlTextArea.setText(currentADE.getHTML());
				}
				// setContentType installs a new document, so the XML listener is added again.
				xmlListener.addListener();
			} else {
				// Invalid XML keeps the text view and reverts the radio button.
				gui.xmlTextRadioButton.setSelected(true);
			}
		}
	}

	/**
	 * Displays the current ADE document in a plain text format
	 */
	public void displayAsText() {
		gui.xmlTextRadioButton.setSelected(true);
		if (!isPlainText) {
			gui.xmlTextArea.setContentType("text/plain");
			gui.xmlTextArea.setEditable(true);
			gui.xmlTextArea.setText(currentADE.getXML());
			gui.xmlTextArea.setCaretPosition(0);
			isPlainText = true;
			xmlListener.addListener();
		}
	}

	/**
	 * Method for when a xml document is selected from the list.
	 */
	public void xmlListSelection() {
		if (gui.xmlList.getSelectedValue() == null) {
			gui.xmlDeleteButton.setEnabled(false);
		} else {
			gui.xmlDeleteButton.setEnabled(true);
			String corpus = (String) gui.corpusSelector.getSelectedItem();
			String selectedRow = (String) gui.xmlList.getSelectedValue();
			currentADE = new ADEDocument();
			currentADE.setCorpus(corpus);
			currentADE.setName(selectedRow);
			currentADE.setSaved(true);
			currentADE.setXML(adeManager.getXML(corpus, selectedRow));
			currentADE.setValidated(adeManager.isValid(corpus, selectedRow));
			currentADE.setHTML(adeManager.getHTML(corpus, selectedRow));

			if (isPlainText) {
				gui.xmlTextArea.setText(currentADE.getXML());
				gui.xmlTextArea.setCaretPosition(0);
			} else {
				if (currentADE.hasHTML()) {
					gui.xmlTextArea.setText(currentADE.getHTML());
					gui.xmlTextArea.setCaretPosition(0);
				} else {
					// In HTML mode with no stored HTML, the view falls back to text.
					displayAsText();
				}
			}
			updateCurrentADE();
		}

	}

	/**
	 * Called when the xml document text area is modified.
	 */
	public void xmlDocumentModified() {
		if (getXMLFromGUI().equals("")) {
			gui.xmlSaveButton.setEnabled(false);
			gui.xmlNewButton.setEnabled(false);
			gui.xmlValidateButton.setEnabled(false);
		} else {
			gui.xmlSaveButton.setEnabled(true);
			gui.visualiseXMLButton.setEnabled(true);
			gui.xmlNewButton.setEnabled(true);

			// An edit invalidates both the validation result and the cached HTML.
			if (isXMLModified()) {
				currentADE.setValidated(false);
				currentADE.setHTML("");
			}

			if (!currentADE.isValidated()) {
				gui.xmlValidateButton.setEnabled(true);
			}
		}
	}

	/**
	 * Method for managing all settings. This includes the server and the path where everything else is stored.
	 */
	public void manageSettings() {
		SettingsWindow settings = new SettingsWindow(gui, this);
		if (settings.hasServerChanged()) {
			updateLanguageToolSelector();
		}

		if (settings.hasPathChanged()) {
			// Both managers are rebuilt over the same fileManager and all lists are reloaded. The
			// final clear calls may save the report or prompt about the XML.
			corpusManager = new CorpusManager(this.fileManager);
			adeManager = new ADEDocumentManager(this.fileManager);
			updateCorpusSelector();
			loadReportFiles();
			loadXMLFiles();
			updateReportList();
			updateXMLList();
			clearReportTextArea();
			clearXMLTextArea();
		}
	}

	/**
	 * Returns the name of the selected ADE document, or an empty string if none is selected.
	 */
	@SuppressWarnings("unused")
	private String getActiveADEDocument() {
		if (gui.xmlList.isSelectionEmpty()) {
			return new String("");
		} else {
			return (String) gui.xmlList.getSelectedValue();
		}
	}

	/**
	 * Sets the language flag based on the specified string.
	 * 
	 * @param tool The name of the language tool to set the flag for
	 */
	private void setLanguageToolFlag(String tool) {
		// Matching is by substring in this order, so the first language found wins. An empty name
		// gives the blank flag.
		String lowerCaseTool = tool.toLowerCase();
		if (lowerCaseTool.indexOf("swedish") != -1) {
			gui.languageToolFlagLabel.setIcon(gui.flagSwedish);
		} else if (lowerCaseTool.indexOf("english") != -1) {
			gui.languageToolFlagLabel.setIcon(gui.flagEnglish);
		} else if (lowerCaseTool.indexOf("french") != -1) {
			gui.languageToolFlagLabel.setIcon(gui.flagFrench);
		} else if (lowerCaseTool.indexOf("german") != -1) {
			gui.languageToolFlagLabel.setIcon(gui.flagGerman);
		} else if (lowerCaseTool.indexOf("spanish") != -1) {
			gui.languageToolFlagLabel.setIcon(gui.flagSpanish);
		} else {
			gui.languageToolFlagLabel.setIcon(gui.flagBlank);
		}
	}

	/**
	 * gets currently active XML text.
	 */
	private String getXMLFromGUI() {
		// In HTML mode the text area holds HTML, so the XML comes from currentADE.
		if (isPlainText) {
			return gui.xmlTextArea.getText();
		} else {
			return currentADE.getXML();
		}
	}

	/**
	 * gets currently active text/accident report from the gui.
	 */
	private String getReportTextFromGUI() {
		return gui.reportTextArea.getText();
	}

	/**
	 * Checks to determine whether the xml document is an ade document. This is done by checking the xml validity
	 * against a dtd mapping. It indicates its validity by using appropriate icons in the gui.
	 * 
	 * @param xml content of the xml document to be validated
	 * @return boolean value depending on whether the xml document is valid or not.
	 */
	private boolean isValidXML(String xml) {
		boolean valid = false;

		// Empty XML is treated as invalid without calling the validator, but the document state
		// and buttons are still updated.
		if (!xml.equals("")) {
			try {
				String dtdXml = alterPathToDTD(TEMPLATE_NAME, xml);
				valid = adeManager.validateXML(dtdXml);
			} catch (Exception e) {
				System.out.println("Error validating xml. Only " + TEMPLATE_NAME + " is supported.");
				valid = false;
			}
		}

		updateCurrentADE();
		currentADE.setValidated(valid);
		if (valid) {
			gui.xmlValidateButton.setDisabledIcon(gui.parseIcon24Valid);
			// The validate button is disabled either way; its disabled icon shows the result.
			gui.xmlValidateButton.setEnabled(false);
			gui.visualiseXMLButton.setEnabled(true);
		} else {
			gui.xmlValidateButton.setDisabledIcon(gui.parseIcon24Invalid);
			gui.xmlValidateButton.setEnabled(false);
			gui.visualiseXMLButton.setEnabled(false);
		}
		return valid;
	}

	private void updateCorpusSelector() {
		gui.corpusSelector.removeAllItems();
		Vector corpusVector = corpusManager.getCorpusList();
		for (int i = 0; i < corpusVector.size(); i++) {
			gui.corpusSelector.addItem((String) corpusVector.get(i));
		}
		if (gui.corpusSelector.getItemCount() > 1) {
			gui.corpusSelector.setEnabled(true);
		}
		// If no corpus named "Local" is listed, the current selection is kept.
		gui.corpusSelector.setSelectedItem("Local");
		setActiveCorpus();
	}

	/**
	 * The argument is ignored. The save button state depends only on the current text versus
	 * lastSavedReportText.
	 */
	private void setReportModified(@SuppressWarnings("unused") boolean status) {
		if (getReportTextFromGUI().equals(lastSavedReportText)) {
			gui.reportSaveButton.setEnabled(false);
		} else {
			gui.reportSaveButton.setEnabled(true);
		}
	}

	private void loadXMLFiles() {
		Vector corporaList = corpusManager.getCorpusList();
		int adeDocumentsLoaded = 0;
		for (int i = 0; i < corporaList.size(); i++) {
			String corpus = (String) corporaList.get(i);
			// Null or empty corpus names are skipped.
			if (corpus != null && !corpus.equals("")) {
				adeDocumentsLoaded += adeManager.loadADEDocuments(corpus);
			}
		}
		System.out.println(adeDocumentsLoaded + " local .ade files loaded.");
	}

	private void loadReportFiles() {
		Vector corporaList = corpusManager.getCorpusList();
		int reportsLoaded = 0;
		for (int i = 0; i < corporaList.size(); i++) {
			String corpus = (String) corporaList.get(i);
			if (corpus != null && !corpus.equals("")) {
				reportsLoaded += corpusManager.loadANAReportsFromDisk(corpus);
			}
		}
		System.out.println(reportsLoaded + " local .ana files loaded.");
	}

	private void updateCurrentADE() {
		currentADE.setCorpus(getActiveCorpus());
		if (isPlainText) {
			currentADE.setXML(getXMLFromGUI());
		}
	}

	private boolean isXMLModified() {
		boolean modified = true;
		if (isPlainText) {
			if (currentADE.getXML().equals(getXMLFromGUI())) {
				modified = false;
			}
		} else {
			// In HTML mode the area is not editable, so the document never counts as modified.
			modified = false;
		}
		return modified;
	}

	private boolean isReportModified() {
		boolean modified = true;
		if (lastSavedReportText.equals(getReportTextFromGUI())) {
			modified = false;
		}
		return modified;
	}

	/**
	 * Replaces the "file:" reference to the dtd in the xml with the dtd's location on the class path.
	 */
	private String alterPathToDTD(String dtdName, String originalXML) {
		String result = originalXML;
		ClassLoader cl = this.getClass().getClassLoader();
		try {
			// Spaces are encoded so the URI parses, e.g. "my dir/dtd.jar" becomes
			// "my%20dir/dtd.jar".
			String URL = cl.getResource(dtdName).toString().replaceAll(" ", "%20");
			URI uri = new URI(URL);
			// Only the first occurrence is replaced. replaceFirst treats the pattern as a regex,
			// so the "." in the name matches any character.
			result = result.replaceFirst("file:" + dtdName, uri.toString());
		} catch (URISyntaxException e) {
			System.out.print("\u00a7 ERROR - MainWindowManager.alterPathToDTD(String, String) - ");
			System.out.print("Couldn't convert URL to URI. Should not happen. Check for dtd.jar in classpath?\n");
			// A conversion failure ends the program.
			System.exit(0);
		}
		return result;
	}

    /**
     * Method to call the Colorizer.
     */
    private void colorizeText() {
    	// Old highlights are always removed, even when there is nothing new to colour.
    	gui.reportTextArea.getHighlighter().removeAllHighlights();
        if (lastProcessedReport == null || lastAuxiliaryData == null) {
            return;
        }
        String colourModeName = (String) colorizationModeVector.get(gui.colouringSelector.getSelectedIndex());
        Colorizer.colorize(gui.reportTextArea, lastAuxiliaryData, colourModeName);
    }

    /**
     * Invalidates all cached data, setting it to a new state.
     */
    private void invalidateCachedData() {
        // Clearing lastProcessedReport also makes the next generateXML auto-save.
        lastAuxiliaryData = null;
        lastProcessedReport = null;
    }
    
}
