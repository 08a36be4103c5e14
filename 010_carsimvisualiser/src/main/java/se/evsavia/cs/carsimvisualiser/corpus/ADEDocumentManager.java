package se.evsavia.cs.carsimvisualiser.corpus;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;

import se.evsavia.cs.carsimvisualiser.webstart.antialias.JOptionPaneAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JTextFieldAA;

/**
 * This keeps ADE documents in memory, identified by corpus and name, and writes them to disk
 * through FileManager. exists, remove and the getters compare both keys case-sensitively. getList
 * and loadADEDocuments compare the corpus ignoring case.
 */
public class ADEDocumentManager {
  //-- Variabler.
  private Vector adeDocuments = new Vector();
  private Vector anaDocuments = new Vector();
  private FileManager fileManager;
  private FormalismChecker validator;

  /**
   * Creates an augemented document manger that handles objects of the type ADEDocument.
   */
  public ADEDocumentManager() {
    this.fileManager = new FileManager();
    this.validator = new FormalismChecker();
  }

  /**
   * Creates an augemented document manger that uses an already existing file manager.
   * @param fm The generic FileManager to be used.
   */
  public ADEDocumentManager(FileManager fm) {
    this.fileManager = fm;
    this.validator = new FormalismChecker();
  }

  public boolean validateXML(String xmlData) {
    return validator.parse(xmlData);
  }

  /**
   * Saves a XML document into memory by adding it to the adeDocuments vector,
   * and to disk through the file manager.
   */
  public ADEDocument saveXML(ADEDocument toSave) {
    String fileName = toSave.getName();
    String corpusName = toSave.getCorpus();
    String xml = toSave.getXML();
    String html = toSave.getHTML();
    // The status values are -1 for a new name, then the dialog indices 0 Overwrite, 1 Save As New
    // and 2 Cancel. An empty name keeps status 1 and goes straight to saveXMLAsNew.
    int status = 1;

    if (!fileName.equals("")) {
      // Saves the file if it's unique.
      if (exists(corpusName, fileName)) {
        // Shows a dialog box with options.
        Object[] message = {"An XML document called '" + fileName + "' already exists. Overwrite?"};
        String title = "Save XML Document.";
        Object[] options = {"Overwrite", "Save As New", "Cancel"};
        // The returned value is used as an index into options, and Cancel is the default.
        status = JOptionPaneAA.showOptionDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[2]);
        if (status == JOptionPane.CLOSED_OPTION) status = 2;
      } else {
        // A file with the same name does not exist.
        status = -1;
      }
    }

    // Decide on what to do with the current ADE Document.
    if (status == -1) {
      // Save the file for the first time.
      add(toSave);
      fileManager.saveXMLFile(corpusName, fileName, xml, html);
    }

    if (status == 0) {
      // Overwrite the document
      remove(corpusName, fileName);
      add(toSave);
      fileManager.saveXMLFile(corpusName, fileName, xml, html);
    }

    if (status == 1) {
      // The user wants to save the file as new, so display an input dialog box.
      toSave = saveXMLAsNew(toSave);
    }

    return toSave;
  } // end saveXML

  /** Saves an already saved file with a new name. A dialog box is shown with a default name generated
   *  by a counter.
   * @return
   */
  private ADEDocument saveXMLAsNew(ADEDocument toSave) {
    String corpusName = toSave.getCorpus();
    String xml = toSave.getXML();
    String html = toSave.getHTML();
    // The default is the first unused "new.N" counting from 0, e.g. with new.0 and new.1 present
    // it is "new.2".
    int counter = 0;
    String defaultName = "new.";
    while (exists(corpusName, defaultName + counter)) {
      counter++;
    }
    defaultName = defaultName + counter;

    JTextFieldAA textField = new JTextFieldAA();
    textField.setText(defaultName);

    Object[] message = {"Save XML Document as : ", textField};
    String title = "Save XML Document As..";
    Object[] options = {"Save", "Cancel"};
    if (JOptionPaneAA.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]) == 0) {
      String newName = textField.getText();

      // Set the new name of the ADE Document.
      toSave.setName(newName);

      // An existing name sends the document back through saveXML, which shows the overwrite dialog
      // again. An empty name skips this check and is saved under "".
      if (!newName.equals("") && exists(corpusName, newName)) {
        // Check if the file exist and call saveAs again.
        saveXML(toSave);
      } else {
        // Save the renamed ADE Document.
        remove(corpusName, newName);
        add(toSave);
        fileManager.saveXMLFile(corpusName, newName, xml, html);
      }
    }

    return toSave;
  }

  /**
   * This returns -1 only when the file manager fails to delete the file. Cancelling and a
   * successful delete both return 0. The in-memory copy is removed only after the disk delete
   * succeeds.
   */
  public int deleteXML(String corpusName, String oldName) {
    int status = 1;
    Object[] message = {"Delete XML Document '" + oldName + "'?"};
    String title = "Delete XML Document '" + oldName + "'.";
    Object[] options = {"Delete", "Cancel"};
    if (JOptionPaneAA.showOptionDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == 0) {
      if(!fileManager.deleteXMLFile(corpusName, oldName)) {
        System.out.println("could not delete file '" + corpusName + "/" + oldName + "'.");
	return -1;
      } else {
	remove(corpusName, oldName);
      }
    }
    return 0;
  }

  /**
   * Returns the XML code for for one ADE Document.
   * @param corpusName
   * @param adeDocumentName
   * @return
   */
  public String getXML(String corpusName, String adeDocumentName) {
    ADEDocument out = null;
    for (int i=0; i<adeDocuments.size(); i++) {
      out = (ADEDocument)adeDocuments.get(i);
      if ( (out.getCorpus().equals(corpusName)) && (out.getName().equals(adeDocumentName))) {
        return out.getXML();
      }
    }

    // A placeholder text is returned instead of null for an unknown document.
    return new String("(ADE Document not found.)");
  }

  /**
   * Returns the stored HTML code for one ADE Document.
   * @param corpusName
   * @param adeDocumentName
   * @return
   */
  public String getHTML(String corpusName, String adeDocumentName) {
    ADEDocument doc = null;
    for (int i=0; i<adeDocuments.size(); i++) {
      doc = (ADEDocument)adeDocuments.get(i);
      if ( (doc.getCorpus().equals(corpusName) ) && (doc.getName().equals(adeDocumentName))) {
        return doc.getHTML();
      }
    }

    return new String("(ADE Document not found.)");
  }

  /**
   * Removes an XML document with the specified name from memory.
   * @param corpusName
   * @param adeDocumentName
   */
  public void remove(String corpusName, String adeDocumentName) {
    ADEDocument doc;
    // Only the first match is removed. add() keeps at most one document per corpus and name, so
    // that is enough.
    for(int i=0;i< adeDocuments.size();i++){
      doc = (ADEDocument)adeDocuments.get(i);
      if ( (doc.getCorpus().equals(corpusName)) && (doc.getName().equals(adeDocumentName))) {
        adeDocuments.remove(i);
        return;
      }
    }
  } // end remove(String)

  /**
   * Adds an ADE Document to the collection in memory. If the name is unique, the document
   * will be added. Otherwise, if another document with the same name exist, it will be
   * overwritten.
   * @param doc The document to be added.
   */
  public void add(ADEDocument doc) {
    if (exists(doc.getCorpus(), doc.getName())) {
      remove(doc.getCorpus(), doc.getName());
    }
    adeDocuments.add(doc);
  }

  /**
   * Loads all files from a corpus.
   * @param corpusName
   * @return
   */
  public int loadADEDocuments(String corpusName) {
    // Make sure that the corpus has an empty list.
    for(int i=0;i<adeDocuments.size();i++){
      // The corpus comparison ignores case here. The i-- compensates for the shift after removal
      // so that the next element is not skipped.
      if(((ADEDocument)adeDocuments.get(i)).getCorpus().equalsIgnoreCase(corpusName)) {
        adeDocuments.remove(i);
        i--;
      }
    }

    // The result is three parallel vectors of names, XML and HTML, indexed alike. The count is
    // taken from the names vector, and loaded documents start unsaved and not validated.
    Vector retrieved[] = fileManager.loadXMLFilesFromDisk(corpusName);

    String name, xml, html;
    for (int i=0; i<retrieved[0].size(); i++) {
      name = (String)retrieved[0].get(i);
      xml = (String)retrieved[1].get(i);
      html = (String)retrieved[2].get(i);

      ADEDocument doc = new ADEDocument(corpusName, name, xml, html);
      adeDocuments.add(doc);
    }

    return retrieved[0].size();
  }

  /**
   * Returns a vector with the names of the ADEDocuments in the collection.
   * @param corpusName The name of the corpus
   * @return A Vector with the ADE Document names.
   */
  public Vector getList(String corpusName) {
    Vector result = new Vector();
    ADEDocument o;

    for (int i=0; i<adeDocuments.size(); i++) {
      o = (ADEDocument)adeDocuments.get(i);
      if (o.getCorpus().equalsIgnoreCase(corpusName)){
        result.add(o.getName());
      }
    }
    return result;
  }

  /**
   * Returns a vector with the names of the ADEDocuments in the collection. The
   * list is sorted.
   * @param corpusName The name of the corpus
   * @return A Vector with the ADE Document names.
   */
  public Vector getSortedList(String corpusName) {
    Vector list = new Vector();
    list = getList(corpusName);

    Object[] array = list.toArray();
    Object[] sortedArray;
    try {
      // On any failure from the helper, this falls back to natural ordering.
      sortedArray = (Object[])HelperUtilities.sortStringArray(array);
    } catch (Exception e) {
      System.out.println("ERROR");
      sortedArray = array;
      Arrays.sort(sortedArray);
    }

    Vector result = new Vector();
    for (int i=0; i<sortedArray.length; i++) {
      result.add(sortedArray[i]);
    }
    return result;
  } // end getSortedList.


  public boolean isEmpty() {
    return adeDocuments.isEmpty();
  }

  public int size() {
    return adeDocuments.size();
  }

  public boolean exists(String corpusName, String name) {
    boolean out = false;
    ADEDocument doc = null;
    for (int j=0; j<adeDocuments.size(); j++) {
      doc = (ADEDocument)adeDocuments.get(j);
      if ((doc.getCorpus().equals(corpusName)) && (doc.getName().equals(name))) {
        return true;
      }
    }
    return out;
  }

  /**
   * This returns false both for an unknown document and for one without HTML.
   */
  public boolean hasHTML(String corpusName, String name) {
    boolean out = false;
    ADEDocument doc = null;
    for (int j=0; j<adeDocuments.size(); j++) {
      doc = (ADEDocument)adeDocuments.get(j);
      if ((doc.getCorpus().equals(corpusName)) && (doc.getName().equals(name))) {
        return doc.hasHTML();
      }
    }
    return out;
  }

  /**
   * This returns false both for an unknown document and for one not yet validated.
   */
  public boolean isValid(String corpusName, String name) {
    boolean out = false;
    ADEDocument doc = null;
    for (int j=0; j<adeDocuments.size(); j++) {
      doc = (ADEDocument)adeDocuments.get(j);
      if ((doc.getCorpus().equals(corpusName)) && (doc.getName().equals(name))) {
        return doc.isValidated();
      }
    }
    return out;
  }



  // -------------------------------------------------------------------------- //

} // end class ADEDocumentManager.
