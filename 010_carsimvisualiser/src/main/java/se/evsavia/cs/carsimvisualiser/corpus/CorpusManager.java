/*
 * Builds an in-memory list of report documents grouped by corpus, and lets callers look reports
 * up, list, delete and save them by corpus and report name. At construction, init reads an index
 * resource of corpus entries and takes each corpus name from the part before the first slash. It
 * then adds subdirectories of the working directory as further corpora and loads the .xml and .ana
 * reports listed in the index from class-loader resources. Local .ana files join the list only
 * when loadANAReportsFromDisk is called. Every lookup, removal and save scans the one
 * reportDocuments vector, matching on both corpus and name. Saving and deleting also go through
 * the FileManager and ask the user through option dialogs.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import se.evsavia.cs.carsimvisualiser.webstart.Settings;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JOptionPaneAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JTextFieldAA;

/* Keeps track of the corpora and the report documents they contain,
 * loaded from the jar and from the local working directory.
 */
public class CorpusManager
    {    
        // Collection of Report Documents.
        private Vector<ReportDocument> reportDocuments = new Vector<ReportDocument>();
        
        // List of corpora for current project.
        private Vector<String> corpusList;
        
        // CarSim jar file.
        private String CORPORA_JAR_FILE = new String("corpora.jar");
        // CarSim jar url.
        private URL CORPORA_JAR_URL;
        // List of all items in corpusjar file. "Local/report1.ade", "Eng_Bug_Reports/report2.xml", etc.
        private Vector<String> corpusResources;

        /**
         * Set only by the one-argument constructor; loadANAReportsFromDisk, saveReport,
         * saveReportAsNew and deleteReport call through it to reach '.ana' files on disk.
         */
        private FileManager fileManager;
        
    /**
     * Runs the same loading as the other constructor but leaves fileManager unset.
     */
    public CorpusManager(){
    	init();
    }
    
    //Constructor
    public CorpusManager(FileManager fm){
    	
          this.fileManager = fm;
          init();
        }
    
    // Initialisation
    public void init()
        {    		 
            // Load contents of .jar file. It is read as a list of waypaths obtained from
            // corporaindex.txt which should be found in the .jar file.
            corpusResources = this.loadCorporaJarContentList();
            
            // Get the list of corpora. 
            corpusList = this.getCorpusList();
            // Load the corpora and get the list of reports.
            for (int i=0;i<corpusList.size();i++)
                {
                    // Reports are read only from index entries, so a corpus that exists only as a
                    // local directory gets no reports here. reportDocuments is not cleared first,
                    // so calling init a second time adds each jar report again.
                    this.loadReportsFromCorpus(corpusList.get(i));    
                }

        }
    
    // Get the list of corpora.
    public Vector<String> getCorpusList()
        {
            // Replaces the corpusList field and returns that same vector. Jar corpora come first
            // in index order, followed by local subdirectory names not already present. Example:
            // jar gives [Local, Eng] and disk gives [Local, Mine], so the result is [Local, Eng,
            // Mine].
            corpusList =  getCorpusListFromJar();
            // Add the directories of the local working directory not already listed.
            Vector<String> dirList = this.getCorpusListFromLocalDrive();
            
            {
                for (int i=0;i<dirList.size();i++)
                {
                    boolean toAdd=true;
                    String name = dirList.get(i);
                    for (int j=0;j<corpusList.size();j++)
                        {
                            // The match is exact and case-sensitive, so 'local' on disk and
                            // 'Local' from the jar would both be listed.
                            if (name.equals(corpusList.get(j)))
                                toAdd=false;
                        }
                    if (toAdd)
                        corpusList.add(name);
                }
            }
            return corpusList;
        }
    
    // Get a list of reports for a given corpus.
    public Vector<String> getList(String corpus)
    
        {    
            // Names come out in the order reports sit in reportDocuments: jar .xml then jar .ana
            // per corpus, then later additions, with overwritten reports moved to the end. An
            // unknown corpus gives an empty vector.
            Vector<String> list = new Vector<String>();
            for (int i=0;i<reportDocuments.size();i++)
                {
                    ReportDocument reportDoc = reportDocuments.get(i);
                    if (reportDoc.getCorpus().equals(corpus))
                        {
                            list.add(reportDoc.getName());
                        }
                } 
            return list;
        }
    
    // Get a sorted (by report name) list of reports for a given corpus.
    public Vector<String> getSortedList(String corpus)
        {
            Object[] objList = getList(corpus).toArray();
            try {
                // If HelperUtilities throws, ERROR is printed and the array is sorted by the
                // natural, case-sensitive String order instead.
                objList = HelperUtilities.sortStringArray(objList);
            } catch (Exception ex)
            { System.out.println("ERROR"); Arrays.sort(objList);}
            
            Vector<String> sortedVector = new Vector<String>();
            for (int i=0;i<objList.length;i++)
                {
                    // The cast holds because getList adds only report names.
                    sortedVector.add((String)objList[i]);
                }
            return sortedVector;
            
        }
    
    // Get a report with a given corpus name and report name.    
    public String getReportText(String corpus, String reportName)
        {
            ReportDocument report = getReportDocument(corpus,reportName);            
            // A missing report yields an empty string rather than null; the author, source and
            // date getters below follow the same rule.
            if (report==null)
                return new String("");
            return report.getReportText();
        }
    
    public String getReportAuthor(String corpus, String reportName)
        {
            ReportDocument report = getReportDocument(corpus,reportName);            
            if (report==null)
                return new String("");
            // In this class only reports loaded from .xml get an author, source and date; .ana and
            // saved reports return whatever ReportDocument holds by default.
            return report.getAuthor();
        }
    
    public String getReportSource(String corpus, String reportName)
        {
            ReportDocument report = getReportDocument(corpus,reportName);            
            if (report==null)
                return new String("");
            return report.getSourceName();
        }
    
    public String getReportDate(String corpus, String reportName)
        {
            ReportDocument report = getReportDocument(corpus,reportName);            
            if (report==null)
                return new String("");
            return report.getDate();
        }
    
    // Delete - non-persistent delete. I.e. delete is remembered
    // until new simulation instance is created.
    public void remove(String corpus, String reportName)
        {
            // Removes every entry with this corpus/name pair, not only the first. After each
            // removal i steps back, so the element that shifted into slot i is still checked.
            // Files on disk are left untouched.
            for (int i=0;i<reportDocuments.size();i++)
                {
                    ReportDocument reportDoc = reportDocuments.get(i);
                    if (reportDoc.getCorpus().equals(corpus) && reportDoc.getName().equals(reportName))
                        {
                        reportDocuments.remove(i);
                        i--;
                        }
                }    
                      
        }
    
    
    /**
     * A report that is not found counts as not coming from the jar.
     */
    public boolean isFromJar(String corpus, String reportName)
        {
            ReportDocument report = getReportDocument(corpus,reportName);            
            if (report==null)
                return false;
            else return report.isFromJar();
        }
    
    // Return list of corpora found on local file system.
    private Vector<String> getCorpusListFromLocalDrive()
        {            
            // Every subdirectory of the working directory becomes a corpus name, including the
            // 'Local' folder that FileManager creates; plain files are skipped.
            Vector<String> localCorpora = new Vector<String>();
            String dirName = Settings.getDirectory();
            File dirFile = new File(dirName);
            String[] filesInDir = dirFile.list();
            File fileItem = null;
            // Cycle through each entry in the direcory.
            for (int i=0;i<filesInDir.length;i++)
                {
                    // The entry is rebuilt as a full path so that isDirectory tests the real
                    // location rather than a path relative to the process directory.
                    fileItem = new File(dirName+File.separator+filesInDir[i]);
                    // If isDirectory then add to corpora list.
                    if (fileItem.isDirectory())
                        {
                            localCorpora.add(filesInDir[i]);
                        }
                }
            return localCorpora;
        }

    // Load contents list of .jar file - reflect the 'file system' of the report corpora collections.
    private Vector<String> loadCorporaJarContentList()
        {
        // The index is looked up on the class path, so it can come from the jar or from a folder
        // on the class path.
        ClassLoader classLoader = this.getClass().getClassLoader();
        BufferedReader fileReader = null;
            Vector<String> data = new Vector<String>();
            try{
                URL corporaIndex = classLoader.getResource("corporaindex.txt"); //resource in jar-file (could also be a local file)
                    
                // With no index resource the result is empty: no jar corpora and no jar reports,
                // and the corpora come only from local subdirectories.
                if(corporaIndex != null)
                    {
                        InputStream inpStr = corporaIndex.openConnection().getInputStream();
                        InputStreamReader inputReader = new InputStreamReader(inpStr);
                        fileReader = new BufferedReader(inputReader);
                
                
                String line;
                
                while ((line = fileReader.readLine()) != null)
                    {
                        // A line is kept only if it ends in .xml or .ana in any case, has no space
                        // and contains a slash. The slash is needed because getCorpusListFromJar
                        // cuts the corpus name at the first '/'. Example:
                        // 'Eng_Bug_Reports/report2.xml' is kept, while 'report2.xml' and 'My
                        // Corpus/a.ana' are dropped.
                        if ((line.toLowerCase().endsWith(".xml") || line.toLowerCase().endsWith(".ana"))
                                && line.indexOf(" ")==-1
                                && line.indexOf("/")!=-1)
                            {
                                data.add(new String (line));
                            }
                    }
                    }
                }
            catch (Exception ex)
                {
                        // Lines read before the failure stay in data and are still returned.
                        System.out.println("ERROR: Could not read 'corporaindex.txt'.");
                }
            finally
                {
                    // A failure while closing is ignored so the collected lines are still
                    // returned.
                    try { if (fileReader != null) fileReader.close(); } catch (Exception ex) {}
                }
            return data;
        }

    // Get a list of xml files in the given corpus.
    private Vector<String> getXMLFilesInCorpus(String corpusName)
        {
            // The prefix includes the slash, so corpus 'Eng' does not pick up
            // 'Eng_Bug_Reports/x.xml'. Entries in deeper folders such as 'Eng/sub/x.xml' do match.
            // The suffix test is case-sensitive, unlike the index filter, so an entry ending
            // '.XML' still names a corpus but is never loaded.
            Vector<String> reports = new Vector<String>();
            for (int i=0;i<this.corpusResources.size();i++)
                {
                    String corpusEntry = this.corpusResources.get(i);
                    if (corpusEntry.startsWith(corpusName + "/") && 
                            corpusEntry.endsWith(".xml"))
                        {
                            reports.add(corpusEntry);
                        }
                }    
            return reports;}
    
    // Get a list of .ana files in the given corpus.
    private Vector<String> getANAFilesInCorpus(String corpusName)
        {
            // Same prefix rule as for .xml; the '.ana' suffix test is also case-sensitive.
            Vector<String> reports = new Vector<String>();
            for (int i=0;i<this.corpusResources.size();i++)
                {
                    String corpusEntry = this.corpusResources.get(i);
                    if (corpusEntry.startsWith(corpusName + "/") && 
                            corpusEntry.endsWith(".ana"))
                        {
                            reports.add(corpusEntry);
                        }
                }    
            return reports;
        }
    
    // Load the xml and .ana reports of the corpus.
    private void loadReportsFromCorpus(String corpusName)
        {
            // XML reports are added before .ana reports, which fixes their relative order in
            // getList.
            loadXMLReportsFromCorpus(corpusName);
            loadANAReportsFromCorpus(corpusName);
        }
          
    // Get the report with the given name in the given corpus.
    private ReportDocument getReportDocument(String corpusName, String reportName)
        {
            // Returns the first match in list order, or null when none exists.
            for (int i=0;i<this.reportDocuments.size();i++)
                {
                    ReportDocument reportDoc = this.reportDocuments.get(i);
                    if (reportDoc.getCorpus().equals(corpusName) &&
                            reportDoc.getName().equals(reportName))
                        return reportDoc; 
                }
            return null;
        }
    
    
    // Exists - a report with this corpus name and report name.
    private boolean exists(String corpusName, String reportName)
        {
            // Same match rule as getReportDocument; saveReport uses it to decide whether to offer
            // overwrite, and saveReportAsNew uses it to find a free name.
            for (int i=0;i<this.reportDocuments.size();i++)
                {
                    ReportDocument reportDoc = this.reportDocuments.get(i);
                    if (reportDoc.getCorpus().equals(corpusName) &&
                            reportDoc.getName().equals(reportName))
                        return true; 
                }
            return false;
        }
    
    // Get list of corpora from 'corpora.jar'
    private Vector<String> getCorpusListFromJar()
        {
            Vector<String> corpusList = new Vector<String>();
            for (int i=0;i<corpusResources.size();i++)
                {
                    String entry = corpusResources.get(i);
                    // The text before the first slash is the corpus name; every entry has a slash
                    // because the index loader requires one.
                    String corpusName = entry.substring(0,entry.indexOf("/"));
                    boolean toBeAdded = true;
                    for (int j=0;j<corpusList.size();j++)
                        {
                            if (corpusList.get(j).equals(corpusName))
                            toBeAdded = false;
                        }
                    // The duplicate test compares the untrimmed name, while the stored name is
                    // trimmed.
                    if (toBeAdded) 
                        // We trim to remove surrounding whitespace.
                        corpusList.add(new String(corpusName.trim()));
                }
            return corpusList;
        }
    
    // Load report data from '.ana' files.
    private void loadANAReportsFromCorpus(String corpusName)
    	{
            int anaCount=0;
            Vector<String> anaReports = getANAFilesInCorpus(corpusName);
            ClassLoader classLoader = this.getClass().getClassLoader();
            for (Enumeration<String> e = anaReports.elements(); e.hasMoreElements();)
                {
                String reportPath  = e.nextElement();
                
                try{
                    // The full index path, such as 'Local/report1.ana', is resolved against the
                    // class path.
                    InputStream inStream = classLoader.getResourceAsStream(reportPath);
                    
                    InputStreamReader inReader = new InputStreamReader(inStream);
                    StringBuilder reportBuilder = new StringBuilder();
                    // Text is gathered in 4096-char chunks until read returns -1; no charset is
                    // given, so the platform default decodes the bytes.
                    char[] charArray = new char[4096];
                    int charCount;
                    try {
                        while ((charCount = inReader.read(charArray)) != -1)
                            reportBuilder.append(charArray, 0, charCount);
                    } finally {
                        // Closing in finally releases the stream even when a read throws.
                        inReader.close();
                    }
                    String report = reportBuilder.toString();
                    
                    // Only the part after the last slash is kept as the report name, and the
                    // extension stays: 'Local/sub/x.ana' becomes 'x.ana'.
                    reportPath = reportPath.substring(reportPath.lastIndexOf('/')+1);
                    
                    ReportDocument repDoc = new ReportDocument(corpusName,reportPath);
        	repDoc.setReportText(report);
        	repDoc.setFromJar(true);
                reportDocuments.add(repDoc);
                anaCount++;
        	}catch(Exception ex){
                    // For a name containing a space the failure is only logged and the loop goes
                    // on. Any other failure prints the stack trace and ends the whole program
                    // through System.exit(0).
                    if (reportPath.indexOf(" ")!=-1)
                        System.out.println("-ERROR - : File name '"+reportPath+"' contains spaces.");
                    else{
                        System.out.println("Corpus : Could not get .ana file : "+reportPath+".");
                        ex.printStackTrace();
			System.exit(0);
                        }
                    
        		}
        	}
            // The count is printed only when at least one .ana file was loaded.
            if (anaCount>0)
            	System.out.println(anaCount+" .ana files found in '"+corpusName+"'.");

        }
    
    // Load report data from '.ana' files on the local drive.
    public int loadANAReportsFromDisk(String corpusName)
        {
        	
            // First load '.ana' files from local drive.
            Vector[] locDrivePair = fileManager.loadReportFilesFromDisk(corpusName);
            // FileManager returns parallel vectors: index 0 holds names with '.ana' removed, and
            // index 1 holds the texts at the same positions.
            for (int i=0;i<locDrivePair[0].size();i++)
                {
                    String reportName = (String)locDrivePair[0].get(i);
                    String reportText = (String)locDrivePair[1].get(i);
                    
                    ReportDocument repDoc = new ReportDocument(corpusName,reportName);
                    // Add report text.
                    repDoc.setReportText(reportText);
                    repDoc.setFromJar(false);
                    // Remove any item with this corpus/reportname combo (just to make sure)
                    for (int j=0;j<reportDocuments.size();j++)
                        {
                            // Any existing entry with the same corpus and name is removed first,
                            // so a disk file replaces an earlier copy instead of duplicating it.
                            // Jar .ana names keep their suffix and disk names do not, so 'x.ana'
                            // from the jar and 'x' from disk both stay.
                            ReportDocument reportDoc = reportDocuments.get(j);
                            if (reportDoc.getCorpus().equals(corpusName) && reportDoc.getName().equals(reportName))
                                {
                                reportDocuments.remove(j);
                                j--;
                                }
                        }
                    // Add to collection.
                    reportDocuments.add(repDoc);
                    
                }
            // Returns the number of files loaded from disk; each is marked as not from the jar.
            return locDrivePair[0].size();
        }
    
    // Load report xml data from '.xml' files.
    private void loadXMLReportsFromCorpus(String corpusName) 
        {
        Vector<String> xmlReports = getXMLFilesInCorpus(corpusName);
        ClassLoader classLoader = this.getClass().getClassLoader();
        // One analyser is reused for all files; right after each call the loop reads its
        // reportIDs, reportDates, report, authors and sourceNames arrays index by index.
        XMLReportAnalyser xmlAnalyser = new XMLReportAnalyser();
        // Read each report.
        for (Enumeration<String> e = xmlReports.elements(); e.hasMoreElements();)
        	{
            String reportPath  = e.nextElement();
           
            try{
            	URL reportURL = classLoader.getResource(reportPath);
                // Spaces in the resource URL are turned into %20 so the URI constructor accepts
                // it.
                URI uri = new URI (reportURL.toString().replaceAll(" ", "%20"));
            	// The file name after the last slash becomes the base of every report name taken
            	// from this file.
            	String isolatedFilePath = reportPath.substring(reportPath.lastIndexOf('/')+1);
                // Call xml processor on the url.
                xmlAnalyser.generateReportTextFromXMLFile(uri);
                // For each text report created.
                for (int i=0;i<xmlAnalyser.reportIDs.length;i++)
                    {
                        // Set the meta data for the report.
                        String reportName = isolatedFilePath+"."+i;
                        // Each report in a file is named after the file plus its index: a
                        // 'report2.xml' holding three reports yields 'report2.xml.0',
                        // 'report2.xml.1' and 'report2.xml.2'.
                        ReportDocument repDoc = new ReportDocument(corpusName,reportName);
                        repDoc.setID(xmlAnalyser.reportIDs[i]);
                        repDoc.setDate(xmlAnalyser.reportDates[i]);
                        // Add report text.
                        repDoc.setReportText(xmlAnalyser.report[i]);
                        repDoc.setAuthor(xmlAnalyser.authors[i]);
                        repDoc.setSourceName(xmlAnalyser.sourceNames[i]);
                        repDoc.setFromJar(true);
                        // Add to collection.
                        reportDocuments.add(repDoc);
                    }
                // Logged once per file after all its reports have been added.
                System.out.println(xmlAnalyser.reportIDs.length+" reports found in '" + reportPath + "'.");
                    
                }
                catch(Exception ex){
                    // Unlike the .ana loader, a failure here only logs and moves on to the next
                    // file. Reports already added from a file that fails midway stay in the list.
                    if (reportPath.indexOf(" ")!=-1)
                        System.out.println("-ERROR - : File name '"+reportPath+"' contains spaces.");
                    else{
                        System.out.println("Corpus : Could not get xml file : "+reportPath+".");
                        ex.printStackTrace();
                        }
                   
        		}
        	}
            
	}
    
    // Delete a report document.
    public int deleteReport(String corpusName, String reportName)
        {
            int deleteBlock = 1;
            ReportDocument reportDoc = getReportDocument(corpusName,  reportName);
            Object[] message = { "Delete Report Document '" + reportName + "'?" };
            String title = "Delete Report Document '"+ reportName + "'.";
            Object[] options = { "Delete", "Cancel" };
            // With a custom options array, the chosen button's index is compared with OK_OPTION
            // (0), which matches 'Delete'. Cancel or closing the dialog changes nothing and
            // returns 0.
            int selection =
                    JOptionPaneAA.showOptionDialog((Component) null, message, title,
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
            File newCoreFile = null;
            
            if (selection == JOptionPane.OK_OPTION)
                {
                    // If not from jar, then we should also delete the local file.
                    if (reportDoc.isFromJar())
                        {
                            this.remove(corpusName, reportName);
                        } else
                            {
                            // For a local report the '.ana' file is deleted first. If that fails,
                            // the entry is still dropped from the list and -1 is returned; a jar
                            // report is only removed from the list.
                            if (!fileManager.deleteReportFile(corpusName,reportName))
                                {
                                    // If the deletion fails, the report is still removed from the list, with a warning.
                                    this.remove(corpusName, reportName);
                                    System.out.println("could not delete file '"+corpusName+"/"+reportName+"'. Remove from list anyway.");
                                    return -1;
                                }
                            else
                                this.remove(corpusName, reportName);
                            }
                }
            // 0 covers a successful delete as well as cancelling or closing the dialog.
            return 0;
        }
   
    /**
     * Appends without checking for an existing entry with the same corpus and name; saveReport
     * removes the old entry first when overwriting.
     */
    public void add(ReportDocument reportDoc){
    	this.reportDocuments.add(reportDoc);
    	}
    
     public String saveReport(String corpusName, String reportName, String reportText)
        {
        // A null name is treated as a blank one.
        if (reportName==null) reportName = new String("");
        String finalReportName = reportName;

        ReportDocument reportDoc = new ReportDocument(corpusName,reportName);
        reportDoc.setReportText(reportText);
        reportDoc.setFromJar(false);

        // The default of 1 means a blank name skips the existence check and goes straight to 'Save
        // As New', which proposes a free 'new.N' name.
        int selection = 1;

        // If the reportname isn't blank then find out if exists and query user
        if (!reportName.equals(""))
            {
            // If exists, then ask what to be done.
            if (exists(corpusName, reportName))
                {
                Object[] message = { "A report document called '" + reportName + "' already exists. Overwrite?" };
                String title = "Save Report Document.";
                Object[] options = { "Overwrite", "Save As New", "Cancel" };
                // The buttons return 0 for Overwrite, 1 for Save As New and 2 for Cancel. Closing
                // returns CLOSED_OPTION (-1), which would otherwise reach the create-new branch,
                // so it is changed to 2.
                selection =
                        JOptionPaneAA.showOptionDialog((Component) null, message, title,
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[2]);
                if (selection == JOptionPane.CLOSED_OPTION)
                    selection = 2;
                }
            else // If not exists then automatically save as report document.
                selection = -1;
            } // end if (!reportName.equals(""))

        // CREATE NEW.
        if (selection==-1)
            {
            // Here -1 means the name is not yet used, so the report is added to the list and
            // written to disk.
            add(reportDoc);
            fileManager.saveReportFile(corpusName, reportName, reportText);
            }

        // OVERWRITE.
        // Remove old and add new
        if (selection==0)
            {
            // Removing before adding leaves exactly one entry for the name, placed at the end of
            // the list.
            this.remove(corpusName, reportName);
            add(reportDoc);
            fileManager.saveReportFile(corpusName, reportName, reportText);
            }
        // NEW
        if (selection==1)
            {
            // The returned name is the one typed in the Save As dialog; if that dialog is
            // cancelled, repDoc keeps its original name.
            ReportDocument newRep = saveReportAsNew(reportDoc);
            finalReportName = newRep.getName();
            }
        // On Cancel the given name comes back even though nothing was saved.
        return finalReportName;

        }
    
    private ReportDocument saveReportAsNew(ReportDocument repDoc)
        {
            String corpusName = repDoc.getCorpus();
            String reportText = repDoc.getReportText();
            String proposed = "new.";
            int reportNumber = 0;
            // Picks the lowest free 'new.N' in the corpus: with new.0 and new.1 taken, the
            // proposal is new.2.
            while (exists(corpusName, (proposed+reportNumber)))
                reportNumber++;
            // Make new name.
            String newReportName = proposed + reportNumber;
            // Text field for the report name.
            JTextFieldAA reportNameEntry = new JTextFieldAA();
            reportNameEntry.setText(newReportName);
            // Put them in a list for display.
            Object inputPane[] = new Object[2];
            inputPane[0] = "Save Report as : ";
            inputPane[1] = reportNameEntry;
            
            String saveName = "";
           
            String title = "Save Report As..";
            Object[] options = { "Save", "Cancel" };
            // 'Save' is the default button; only index 0 saves, and any other result returns
            // repDoc unchanged.
            int selection =
                    JOptionPaneAA.showOptionDialog((Component) null, inputPane, title,
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);

            if (selection==0)
                {
                saveName = reportNameEntry.getText();
                // The document is renamed before the existence check, so the returned repDoc
                // carries the typed name in both branches.
                repDoc.setName(saveName);
                // If the typed name already exists, the save restarts through saveReport, which
                // asks again about overwriting. The repDoc returned here keeps the typed name, not
                // any name picked in that nested call.
                if (!saveName.equals("") && exists(corpusName, saveName))
                {
                    saveReport(corpusName,saveName,reportText);
                }
                else
                    {
                    // Otherwise any entry with the name is removed, the renamed document is added,
                    // and its text is written to '<name>.ana' in the corpus folder.
                    this.remove(corpusName, saveName);
                    this.add(repDoc);
                    fileManager.saveReportFile(corpusName, saveName, reportText);
                    }

                }
            return repDoc;


        }
        
 
    }
