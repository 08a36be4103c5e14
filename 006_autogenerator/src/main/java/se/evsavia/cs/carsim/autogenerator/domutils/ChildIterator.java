/*
 * Provides a ListIterator over the child nodes of one DOM parent that skips Text nodes. Subclasses
 * turn each node into an object with createObject and turn objects back into nodes with
 * getDOMNode. The cursor is held as the pair previousChild/nextChild. remove, set and add act
 * directly on the parent's children. The flags nothingToRemove and lastReturnedNext mirror
 * ListIterator's rules about which element the last next() or previous() returned.
 */
package se.evsavia.cs.carsim.autogenerator.domutils;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;

public abstract class ChildIterator implements ListIterator {
	
	/**
	 * The cursor sits between previousChild and nextChild; either is null at the matching end.
	 */
	private Node nextChild;
	private Node previousChild;
	private Node parent;
	private int index;
	/**
	 * True until next() or previous() returns an element; remove() and add() set it again, so a
	 * second remove() or set() without moving throws.
	 */
	private boolean nothingToRemove;
	private boolean lastReturnedNext;

	public boolean hasNext() {
		return nextChild != null;
	}

	public boolean hasPrevious() {
		return previousChild != null;
	}

	public int previousIndex() {
		return index-1;
	}

	public int nextIndex() {
		return index;
	}
	
	public abstract Object createObject(Node node);
	public abstract Node getDOMNode(Object o);

	/**
	 * With children A, B, C, a new iterator has next=A, previous=null and index 0; next() returns
	 * A and leaves previous=A, next=B and index 1.
	 */
	public Object next() {
		if (nextChild == null)
			throw new NoSuchElementException("End of collection has been reached.");
		Object result = createObject(nextChild);
		previousChild = nextChild;
		nextChild = DOMUtils.nextSibling(nextChild);
		nothingToRemove = false;
		index++;
		lastReturnedNext = true;
		return result;
	}

	public Object previous() {
		if (previousChild == null)
			throw new NoSuchElementException("Start of collection has been reached.");
		Object result = createObject(previousChild);
		nextChild = previousChild;
		previousChild = DOMUtils.previousSibling(previousChild);
		nothingToRemove = false;
		index--;
		lastReturnedNext = false;
		return result;
	}

	public void remove() {
		if (nothingToRemove)
			throw new IllegalStateException("Nothing to remove!");
		// After next(), the returned element is the non-text node just before nextChild, or the
		// last one when the end was reached; it is found again from the DOM rather than taken from
		// previousChild.
		if (lastReturnedNext) {
			Node nodeToRemove;
			if (nextChild != null)
				nodeToRemove = DOMUtils.previousSibling(nextChild);
			else
				nodeToRemove = DOMUtils.lastChild(parent);
			parent.removeChild(nodeToRemove);
			if (nextChild != null)
				previousChild = DOMUtils.previousSibling(nextChild);
			else
				previousChild = DOMUtils.lastChild(parent);
		} else {
			Node nodeToRemove;
			if (previousChild != null)
				nodeToRemove = DOMUtils.nextSibling(previousChild);
			else
				nodeToRemove = DOMUtils.firstChild(parent);
			parent.removeChild(nodeToRemove);
			if (previousChild != null)
				nextChild = DOMUtils.nextSibling(previousChild);
			else
				nextChild = DOMUtils.firstChild(parent);

		}
		// Only removing an element before the cursor shifts the index; after previous() the
		// removed element was at index, so index stays.
		if (lastReturnedNext)
			index--;
		nothingToRemove = true;
	}

	public void set(Object o) {
		Node node = getDOMNode(o);
		if (node == null)
			throw new RuntimeException("The stored node was null!");
		if (nothingToRemove)
			throw new IllegalStateException("Nothing to replace!");
		// Replaces the same element remove() would delete and repoints that side of the cursor at
		// the new node; nothingToRemove is left false, so set() may be repeated.
		if (lastReturnedNext) {
			Node previousNode;
			if (nextChild != null)
				previousNode = DOMUtils.previousSibling(nextChild);
			else
				previousNode = DOMUtils.lastChild(parent);
			if (previousNode == null) {
				System.out.println(parent);
				System.out.println(nextChild);
				throw new RuntimeException("The previous node was null!");
			}
			parent.replaceChild(node, previousNode);
			previousChild = node;
		} else {
			Node nextNode;
			if (previousChild != null)
				nextNode = DOMUtils.nextSibling(previousChild);
			else
				nextNode = DOMUtils.firstChild(parent);
			parent.replaceChild(node, nextNode);
			nextChild = node;
		}
	}

	public void add(Object o) {
		Node node = getDOMNode(o);
		// The node goes in at the cursor and becomes previousChild, so a following next() still
		// returns the old nextChild.
		if (nextChild == null)
			parent.appendChild(node);
		else
			parent.insertBefore(node, nextChild);
		previousChild = node;
		nothingToRemove = true;
		index++;
	}
	
	/**
	 * The cursor starts before the first non-text child.
	 */
	public ChildIterator(Node parent) {
		this.parent = parent;
		this.nextChild = DOMUtils.firstChild(parent);
		this.previousChild = null;
		this.index = 0;
		this.nothingToRemove = true; // i.e., remove() or set() before next() or previous() is not ok.
	}
	
}
