package se.evsavia.cs.pt.graphics;

/**
 * Wraps java.awt.Color. The wrapped color is set only by the constructors, so shared constants
 * such as WHITE are never changed.
 */
public class Color {
    private java.awt.Color awtColor;
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color BLACK = new Color(  0,   0,   0);
    public static final Color RED   = new Color(255,   0,   0);
    public static final Color GREEN = new Color(  0, 255,   0);
    public static final Color BLUE  = new Color(  0,   0, 255);
    
    private Color() {
    }
    
    
    /**
     * Creates a color from given RGB-values.
     * Example: Color c = new Color(255, 255, 255) will create a white color
     * @param r between 0 and 255
     * @param g between 0 and 255
     * @param b between 0 and 255
     */
    public Color(int r, int g, int b) {
        // java.awt.Color throws IllegalArgumentException if a component is outside 0-255.
        awtColor = new java.awt.Color(r, g, b);
    }
    
    
    /**
     * Creates a color from a hex-string
     * Example: "#FF0D66"
     * @param hexStr format: "#RRGGBB" or "RRGGBB"
     * @throws IllegalArgumentException if color is erroneous
     */
    public Color(String hexStr) {
        // Every failure, including a null string or non-hex digits, is rethrown as
        // IllegalArgumentException.
        try {
            int len = hexStr.length();
            // Accepts exactly six hex digits with an optional leading '#'. For example, "#FF0D66"
            // gives red 255, green 13, blue 102.
            if ((len < 6) || (len > 7) || (len == 7 && hexStr.charAt(0) != '#'))
                throw new Exception();
            int start = (len == 6) ? 0 : 1;
            int red = Integer.decode("0x".concat(hexStr.substring(start, (start + 2))));
            int green = Integer.decode("0x".concat(hexStr.substring((start + 2), (start + 4))));
            int blue = Integer.decode("0x".concat(hexStr.substring((start + 4), (start + 6))));
            awtColor = new java.awt.Color(red, green, blue);
        } catch (Exception e) {
            throw new IllegalArgumentException("Erroneous color when creating Color-object: " + hexStr);
        }
    }
    
    
        
    /**
     * @return The red-part of the color as an integer in the 0-255 interval.
     */
    public int getRed()  { return awtColor.getRed(); }
    
    /**
     * @return The green-part of the color as an integer in the 0-255 interval.
     */   
    public int getGreen() { return awtColor.getGreen(); }
    
    /**
     * @return The blue-part of the color as an integer in the 0-255 interval.
     */
    public int getBlue() { return awtColor.getBlue(); }
    
    final java.awt.Color toAwtColor() {return awtColor;}

    /**
     * @param o Object to compare this Color against.
     * @return true if o is a Color-object with the same RGB-values
     */
    @Override
    public boolean equals(Object o) {
        // Two colors are equal when all three components match.
        if (!(o != null && o instanceof Color && ((Color)o).getRed() == getRed() && ((Color)o).getGreen() == getGreen() && ((Color)o).getBlue() == getBlue()))
            return false;
        return true;
    }

    /**
     * @return A hash code based on the RGB-values, consistent with equals.
     */
    @Override
    public int hashCode() {
        return (getRed() << 16) | (getGreen() << 8) | getBlue();
    }
}
