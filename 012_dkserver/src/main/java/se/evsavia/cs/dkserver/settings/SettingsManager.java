package se.evsavia.cs.dkserver.settings;

import edu.stanford.smi.protegex.owl.ProtegeOWL;
import edu.stanford.smi.protegex.owl.jena.JenaOWLModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import se.evsavia.cs.dkserver.services.parser.ParserFilter;
import se.evsavia.cs.dkserver.util.Dbg;

/**
 * Reads and writes files in the server's restrictions, ontology,
 * parsers and settings folders.
 */
public class SettingsManager{
    /**
     * These folder names are relative paths, so they resolve against the process working
     * directory.
     */
    private static final String RESTRICTIONS_FOLDER = "restrictions";
    private static final String ONTOLOGY_FOLDER = "ontology";
    private static final String PARSER_FOLDER = "parsers";
    private static final String SETTINGS_FOLDER = "settings";
	
    /**
     * Creates a new restriction file using a string 
     * 
     * @param restriction
     * @param fileName
     */
    public static void createRestrictionFile(String restriction, String fileName) {
    	// An existing file with this name is overwritten. fileName may contain separators that
    	// reach outside the folder.
    	SettingsManager.writeStringToFile(restriction, RESTRICTIONS_FOLDER + File.separator + fileName );
    }
    
    /**
     * Returns a restriction file, or null if it does not exist
     * 
     * @param fileName
     */
	public static Vector<String> getRestrictionFile(String fileName){
		
		File restrictionFile = new File(RESTRICTIONS_FOLDER + File.separator + fileName);
		if (restrictionFile.exists()){
			return readFile(restrictionFile);
		}
		return null;
	}
	
	public static String[] getParserNames(){
		// An empty array is returned if the parsers folder is missing, because File.list
		// then returns null.
		String[] parserNames = getAvailableParsers();  // Gather names of parser classes  
		if (parserNames == null)
			return new String[0];
		for(int i = 0; i < parserNames.length; i++){
			// This cuts at the first dot, so "Foo.bar.txt" becomes "Foo". Every name must contain
			// a dot, otherwise indexOf returns -1 and substring throws.
			parserNames[i] = parserNames[i].substring(0, parserNames[i].indexOf("."));
		}
		return parserNames;
	}

	/**
	 * Read file names in parser folder that are accepted by ParserFilter
	 */
	public static String[] getAvailableParsers(){
		File f = new File(PARSER_FOLDER);
		Dbg.println("SettingsManager.getAvailableParsers() Searching folder: '" + f.getAbsolutePath() + "'");
		return f.list(new ParserFilter()); 
	}
	
	/**
	 * Returns an array of filenames for device restriction files
	 */
	public static String[] getDeviceRestrictionFiles(){
		File f = new File(RESTRICTIONS_FOLDER);
		// Returns null when the restrictions folder does not exist or cannot be listed.
		return f.list(new DeviceRestrictionFilter()); 
	}
	
	/**
	 * Loads an Ontology from file into memory
	 * 
	 * @param filename
	 * @return The loaded ontology, or null if it could not be loaded
	 */
	public static JenaOWLModel loadOntologyFromFile(String filename){
		JenaOWLModel owlModel = null;
		try{
			// The file is passed as a file URI. Any exception, including a missing file, yields
			// null.
			owlModel = ProtegeOWL.createJenaOWLModelFromURI((new File(ONTOLOGY_FOLDER + File.separator + filename)).toURI().toString());
		}catch(Exception e){
			Dbg.println("SettingsManager.loadOntologyFromFile(): Could not load OWL model.");
		}
		return owlModel;
	}

	/**
	 * Parses a settings file. Skips empty lines and lines starting with ';'
	 * @param settings_filename name of the file in the settings folder
	 */
	public static Vector<String> readSettingsFile(String settings_filename){
		Vector<String> configs = new Vector<String>();
		BufferedReader in  = null;
		String s = null;
		try {
			in  = new BufferedReader(new FileReader(new File(SETTINGS_FOLDER + File.separator + settings_filename)));
			s = in.readLine();
			while(s != null){
				// Only an exact ';' in the first character marks a comment, so " ;x" is kept.
				if (s.length() > 0)
					if (s.charAt(0) != ';')
						configs.add(s);
				s = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			// On any error, the lines read so far are returned and may be empty.
			e.printStackTrace();
		}
		return configs;
	}
	
	/**
	 * Reads a file. Skips empty lines and lines starting with ';'
	 * @param file
	 */
	public static Vector<String> readFile(File file){
		Vector<String> configs = new Vector<String>();
		BufferedReader in  = null;
		String s = null;
		try {
			in  = new BufferedReader(new FileReader(file));
			s = in.readLine();
			while(s != null){
				if (s.length() > 0)
					if (s.charAt(0) != ';') 
						configs.add(s);
				s = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configs;
	}
	
	/**
	 * Reads a file to a string
	 * 
	 * @param file
	 */
	public static String readFileToString(File file){
		String str = "";
		Vector<String> lines = readFile(file);
		for (String s : lines){
			// Each kept line gets its own trailing "\n". An empty or unreadable file gives "".
			str += s + "\n";
		}
		return str;
	}
	
	/**
	 * Writes a vector of strings to file, replacing it if it exist
	 * 
	 * @param text
	 * @param path
	 */
	public static void writeTextToFile(Vector<String> text, String path){
		try {
			PrintWriter out;
			out = new PrintWriter(new FileOutputStream(new File(path)));
			for(int i=0;i<text.size();i++)
				out.println(text.elementAt(i));
			out.flush();
			out.close();
         }
         catch (IOException e)
         {
        	e.printStackTrace();
         }
	}
	
	/**
	 * Writes a string to a file, replacing it if it exists
	 * 
	 * @param str
	 * @param path
	 */
	public static File writeStringToFile(String str, String path){
		File f = new File(path);
		try {
			PrintWriter out;
			out = new PrintWriter(new FileOutputStream(f));
			// println appends a line separator after str. PrintWriter records write errors
			// internally, so only a failure to open the file is caught.
			out.println(str);
			out.flush();
			out.close();
         }
         catch (IOException e)
         {
        	e.printStackTrace();
         }
         // The File is returned even when the write failed.
         return f;
	}
}
