/*
 * Counts how often each object is put, keeping buckets in a doubly linked list ordered from
 * highest count to lowest, with a HashMap to reach an object's bucket directly. valuesInOrder runs
 * the consistency checks in test and then iterates the objects in that order.
 */
package se.evsavia.cs.carsimplanner2;

import java.util.HashMap;
import java.util.Iterator;

/** Counts the number of occurrences of all encountered objects. **/
class SortedHistogram {
	Bucket first, last;
	private HashMap map = new HashMap();

	void put(Object obj) {
		Bucket b = (Bucket)map.get(obj);
		if (b == null) {
			b = new Bucket(obj);
			map.put(obj, b);
			// A new object starts at count one, so appending it at the end keeps the order.
			if (last == null) {
				last = b;
				first = b;
			} else {
				last.next = b;
				b.prev = last;
				last = b;
			}
		} else {
			b.count++;
			// Moves b forward only past strictly smaller counts, so ties keep first-seen order.
			// E.g. (a,2),(b,2),(c,2): one more put of c makes 3 and moves it before b, then before
			// a.
			while (b.prev != null && b.count > b.prev.count) {
				// Swap b and b.prev.
				b.prev.next = b.next;
				if (b.next != null) 
					b.next.prev = b.prev;
				else last = b.prev;
				b.next = b.prev;
				b.prev = b.prev.prev;
				if (b.prev != null) 
					b.prev.next = b;
				else first = b;
				b.next.prev = b;
			}
		}
	}

	/**
	 * Checks both list ends, and that walking from first reaches exactly as many buckets as the
	 * map holds.
	 */
	void test() {
		Debug.check(last == null || last.next == null, 
			    "last.next != null");
		Debug.check(first == null || first.prev == null, 
			    "first.prev != null");
		int count = 0;
		HistIterator it = new HistIterator();
		while (it.hasNext()) 
			{ count++; it.next(); }
		Debug.check(count == map.size(), 
			    "Error in histogram: count was " + count + ", size " + map.size());
	}

	public Iterator valuesInOrder() {
		test();
		return new HistIterator();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		Bucket b = first;
		if (b == null) return "[]";
		buf.append("[(" + b.obj + ", " + b.count + ")");
		while ((b = b.next) != null)
			buf.append(", (" + b.obj + ", " + b.count + ")");
		buf.append("]");
		return buf.toString();
	}

	public int size() {
		return map.size();
	}

	private class HistIterator implements Iterator {
		private Bucket now;

		public HistIterator() {
			now = first;
		}

		public Object next() {
			Object ret = now.obj;
			if (now.next == null)
				Debug.check(now == last, "last element != last");
			now = now.next;
			return ret;
		}

		public boolean hasNext() {
			return now != null;
		}

		public void remove() {
			throw new UnsupportedOperationException("Remove unsupported.");
		}
	}

	private class Bucket {
		Object obj;
		int count = 1;
		Bucket prev, next;

		Bucket(Object obj) {
			this.obj = obj;
		}
	}
}
