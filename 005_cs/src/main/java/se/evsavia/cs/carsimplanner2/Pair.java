package se.evsavia.cs.carsimplanner2;

/**
 * Two objects in order. Two pairs are equal if their members are equal in the same order.
 * Both members must be non-null.
 */
public class Pair {
	public Object left;
	public Object right;
	
	public Pair(Object left, Object right) {
		this.left = left;
		this.right = right;
	}
	
	public int hashCode() {
		return 31*left.hashCode() + right.hashCode();
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof Pair))
			return false;
		Pair p = (Pair) o;
		return left.equals(p.left) && right.equals(p.right);
	}
}
