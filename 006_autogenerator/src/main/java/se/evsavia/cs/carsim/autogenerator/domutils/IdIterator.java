/*
 * Iterates over the elements named by a comma-separated id list held in one attribute of an
 * element. Each id is resolved under docNode through DOMUtils.findNodeById and then converted by
 * the subclass's createObject. Only remove is supported, and it rewrites the attribute itself.
 * Every call that reads or changes the list first compares the attribute with the snapshot
 * idString, so edits made elsewhere raise ConcurrentModificationException.
 */
package se.evsavia.cs.carsim.autogenerator.domutils;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class IdIterator implements ListIterator {
	
	/**
	 * The node to search for id's.
	 */
	private Node docNode;
	
	/**
	 * The element node containing the ids.
	 */
	private Element element;
	
	/**
	 * The ids. Every id is trimmed.
	 */
	private String[] ids;
	
	/**
	 * The id string, e.g. id1, id2, id.
	 */
	private String idString;
	
	/** The name of the attribute holding the ids, e.g. "ids" for reading ids="id1, id2, id". */
	private String attrName;
	
	/**
	 * True until next() or previous() is called, and set again after remove(), so calling remove()
	 * twice in a row throws.
	 */
	private boolean nothingToRemove;
	
	/**
	 * Chooses which id remove() drops: after next() the id at index-1, after previous() the id at
	 * index.
	 */
	private boolean lastReturnedNext;
	
	/**
	 * The next element that will be returned from next(). Same as number of elements read
	 * during iteration.
	 */
	private int index;

	/**
	 * For example, a snapshot "a, b" while the attribute now reads "a" throws; remove() updates
	 * idString with its own write, so only outside edits trip this check.
	 */
	private void checkModified() {
		String currentIdString = element.getAttribute(attrName);
		if (currentIdString == null)
			currentIdString = "";
		currentIdString = currentIdString.trim();
		if (!idString.equals(currentIdString)) {
			throw new ConcurrentModificationException("Id list has been modified: " + idString + " to " + currentIdString);
		}
	}
	
	public boolean hasNext() {
		return index < ids.length;
	}

	public boolean hasPrevious() {
		return index > 0;
	}

	public int previousIndex() {
		return index-1;
	}

	public int nextIndex() {
		return index;
	}

	public abstract Object createObject(Node node);
	public abstract Node getDOMNode(Object o);

	public Object next() {
		checkModified();
		if (index == ids.length)
			throw new NoSuchElementException("End of collection has been reached.");
		// split(",") keeps the spaces after commas, so "a, b" yields " b"; trimming gives "b". An
		// id with no match reaches createObject as null.
		String idStr = ids[index].trim();
		Node node = DOMUtils.findNodeById(docNode, idStr);
		Object result = createObject(node);
		nothingToRemove = false;
		index++;
		lastReturnedNext = true;
		return result;
	}

	public Object previous() {
		checkModified();
		if (index == 0)
			throw new NoSuchElementException("Start of collection has been reached.");
		String idStr = ids[index-1].trim();
		Node node = DOMUtils.findNodeById(docNode, idStr);
		Object result = createObject(node);
		nothingToRemove = false;
		index--;
		lastReturnedNext = false;
		return result;
	}

	public void remove() {
		checkModified();
		if (nothingToRemove)
			throw new IllegalStateException("Nothing to remove!");
		// Example: with ids a, b, c, two next() calls leave index 2; remove() moves it to 1 and
		// drops b, so the next next() returns c.
		if (lastReturnedNext)
			index--;
		// The list is rebuilt in the form "x, y"; an empty result removes the attribute entirely.
		idString = removeId(ids, index);
		if (idString.equals(""))
			element.removeAttribute(attrName);
		else
			element.setAttribute(attrName, idString);
		if (idString.equals("")) {
			ids = new String[0];
		} else {
			ids = idString.split(",");
		}
		nothingToRemove = true;
	}
	
	private String removeId(String[] ids, int idIndex) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			if (i != idIndex)
				sb.append(ids[i].trim() + ", ");
		}
		// Cuts the trailing ", " left by the loop.
		return sb.length() == 0 ? "" : sb.toString().substring(0, sb.length()-2);
	}

	public void set(Object o) {
		throw new UnsupportedOperationException("Unsupported!");
	}

	public void add(Object o) {
		throw new UnsupportedOperationException("Unsupported!");
	}
	
	/**
	 * The attribute is read once here; later changes are detected by checkModified.
	 */
	public IdIterator(Node docNode, Element element, String attrName) {
		this.docNode = docNode;
		this.element = element;
		this.attrName = attrName;
		this.idString = element.getAttribute(attrName);
		if (idString == null)
			idString = "";
		this.idString = idString.trim();
		if (idString.equals("")) {
			ids = new String[0];
		} else {
			ids = idString.split(",");
		}
		index = 0;
		nothingToRemove = true;
	}
	
}
