package se.evsavia.cs.pt.dots;

/**
 * Representerar en gr&aring;ton mellan svart och vitt.
 */
public class Grayscale extends Color {
    
    /**
     * Skapa en gr&aring;ton d&auml;r r&ouml;tt, gr&ouml;nt och bl&aring;tt alla 
     * har samma v&auml;rde.
     * 
     * @param level Gr&aring;tonsniv&aring;n, ett v&auml;rde mellan 0 (svart) och 
     * 255 (vitt).
     */
    public Grayscale(int level) {
        // java.awt.Color rejects a level outside 0 to 255.
        super(level, level, level);
    }
    
    /**
     * @return Gr&aring;tonsniv&aring;n, ett tal mellan 0 och 255.
     */
    public int getLevel() {
        // All three components are equal, so any one of them is the level.
        return getGreen();
    }
}
