package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Position;

/**
 * Represents a position element in the template file.
 * The <position> tag contains the following tags:
 * <ul>
 * <li>&lt;x&gt;</li>
 * <li>&lt;y&gt;</li>
 * </ul>
 */
public class GUIPosition
{
/**
 * x-coordinate
 */
   float xPos;
/**
 * y-coordinate
 */
   float yPos;
/**
 * constructor defaulting values.
 */
   public GUIPosition()
   {
      // Integer.MAX_VALUE becomes the float 2147483648 (2^31), so an unset position prints as
      // 2.14748365E9.
      xPos = Integer.MAX_VALUE;
      yPos = Integer.MAX_VALUE;
   }
/**
 * constructor setting values.
 * @param x x-coordinate
 * @param y y-coordinate
 */
   public GUIPosition(int x, int y)
   {
      // Converting an int to a float is exact only up to 2^24 (16777216); larger values are
      // rounded.
      xPos = x;
      yPos = y;
   }
/**
 * constructor setting values.
 * @param x x-coordinate
 * @param y y-coordinate
 */
   public GUIPosition(float x, float y)
   {
      xPos = x;
      yPos = y;
   }
   public GUIPosition(Position pos)
   {
      xPos = pos.getX();
      yPos = pos.getY();
   }
   public void setX(int x) { xPos = x; }
   public void setY(int y) { yPos = y; }
   public void setX(float x) { xPos = x; }
   public void setY(float y) { yPos = y; }
   
   public float getX()
   {
      return xPos;
   }
   public float getY()
   {
      return yPos;
   }
   public String toString(String indent)
   {
       StringBuffer sb = new StringBuffer(indent + "Position: x = " + xPos + ", y = " + yPos);
       return sb.toString();
   }
   public String toString()
   {
        return toString("");
   }

   public boolean equals(Object o)
   {
      // Coordinates are compared with ==, so 0.0 equals -0.0 and a NaN coordinate never matches.
      if(((GUIPosition) o).getX() == xPos && ((GUIPosition) o).getY() == yPos)
         return true;
      else
         return false;
   }
}
