/*
 * Holds only public string fields and has no behaviour; it implements Serializable so instances
 * can be written with Java serialization.
 */
package se.evsavia.cs.carsimvisualiser;

import java.io.Serializable;

public class LanguageModuleData implements Serializable {
    
    public String jarFileName;
    public String moduleName;
    
    public String extractXMLClassName;
    public String extractXMLMethodName;
    public String getAuxiliaryParseDataMethodName;
    
    public String colorizerClassName;
    public String colorizationModeQueryMethodName;
    public String colorizationMethodName;
    
}
