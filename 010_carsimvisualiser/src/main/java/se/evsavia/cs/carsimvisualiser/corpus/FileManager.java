/*
 * Reads, writes and deletes report files under the working directory held by Settings, with one
 * subdirectory per corpus. The constructor settles that directory first. A saved directory that
 * still exists is reused, and a saved one that is gone falls back to a 'carsimdata' folder in the
 * system temporary directory without asking. With no saved settings the user chooses between that
 * temporary folder and picking a folder. Every path also ensures a 'Local' corpus folder exists.
 * Report text is stored as '<name>.ana'; XML goes to '<name>.ade' with an optional '<name>.html'
 * beside it. The loaders return parallel vectors of names without suffix and file contents.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import se.evsavia.cs.carsimvisualiser.webstart.Settings;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JOptionPaneAA;

public class FileManager
    {
    /**
     * Name of the working folder, both when created inside a chosen folder and under the temporary
     * directory; choosing a folder already called this uses it as is.
     */
    private final String DIRECTORY_NAME = "carsimdata";
    private final String LOCAL_CORPUS_DIRECTORY_NAME = "Local";
    /**
     * XML files are stored with the '.ade' suffix, not '.xml'.
     */
    private final String XML_SUFFIX = ".ade";
    private final String HTML_SUFFIX = ".html";
    private final String ANA_SUFFIX = ".ana";
    
    public FileManager()
        {  
        boolean foundDirectory = false;
        if (Settings.hasSavedSettings())
            {
            String loadDir = Settings.getDirectory();
            File loadFile = new File(loadDir);
            // A saved directory that no longer exists is not recreated; control falls through to
            // the temporary-folder fallback.
            if (loadFile.exists())
                {
                foundDirectory=true;
                createLocalCorpusDirectory();
                }
            }    
        else
            {
            // Ask whether the user wants to choose a working directory.
            if (showUseChosenDirectoryQueryDialog())
                {
                showChooseDirectory();
                // Set even if the chooser is cancelled, because showChooseDirectory falls back to
                // the temporary folder on its own.
                foundDirectory = true;
                }
            }
        if (!foundDirectory)
            createTemporaryWorkingDirectory();
        }
    
    /**
     * Writes xmlText to '<corpus>/<name>.ade' and, when htmlText is non-empty, to '<name>.html'.
     * Returns true only if the .ade file was newly created or writable and no exception occurred
     * in either write.
     */
    public boolean saveXMLFile(String corpus, String filePath, String xmlText, String htmlText)
        {
        boolean success = false;
        String directoryPath = Settings.getDirectory()+File.separator+corpus;
        String filePartPath = directoryPath + File.separator+filePath;
        File xmlFile = new File(filePartPath+this.XML_SUFFIX);
        File xmlHTMLFile = new File(filePartPath+this.HTML_SUFFIX);
        try
            {
            File directoryF = new File(directoryPath);
            if (!directoryF.exists() || !directoryF.isDirectory())
                {
                System.out.println("FileManager: Creating corpus folder '"+directoryPath+"'.");
                // mkdir makes only the last level and its result is not checked; a failure shows
                // up when the file stream is opened.
                directoryF.mkdir();
                }
            if (xmlFile.createNewFile())
                {
                System.out.println("FileManager: New "+this.XML_SUFFIX+" file '"+corpus+File.separator+filePath+"'.");
                success = true;
                }
             else if (xmlFile.canWrite())
                 {
                 System.out.println("FileManager: Overwriting "+this.XML_SUFFIX+" file '"+corpus+File.separator+filePath+"'.");
                 success = true;
                 }
             // The stream truncates the file, so an overwrite replaces all old content; getBytes()
             // uses the platform default charset.
             FileOutputStream output = new FileOutputStream(xmlFile);
             try
                 {
                 output.write(xmlText.getBytes());
                 }
             finally
                 {
                 output.close();
                 }
             // A null or empty HTML text leaves any existing .html file as it was.
             if (htmlText != null && !htmlText.equals(""))
                 {
                 if (xmlHTMLFile.createNewFile())
                     {
                     System.out.println("FileManager: New "+this.HTML_SUFFIX+" file '"+corpus+File.separator+filePath+"'.");
                    
                     }
                  else if (xmlHTMLFile.canWrite())
                      System.out.println("FileManager: Overwriting "+this.HTML_SUFFIX+" file '"+corpus+File.separator+filePath+"'.");
                  
                  FileOutputStream outputHTML = new FileOutputStream(xmlHTMLFile);
                  try
                      {
                      outputHTML.write(htmlText.getBytes());
                      }
                  finally
                      {
                      outputHTML.close();
                      }
                 }
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            success = false;
            }
        if (!success)
            System.out.println("FileManager: Could not save file '"+filePartPath+"'.");
        return success;
        }
    
    /**
     * Returns three parallel vectors: names without '.ade', the .ade texts, and the matching .html
     * texts, with '' where no .html file exists. The suffix test ignores case, so 'a.ADE' is
     * listed as 'a'.
     */
    public Vector[] loadXMLFilesFromDisk(String corpusName)
        {
        // VECTOR[0] : Vector of xml file names.
        // VECTOR[1] : Vector of xml texts.
        // VECTOR[2] : Vector of .html texts.
        Vector[] dataVector = new Vector[3];
        dataVector[0] = new Vector<String>();        
        dataVector[1] = new Vector<String>();        
        dataVector[2] = new Vector<String>();        
        try{
        File localCorporaF = new File(Settings.getDirectory()+File.separator+corpusName);
        if (localCorporaF.exists() && localCorporaF.isDirectory())
        	{
                String[] filesInDirectory = localCorporaF.list();
                for (int i=0;i<filesInDirectory.length;i++)
                    {
                    if (filesInDirectory[i].toLowerCase().endsWith(XML_SUFFIX))
                        {
                        // NO '.ade' on filename.
                        String fileTitle = filesInDirectory[i].substring(0,filesInDirectory[i].length()-XML_SUFFIX.length());
                        String filePath = localCorporaF+File.separator+filesInDirectory[i];
                        String htmlfilePath = localCorporaF+File.separator+fileTitle+HTML_SUFFIX;
                        String xmlText = null;
                        String htmlText = null;
                        File xmlF = new File(filePath);
                        File htmlF = new File(htmlfilePath);
                        
                        FileInputStream inputStream = new FileInputStream(xmlF);
                        // Each file is read with a single read call into a buffer sized by
                        // available(), then decoded with the platform default charset.
                        byte[] charArray = new byte[inputStream.available()];
                        inputStream.read(charArray);
                        inputStream.close();
                        xmlText = new String(charArray);
                            
                        if (htmlF.exists())
                            {
                            FileInputStream inputHTMLStream = new FileInputStream(htmlF);
                            charArray = new byte[inputHTMLStream.available()];
                            inputHTMLStream.read(charArray);
                            inputHTMLStream.close();
                            htmlText = new String(charArray);
                            }
                        else htmlText = "";
                        dataVector[0].add(new String(fileTitle));
                        dataVector[1].add(new String(xmlText));
                        dataVector[2].add(new String(htmlText));
                        }
                    }    
        	}
        }catch (Exception ex)
            {ex.printStackTrace(); System.out.println("could not load .ade files.");}
        // An exception stops the scan, but entries gathered before it stay in the vectors; a
        // missing corpus folder gives three empty vectors.
        return dataVector;
        
        }
    
    /**
     * Returns two parallel vectors, names without '.ana' and their texts, which
     * loadANAReportsFromDisk pairs up by index; a missing corpus folder gives two empty vectors.
     */
    public Vector[] loadReportFilesFromDisk(String corpusName)
        {
        // VECTOR[0] : Vector of ana file names.
        // VECTOR[1] : Vector of ana texts.
        Vector[] dataVector = new Vector[2];
        dataVector[0] = new Vector<String>();        
        dataVector[1] = new Vector<String>();        
        try{
        File localCorporaF = new File(Settings.getDirectory()+File.separator+corpusName);
        if (localCorporaF.exists() && localCorporaF.isDirectory())
        	{
            String[] filesInDirectory = localCorporaF.list();
            for (int i=0;i<filesInDirectory.length;i++)
            	{
                if (filesInDirectory[i].toLowerCase().endsWith(ANA_SUFFIX))
                    {
                    // The suffix is cut by length, so 'report1.ana' becomes 'report1'; the test
                    // ignores case, so 'R.ANA' becomes 'R'.
                    String fileTitle = filesInDirectory[i].substring(0,filesInDirectory[i].length()-ANA_SUFFIX.length());
                    String filePath = localCorporaF+File.separator+filesInDirectory[i];
                    String anaText = null; 
                    File anaF = new File(filePath);
            
                    FileInputStream inputStream = new FileInputStream(anaF);
                    byte[] charArray = new byte[inputStream.available()];
                    inputStream.read(charArray);
                    inputStream.close();
                    anaText = new String(charArray);
            
                    dataVector[0].add(new String(fileTitle));
                    dataVector[1].add(new String(anaText));
                    }
            	}    
        	}
        }catch (Exception ex)
            {ex.printStackTrace(); System.out.println("could not load .ana files.");}
        return dataVector;
        
        }
    
       
    
    // Deletes the '.ana' file.
    public boolean deleteReportFile(String corpusName, String filePath)
        {
        // Only '<name>.ana' is deleted. False also comes back when the file is missing or
        // read-only, because canWrite is false for both.
        boolean success = false;
        String directoryPath = Settings.getDirectory()+File.separator+corpusName;
        String filePartPath = directoryPath + File.separator+filePath;

        File anaFile = new File(filePartPath+this.ANA_SUFFIX);
        try
            {
            if (anaFile.canWrite())
                success = anaFile.delete();
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            System.out.println("FileManager: Could not delete file '"+filePartPath+this.ANA_SUFFIX+"'.");
            success = false;
            }
            
        return success;
        }
    
    // Delete the '.ade' and '.html' files
    public boolean deleteXMLFile(String corpusName, String filePath)
        {
        boolean success = false;
        String directoryPath = Settings.getDirectory()+File.separator+corpusName;
        String filePartPath = directoryPath + File.separator+filePath;

        File xmlFile = new File(filePartPath+XML_SUFFIX);
        File xmlHTMLFile = new File(filePartPath+HTML_SUFFIX);
        try
            {
            // success first reflects the .ade delete. The .html delete still runs when that
            // failed, and a present .html makes the result true only if both deletions succeed; a
            // missing .html does not lower it.
            if (xmlFile.canWrite())
                success = xmlFile.delete();
            if (xmlHTMLFile.exists() && xmlHTMLFile.canWrite())
                success = xmlHTMLFile.delete() && success;
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            System.out.println("FileManager: Could not delete file '"+corpusName+File.separator+filePath+"'.");
            success = false;
            }
            
        return success;
        }
    
    // Displays file browser and sets Settings to user selected directory.
    public void showChooseDirectory()
        {
        boolean foundCarSimDataDir = false;
        // Create file browser dialog
        JFileChooser browser = new JFileChooser();
        browser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        browser.setDialogTitle("Select Directory.");
        // Cancelling the dialog, or a selection that is not a directory, leads to the
        // temporary-folder fallback at the end.
        if (browser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            {
            File selfile = browser.getSelectedFile();
            if (selfile.isDirectory())
                {
                 // Did user choose carsimdata dir?
                if (selfile.getName().equals(this.DIRECTORY_NAME))
                    {
                    Settings.setDirectory(selfile.getPath());
                    this.createLocalCorpusDirectory();
                    }
                else // Create new carsimdata directory in this location.
                    {
                    Settings.setDirectory(selfile.getPath()+File.separator+this.DIRECTORY_NAME );
                    // Need to create it!
                    File carsimdataDirectory = new File(Settings.getDirectory());
                    // mkdir is harmless if the folder already exists; its result is not checked.
                    carsimdataDirectory.mkdir();
                    this.createLocalCorpusDirectory();
                    }
                foundCarSimDataDir = true;
                }
            } // end if (browser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
        if (!foundCarSimDataDir)
        	this.createTemporaryWorkingDirectory();
        }
    
    // If the directory has to be selected, firstly shows the message dialog to the user.
    private boolean showUseChosenDirectoryQueryDialog()
        {
        int selection = 0;
        String message = "This appears to be the first time CarSim has been started. Where would you like files to be saved?";
        String title = "Select CarSim working directory";
        Object[] options = {"Use Temporary Folder", "Select Folder"};
        selection = JOptionPaneAA.showOptionDialog(null,
        message, title, JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null, options, options[0]);
        // Button 0 is 'Use Temporary Folder' and button 1, equal to NO_OPTION, is 'Select Folder',
        // so true means the user wants to pick a folder. Closing the dialog returns false, which
        // leads to the temporary folder.
        if (selection==JOptionPane.NO_OPTION)
            return true;
        else
            return false;
        }
    
    // Create the working directory in the system's temporary folder.
    private void createTemporaryWorkingDirectory()
        {
        System.getProperty("java.io.tmpdir");
        // An existing 'carsimdata' under java.io.tmpdir is reused with whatever it already
        // contains.
        File tempCarSimDirectory = new File(System.getProperty("java.io.tmpdir")+File.separator+this.DIRECTORY_NAME);
        if (!tempCarSimDirectory.exists())
            {
            tempCarSimDirectory.mkdir();
            System.out.println("FileManager: Creating CarSim directory '"+tempCarSimDirectory.toString()+"'.");
            }
        else
        	System.out.println("FileManager: CarSim directory found '"+tempCarSimDirectory.toString()+"'.");
        // Reset the settings to reflect files should be saved into this directory.
        Settings.setDirectory(tempCarSimDirectory.toString());
        // Settings now points here, so every later path built from Settings.getDirectory targets
        // the temporary folder.
        this.createLocalCorpusDirectory();
        }
    
    // Create the 'Local' corpus directory if can.
    public void createLocalCorpusDirectory()
        {
        // Creates a 'Local' folder under the current working directory if absent; as a
        // subdirectory it is then listed as a corpus by CorpusManager.
        File localCorporaFile = new File(Settings.getDirectory()+File.separator+LOCAL_CORPUS_DIRECTORY_NAME);
        if (!localCorporaFile.exists())
            {
            localCorporaFile.mkdir();
         	System.out.println("FileManager: Creating Local corpus directory '"+localCorporaFile.toString()+"'.");
          	}
        }
    
    /**
     * Writes reportText to '<corpus>/<name>.ana', creating the corpus folder if needed. The result
     * follows the same rules as saveXMLFile.
     */
    public boolean saveReportFile(String corpusName, String filePath, String reportText)
        {
        boolean success = false;
        String directoryPath = Settings.getDirectory()+File.separator+corpusName;
        String filePartPath = directoryPath + File.separator+filePath;
        File anaFile = new File(filePartPath+this.ANA_SUFFIX);
        
        try
            {
            File directoryF = new File(directoryPath);
            if (!directoryF.exists() || !directoryF.isDirectory())
                {
                System.out.println("FileManager: Creating corpus folder '"+directoryPath+"'.");
                directoryF.mkdir();
                }
            if (anaFile.createNewFile())
                {
                System.out.println("FileManager: New "+this.ANA_SUFFIX+" file '"+corpusName+File.separator+filePath+"'.");
                success = true;
                }
             else if (anaFile.canWrite())
                 {
                 System.out.println("FileManager: Overwriting "+this.ANA_SUFFIX+" file '"+corpusName+File.separator+filePath+"'.");
                 success = true;
                 }
             FileOutputStream output = new FileOutputStream(anaFile);
             try
                 {
                 // Encoded with the platform default charset, the same one loadReportFilesFromDisk
                 // uses when it decodes with new String(bytes).
                 output.write(reportText.getBytes());
                 }
             finally
                 {
                 output.close();
                 }
            
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            success = false;
            }
        if (!success)
            System.out.println("FileManager: Could not save file '"+filePartPath+"'.");

        return success;
        }
  
    }
