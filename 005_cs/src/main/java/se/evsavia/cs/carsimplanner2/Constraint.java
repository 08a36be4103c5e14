package se.evsavia.cs.carsimplanner2;

public abstract class Constraint {
	abstract int max();
	abstract int nViolated();
	abstract Trajectory[] involved();
	public String toString() {
		String className = getClass().getName();
		// Keeps only the simple name, for example "se.evsavia.cs.carsimplanner2.Before" becomes
		// "Before".
		className = className.replaceAll("[^\\.]+\\.", ""); // remove package name
		return className;
	}
}
