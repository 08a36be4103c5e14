package se.evsavia.cs.carsimvisualiser;

// EventCS är en enkel representation av en händelse
// Den kan bl.a. inte ha en sluthastighet, bil att kollidera med,
// vilken sida av bilen som ska kollidera etc.

public class EventCS {
	/**
	 * A deliberately simple event: it has no end speed, no collision partner and no collision
	 * side. kind is shown through Constant.kindToString, and critical is not printed.
	 */
	public String name;
	public float startPosX;
	public float endPosX;
	public float startPosY;
	public float endPosY;
	public int kind;
	public boolean critical;

	/**
	 * The defaults run from (-10, 0) to (10, 0), a 20-unit straight pass along x on the y = 0
	 * line.
	 */
	public EventCS() {
		name = "noname";
		startPosX = -10f; // De står i alla fall inte i vägen...
		startPosY = 0f;
		endPosX = 10f;
		endPosY = 0f;
		kind = 0;
		critical = false;
	}

	public void print() {
		System.out.println("Name = " + name + "\n");
		System.out.println("StartposX = " + String.valueOf(startPosX) + "\n");
		System.out.println("EndposX = " + String.valueOf(endPosX) + "\n");
		System.out.println("StartposY = " + String.valueOf(startPosY) + "\n");
		System.out.println("EndposY = " + String.valueOf(endPosY) + "\n");
		System.out.println("Kind = " + Constant.kindToString(kind) + "\n");
	}

}
