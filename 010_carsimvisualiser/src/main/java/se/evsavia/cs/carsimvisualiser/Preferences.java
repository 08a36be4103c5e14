/*
 * Keeps one application-wide Properties object in a static field and saves it with Java object
 * serialization to the relative path carsimdata/properties, resolved against the working
 * directory. Loading never throws: a missing, incompatible or unreadable file leaves fresh default
 * Properties in place.
 */
package se.evsavia.cs.carsimvisualiser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Preferences {

    public static Properties properties;
    public static boolean toSystem = true;
    
    /**
     * Building an instance replaces the shared static properties with defaults.
     */
    public Preferences() {
        properties = new Properties();
    }

    /**
     * Sets the properties.
     */
    public static void setProperties(Properties p) {

        properties = p;
    }
    
    /**
     * Loads the properties from the file carsimdata/properties.
     * If no file is found, new default properties are used.
     */
    public static void loadProperties() {

        FileInputStream in = null;
        ObjectInputStream oIn = null;

        try {
            in = new FileInputStream("carsimdata/properties");
            oIn = new ObjectInputStream(in);
            // The stored object must deserialize to this Properties class. A file written from an
            // incompatible class version raises InvalidClassException, which falls back to
            // defaults.
            properties = (Properties) oIn.readObject();
            oIn.close();
        } catch (FileNotFoundException fnfE) {
            properties = new Properties();
        } catch (InvalidClassException icE) {
            properties = new Properties();
        } catch (Exception e) {
            System.out.println("Exception in " + "Messenger.loadProperties(): " + e);
            e.printStackTrace();
            properties = new Properties();
        } finally {
            // Closing the underlying stream here also covers the case where the object stream was
            // never created.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the properties to the file carsimdata/properties.
     */
    public static void saveProperties() {

        FileOutputStream out = null;
        ObjectOutputStream oOut = null;
        try {
            // This overwrites any existing file. If the carsimdata directory does not exist, the
            // open fails, the error is printed and nothing is written.
            out = new FileOutputStream("carsimdata/properties");
            oOut = new ObjectOutputStream(out);
            oOut.writeObject(properties);
            oOut.close();
        } catch (IOException e) {
            System.out.println("Exception in " + "Messenger.saveProperties(): " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
