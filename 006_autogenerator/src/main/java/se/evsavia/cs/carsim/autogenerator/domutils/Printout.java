/*
 * printHTML first gathers every id in the tree, so that attribute values naming an id, even one
 * later in the document, become in-page links. It then builds the whole page in one StringBuffer
 * through printElement and printChildren, which call each other down the tree, and writes it to
 * the Writer in one call. Whether an element is a model object depends on Class.forName finding
 * classPrefix plus its name at run time. Every name, id and value passes through escape before it
 * is written.
 */
package se.evsavia.cs.carsim.autogenerator.domutils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Prints a document of a generated model as a HTML page of nested lists. Element names that name
 * a class of the model (classPrefix + name) are model objects: an object and its chain of
 * subclass elements are shown once, under the most specific class, with the attributes of all
 * levels. The other elements are the generated wrappers Class_attribute, shown by their attribute
 * part. The document is not changed.
 */
public class Printout {

	/**
	 * Only static methods; no instances.
	 */
	private Printout() { }

	public static void printHTML(Document doc, String classPrefix, Writer out) {
		Set ids = new HashSet();
		collectIds(doc.getDocumentElement(), ids);
		StringBuffer sb = new StringBuffer();
		sb.append("<html>\n<head><title>").append(escape(doc.getDocumentElement().getNodeName()))
		  .append("</title></head>\n<body>\n<ul>\n");
		printElement(doc.getDocumentElement(), classPrefix, ids, sb);
		sb.append("</ul>\n</body>\n</html>\n");
		// The page is fully built before this point, so an IOException can only come from write or
		// flush; it is rethrown unchecked.
		try {
			out.write(sb.toString());
			out.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first over element children only; the set collapses duplicate ids.
	 */
	private static void collectIds(Element e, Set ids) {
		if (e.hasAttribute("id"))
			ids.add(e.getAttribute("id"));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				collectIds((Element) n, ids);
	}

	/**
	 * Catching Throwable makes any failure to load the name count as "not a model class", not only
	 * a missing class.
	 */
	private static Class modelClass(String classPrefix, String name) {
		try {
			return Class.forName(classPrefix + name);
		} catch (Throwable t) {
			return null;
		}
	}

	private static void printElement(Element e, String classPrefix, Set ids, StringBuffer sb) {
		Class c = modelClass(classPrefix, e.getNodeName());
		sb.append("<li>");
		if (c == null) {
			// a wrapper Class_attribute is shown by its attribute part
			String name = e.getNodeName();
			// For example, "Template_object" has '_' at index 8 and is shown as "object"; a name
			// with no '_' is shown whole.
			int i = name.indexOf('_');
			sb.append("<i>").append(escape(i >= 0 ? name.substring(i + 1) : name)).append("</i>\n");
			// A null skip means a wrapper's id attribute, if any, is listed like any other
			// attribute.
			printAttributes(e, ids, sb, null);
			// Children are buffered so that the nested list is written only when it has content.
			StringBuffer children = new StringBuffer();
			printChildren(e, null, classPrefix, ids, children);
			if (children.length() > 0)
				sb.append("<ul>\n").append(children).append("</ul>\n");
			sb.append("</li>\n");
			return;
		}
		// follow the chain of subclass elements down to the most specific class
		Element last = e;
		Class lastClass = c;
		// Descends while the first child names a proper subclass of the current level; for
		// RoadObject > DynamicObject > Vehicle > Car it stops at Car.
		while (true) {
			Node first = DOMUtils.firstChild(last);
			if (!(first instanceof Element))
				break;
			Class sub = modelClass(classPrefix, first.getNodeName());
			// The same class, or a class that is not a subtype, such as a sibling wrapper element,
			// ends the chain.
			if (sub == null || sub == lastClass || !lastClass.isAssignableFrom(sub))
				break;
			last = (Element) first;
			lastClass = sub;
		}
		// The id comes from the outer element only; getAttribute gives an empty string when it is
		// absent, hence the length checks.
		String id = e.getAttribute("id");
		if (id.length() > 0)
			sb.append("<a name=\"").append(escape(id)).append("\"></a>");
		sb.append("<b>").append(escape(last.getNodeName())).append("</b>");
		if (id.length() > 0)
			sb.append(" ").append(escape(id));
		sb.append("\n");
		StringBuffer attrs = new StringBuffer();
		StringBuffer children = new StringBuffer();
		// Walks the same chain again; every level adds its attributes, except id, and its
		// children, except the next level, which is already this entry. The cast holds because the
		// chain loop accepted only Element first children.
		for (Element level = e; ; level = (Element) DOMUtils.firstChild(level)) {
			printAttributes(level, ids, attrs, "id");
			printChildren(level, level == last ? null : DOMUtils.firstChild(level), classPrefix, ids, children);
			if (level == last)
				break;
		}
		if (attrs.length() > 0)
			sb.append("<ul>\n").append(attrs).append("</ul>\n");
		if (children.length() > 0)
			sb.append("<ul>\n").append(children).append("</ul>\n");
		sb.append("</li>\n");
	}

	/**
	 * With skip null, equals never matches, so every attribute is printed.
	 */
	private static void printAttributes(Element e, Set ids, StringBuffer sb, String skip) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (a.getNodeName().equals(skip))
				continue;
			sb.append("<li>").append(escape(a.getNodeName())).append(" = ");
			// Each comma-separated part is checked on its own; "RoadObject1, RoadObject2" gives
			// two links. The trimmed part is used for matching and for links, while a part that is
			// not an id is written untrimmed.
			String[] values = a.getNodeValue().split(",");
			for (int j = 0; j < values.length; j++) {
				String v = values[j].trim();
				if (j > 0)
					sb.append(", ");
				if (ids.contains(v))
					sb.append("<a href=\"#").append(escape(v)).append("\">").append(escape(v)).append("</a>");
				else
					sb.append(escape(values[j]));
			}
			sb.append("</li>\n");
		}
	}

	/**
	 * skip is compared by identity, so only that exact node is left out.
	 */
	private static void printChildren(Element e, Node skip, String classPrefix, Set ids, StringBuffer sb) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n == skip)
				continue;
			if (n instanceof Element) {
				printElement((Element) n, classPrefix, ids, sb);
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				String text = n.getNodeValue().trim();
				if (text.length() > 0)
					sb.append("<li>").append(escape(text)).append("</li>\n");
			}
		}
	}

	/**
	 * Only these four characters are replaced, which covers element text and attribute values in
	 * double quotes.
	 */
	private static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
