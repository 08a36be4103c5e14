package se.evsavia.cs.carsimvisualiser.guitemplate;

//class that describes a position on a path,
//which is basically a position on the road.
//it also contains rotation and overturn angle fields.

public class GUIPathPosition {
	/**
	 * The position is in road coordinates, and the two angles travel with it along the path.
	 */
	double xPos;
	double yPos;
	double rotationAngle;
	double overturnAngle;

	//standard constructor
	public GUIPathPosition(double x, double y) {
		xPos = x;
		yPos = y;
		// When only x and y are given, both angles start at 0.
		rotationAngle = 0;
		overturnAngle = 0;
	}
	
	/**
	 * Only x and y are copied from pos, which must be non-null; both angles start at 0.
	 */
	public GUIPathPosition(GUIPosition pos) {
		xPos = pos.getX();
		yPos = pos.getY();
		rotationAngle = 0;
		overturnAngle = 0;
	}

	//complete information, what a surprise, eh?
	public GUIPathPosition(double x, double y, double rotation, double overturn) {
		xPos = x;
		yPos = y;
		rotationAngle = rotation;
		overturnAngle = overturn;
	}

	//methods to assign and obtain values
	public void setX(double x) {
		xPos = x;
	}

	public double getX() {
		return xPos;
	}

	public void setY(double y) {
		yPos = y;
	}

	public double getY() {
		return yPos;
	}

	public void setRotationAngle(double a) {
		rotationAngle = a;
	}

	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setOverturnAngle(double a) {
		overturnAngle = a;
	}

	public double getOverturnAngle() {
		return overturnAngle;
	}

	//create the string representation of this object
	public String toString(String indent) {
		// Values are printed as stored, with no rounding or unit conversion.
		StringBuffer buf = new StringBuffer(indent + "GUI_PathPosition: x=" + xPos + ", y=" + yPos + " rotation angle = " + rotationAngle + " overturn angle = " + overturnAngle);
		return buf.toString();
	}

	/**
	 * This is the same as toString(String) with no indent.
	 */
	public String toString() {
		return toString("");
	}
} // end of GUIPathPosition
