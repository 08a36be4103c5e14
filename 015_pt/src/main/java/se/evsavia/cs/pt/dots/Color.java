package se.evsavia.cs.pt.dots;

/**
 * En klass f&ouml;r att representera en f&auml;rg med r&ouml;d, gr&ouml;n och 
 * bl&aring; komponent.
 */
public class Color {
    
    /* Den AWT-färg som används för att rita denna färg. */
    private java.awt.Color awtColor;
    
    /** Vit f&auml;rg. */
    public static final Color WHITE = new Color(255, 255, 255);
    
    /** Svart f&auml;rg. */
    public static final Color BLACK = new Color(0, 0, 0);
    
    /** R&ouml;d f&auml;rg. */
    public static final Color RED = new Color(255, 0, 0);
    
    /** Gr&ouml;n f&auml;rg. */
    public static final Color GREEN = new Color(0, 255, 0);
    
    /** Bl&aring; f&auml;rg. */
    public static final Color BLUE = new Color(0, 0, 255);
    
    private Color() {
    }
    
    /**
     * Skapar en f&auml;rg med angivna r&ouml;da, gr&ouml;na och bl&aring;a 
     * komponenter.
     * 
     * @param red Styrkan av r&ouml;tt, ett v&auml;rde mellan 0 och 255.
     * @param green Styrkan av gr&ouml;nt, ett v&auml;rde mellan 0 och 255.
     * @param blue Styrkan av bl&aring;tt, ett v&auml;rde mellan 0 och 255.
     */
    public Color(int red, int green, int blue) {
        // java.awt.Color throws IllegalArgumentException if any component is outside 0 to 255.
        awtColor = new java.awt.Color(red, green, blue);
    }
    
    /**
     * Skapar en f&auml;rg fr&aring;n en hexadecimal f&auml;rgkod p&aring; formen 
     * &quot;RRGGBB&quot; eller &quot;#RRGGBB&quot;.
     * 
     * @param hexColor F&auml;rgkoden.
     * 
     * @throws IllegalArgumentException Om f&auml;rgkoden inte kan tolkas.
     */
    public Color(String hexColor) {
        int redVal, greenVal, blueVal;
        int redPos, greenPos, bluePos;
        
        try {
            int length;
            
            // Only six characters, or seven starting with '#', are accepted. A null hexColor fails
            // at length(), and that also ends in the catch below.
            if((length = hexColor.length()) < 6 || length > 7 || 
                (length == 7 && hexColor.charAt(0) != '#'))
                throw new Exception();
            
            // The offset skips a leading '#'. For "#FF8000" the pairs are FF, 80 and 00, giving
            // 255, 128 and 0.
            int offset = length == 6 ? 0 : 1;
            
            redPos = 0; greenPos = 2; bluePos = 4;
            
            // The "0x" prefix makes Integer.decode read the pair as hexadecimal. Non-hex
            // characters throw NumberFormatException.
            redVal = Integer.decode("0x" + hexColor.substring(offset + redPos, 
                offset + redPos + 2));
            
            greenVal = Integer.decode("0x" + hexColor.
                substring(offset + greenPos, offset + greenPos + 2));
            
            blueVal = Integer.decode("0x" + hexColor.
                substring(offset + bluePos, offset + bluePos + 2));
            
            awtColor = new java.awt.Color(redVal, greenVal, blueVal);
        }
        
        catch(Exception e) {
            // Every failure, whether bad length, a missing '#', a non-hex pair or a null argument,
            // reaches the caller as IllegalArgumentException.
            throw new IllegalArgumentException(
                "Erroneous color when creating Color-object: " + hexColor);
        }
    }
    
    /**
     * @return Styrkan av r&ouml;tt, ett v&auml;rde mellan 0 och 255.
     */
    public int getRed() {
        return awtColor.getRed();
    }
    
    /**
     * @return Styrkan av gr&ouml;nt, ett v&auml;rde mellan 0 och 255.
     */
    public int getGreen() {
        return awtColor.getGreen();
    }
    
    /**
     * @return Styrkan av bl&aring;tt, ett v&auml;rde mellan 0 och 255.
     */
    public int getBlue() {
        return awtColor.getBlue();
    }
    
    /**
     * @return Den AWT-f&auml;rg som motsvarar denna f&auml;rg.
     */
    final java.awt.Color getAwtColor() {
        return awtColor;
    }
    
    /**
     * Tv&aring; f&auml;rger &auml;r lika om de har samma r&ouml;da, gr&ouml;na och 
     * bl&aring;a komponent.
     */
    @Override
    public boolean equals(Object other) {
        // Only the components are compared, so a Grayscale(255) equals WHITE.
        return(other != null && other instanceof Color && 
            ((Color) other).getRed() == getRed() && 
            ((Color) other).getGreen() == getGreen() &&
            ((Color) other).getBlue() == getBlue() ? true : false);
    }
    
    /**
     * Lika f&auml;rger ger samma hashkod.
     */
    @Override
    public int hashCode() {
        return (getRed() << 16) | (getGreen() << 8) | getBlue();
    }
}
