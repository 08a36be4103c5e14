package se.evsavia.cs.dkserver.settings;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Used to filter the restriction files stored in the restrictions folder:
 * accepts .txt files whose names do not start with '_'
 */
public class DeviceRestrictionFilter implements FilenameFilter{

	@Override
	public boolean accept(File path, String name) {
        // Case-sensitive, so ".TXT" files are skipped, and "_old.txt" is rejected even though it
        // ends in ".txt". The folder argument is ignored.
        if(name.endsWith(".txt") && !name.startsWith("_")) return true;
        return false;
	}

}
