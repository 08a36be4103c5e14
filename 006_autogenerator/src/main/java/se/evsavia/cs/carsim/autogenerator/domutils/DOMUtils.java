package se.evsavia.cs.carsim.autogenerator.domutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Static DOM helpers. The id lookup cache and its counters are shared by every caller.
 */
public class DOMUtils {
	
	// hash map for caching node lookups
	private static Hashtable nodesToIds = new Hashtable();
	
	private static final boolean USE_TABLE = true;
	
	/**
	 * Once the table holds more than this many entries, the next insert replaces it with an empty
	 * table rather than evicting single entries.
	 */
	private static final int MAX_TABLE_SIZE = 10000;

	private DOMUtils() { }
	
	/**
	 * First skips all nodes in arg three and then takes
	 * the next sibling and replaces it by arg two if its name is arg one,
	 * otherwise inserts arg two before it.
	 * 
	 * @param parent
	 * @param entityName
	 * @param newEntity
	 * @param ignores
	 */
	public static void replaceChildByName(Node parent,
			                              String entityName,
			                              Node newEntity,
			                              String[] ignores) {
		
		Node nextSibling = parent.getFirstChild();
		// Each ignores entry is tried once, in order, against the current child; an entry that
		// does not match is passed over without advancing. Text nodes count as children here, so
		// ignores must list the leading child names in document order.
		for (int i = 0; i < ignores.length; i++) {
			if (nextSibling != null) {
				if (nextSibling.getNodeName().equals(ignores[i])) {
					nextSibling = nextSibling.getNextSibling();
				}
			} else {
				break;
			}
		}
		
		if (nextSibling == null) {
			parent.appendChild(newEntity);
		} else {
			if (nextSibling.getNodeName().equals(entityName)) {
				parent.replaceChild(newEntity, nextSibling);
			} else {
				parent.insertBefore(newEntity, nextSibling);
			}
		}
	}
	
	/**
	 * Returns the first child with name 'name' or null.
	 * 
	 * @param parent
	 * @param name
	 * @return
	 */
	public static Node findChildByName(Node parent, String name) {
		Node child = parent.getFirstChild();
		while (child != null) {
			if (child.getNodeName().equals(name))
				return child;
			child = child.getNextSibling();
		}
		return null;
	}
	
	/**
	 * Creates a new XML Document.
	 * 
	 * @param rootName the root node name
	 * @param systemId the location of the DTD or null if no DTD required
	 * @return
	 */
	public static Document createDocument(String rootName, String systemId) {
		DocumentBuilderFactory factory = 
			DocumentBuilderFactory.newInstance();

		DocumentType docType = null;
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			DOMImplementation domImpl = builder.getDOMImplementation();
			if (systemId != null) {
				docType = domImpl.createDocumentType(rootName,
					                                null,
					                                systemId); 
			} 
			// The null namespace creates the root element without a namespace.
			return domImpl.createDocument(null, rootName, docType);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null if exception is thrown.
	 * 
	 * @param is
	 * @return
	 */
	public static Document readDocument(InputSource is) {
		DocumentBuilderFactory factory = 
			DocumentBuilderFactory.newInstance();

		factory.setValidating(true);
		
		try {
			// Gives the input a base URI so that relative DTD references can be resolved.
			is.setSystemId("file:.");
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null if exception is thrown.
	 * 
	 * @param in
	 * @return
	 */
	public static Document readDocument(InputStream in) {
		return readDocument(new InputSource(in));
	}
	
	/**
	 * Serialises the document as treeToString does, in the given encoding
	 * (UTF-8 if null). Return null if something went wrong.
	 * 
	 * @param doc
	 * @param encoding
	 * @return
	 */
	public static byte[] documentToXMLBytes(Document doc, String encoding) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		return write(doc, encoding == null ? "UTF-8" : encoding, new StreamResult(bos)) ? bos.toByteArray() : null;
	}
	
	/**
	 * Return null if something went wrong.
	 * 
	 * @param doc
	 * @return
	 */
	public static String treeToString(Document doc) {
	    StringWriter sw = new StringWriter();
	    // The output encoding follows the JVM's platform default, so the declared encoding
	    // varies with the machine.
	    return write(doc, System.getProperty("file.encoding"), new StreamResult(sw)) ? sw.toString() : null;
	}
	
	/**
	 * Writes the document, declaring the given encoding, to r. Returns false if something went wrong.
	 */
	private static boolean write(Document doc, String encoding, StreamResult r) {
		try {
		    Transformer t = TransformerFactory.newInstance().newTransformer();
		    DOMSource s = new DOMSource(doc);
		    if (doc.getDoctype() != null) {
		    	t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
		    			            doc.getDoctype().getSystemId());
		    }
		    t.setOutputProperty(OutputKeys.ENCODING, encoding);
		    t.setOutputProperty(OutputKeys.INDENT, "yes");
		    // Namespace-qualified output key for the Apache transformer's indent width; processors
		    // that do not recognise it ignore it.
		    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		    t.transform(s, r);
		    return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the node that has an id attribute equal to 'id' attribute
	 * or null if no such node could be found.
	 *  
	 * @param topNode
	 * @param id
	 * @return node with id 'id' or null if no node has this id attribute
	 */
	public static Node findNodeById(Node topNode, String id) {
		// Time and call counts are collected for printStats().
		long start = System.currentTimeMillis();
		Node returnNode = null;
		
		if (USE_TABLE) {
			Pair p = new Pair(topNode, id);
			returnNode = (Node) nodesToIds.get(p);
			if (returnNode != null && !isCurrent(topNode, id, returnNode)) {
				nodesToIds.remove(p);
				returnNode = null;
			}
			if (returnNode == null) {
				returnNode = findNodeByIdInternal(topNode, id);
				if (returnNode != null) {
					if (nodesToIds.size() > MAX_TABLE_SIZE) {
						nodesToIds = new Hashtable();
					}
					nodesToIds.put(p, returnNode);
				}
			} else {
				nhits++;
			}
		} else {
			returnNode = findNodeByIdInternal(topNode, id);
		}
		total += System.currentTimeMillis() - start;
		ncalls++;
		return returnNode;
	}
	
	/**
	 * Tells whether a cached node still carries the id and still lies under topNode.
	 */
	private static boolean isCurrent(Node topNode, String id, Node node) {
		if (!(node instanceof Element) || !((Element) node).getAttribute("id").equals(id))
			return false;
		for (Node n = node; n != null; n = n.getParentNode()) {
			if (n == topNode)
				return true;
		}
		return false;
	}
	
	/**
	 * Lets a caller register a node directly so a later lookup skips the tree walk. An earlier
	 * entry for the same pair is overwritten.
	 */
	public static void cacheNode(Node topNode, String id, Node idNode) {
		if (nodesToIds.size() > MAX_TABLE_SIZE) {
			nodesToIds = new Hashtable();
		}
		Pair p = new Pair(topNode, id);
		nodesToIds.put(p, idNode);
	}
	
	private static long total = 0;
	private static int ncalls = 0;
	private static int nhits = 0;
	
	public static void printStats() {
		System.out.println("Total time in findNodeById: " +
				total/1000.0);
		System.out.println("Total number of calls: " +
				ncalls);
		System.out.println("Number of hits: " +
				nhits);
		System.out.println("Average time per call: " +
				((double) total)/ncalls/1000.0);
		ncalls = 0;
		nhits = 0;
		total = 0;
	}
	
	/**
	 * Depth-first walk in document order, so the first element carrying the id wins.
	 */
	private static Node findNodeByIdInternal(Node parent, String searchId) {
		if (parent instanceof Element) {
			// getAttribute gives "" when the attribute is missing, so no null check is needed.
			String nodeId = ((Element) parent).getAttribute("id");
			if (nodeId.equals(searchId))
				return parent;
		}
		Node child = parent.getFirstChild();
		while (child != null) {
			Node node = findNodeByIdInternal(child, searchId);
			if (node != null)
				return node;
			child = child.getNextSibling();
		}
		return null;
	}
	
	/**
	 * Serialises the document and parses it again with validation. Failures are only printed; the
	 * caller gets nothing back.
	 */
	public static void validate(Document doc) {
		String str = treeToString(doc);
		InputSource is = new InputSource(new StringReader(str));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null or the first child that is not a text node.
	 * @param parent
	 * @return
	 */
	public static Node firstChild(Node parent) {
		Node result = parent.getFirstChild();
		// Only Text nodes, CDATA included, are skipped; comments and processing instructions are
		// returned.
		while (result != null && result instanceof Text)
			result = result.getNextSibling();
		return result;
	}
	
	/**
	 * Returns null or the next sibling that is not a text node.
	 * @param sibling
	 * @return
	 */
	public static Node nextSibling(Node sibling) {
		do {
			sibling = sibling.getNextSibling();
		} while (sibling != null && sibling instanceof Text);
		return sibling;
	}
	
	/**
	 * Returns null or the last child that is not a text node.
	 * @param parent
	 * @return
	 */
	public static Node lastChild(Node parent) {
		Node result = parent.getLastChild();
		while (result != null && result instanceof Text)
			result = result.getPreviousSibling();
		return result;
	}

	/**
	 * Returns null or the previous sibling that is not a text node.
	 * @param sibling
	 * @return
	 */
	public static Node previousSibling(Node sibling) {
		do {
			sibling = sibling.getPreviousSibling();
		} while (sibling != null && sibling instanceof Text);
		return sibling;
	}

	private static class Pair {
		public Object left;
		public Object right;
		
		public int hashCode() {
			// Both parts must be non-null; hashCode and equals use them without checks.
			return 31*left.hashCode() + right.hashCode();
		}
		
		public boolean equals(Object o) {
			if (!(o instanceof Pair))
				return false;
			Pair p = (Pair) o;
			return left.equals(p.left) && right.equals(p.right);
		}
		
		public Pair(Object left, Object right) {
			this.left = left;
			this.right = right;
		}
	}
	
	

}
