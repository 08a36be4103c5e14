package se.evsavia.cs.nlp.nlputils.pstree;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads trees in the bracketed format of the Penn Treebank, one after the other, from a reader
 * that may be a live pipe: it never reads past the closing bracket of a tree, nor past the opening
 * bracket of the next one. A constituent is <code>(LABEL child ...)</code> and a token
 * <code>(TAG word)</code>; a root without a label around one tree, as in <code>( (S ...) )</code>,
 * is dropped. Function tags and indices (NP-SBJ-1, NP=2) are split off the label.
 */
public class PennTreeParser {

	private static final int NONE = -2;

	private BufferedReader in;
	private HeadFinder headFinder;
	private int peeked = NONE;
	private int line = 1;

	public PennTreeParser(BufferedReader in, HeadFinder headFinder) {
		this.in = in;
		this.headFinder = headFinder;
	}

	/**
	 * Returns true if anything but whitespace is left before the end of the input.
	 */
	public boolean hasMoreTrees() throws IOException {
		return peek() != -1;
	}

	/**
	 * Reads the next tree, up to and including its closing bracket.
	 * 
	 * @throws IOException on a read error or a malformed tree.
	 */
	public PhraseStructureTree parseTree() throws IOException {
		int c = peek();
		if (c != '(') {
			throw error("expected '(' but found " + describe(c));
		}
		read();
		PhraseStructureTree.Node root = readNode();
		if (root.label.length() == 0 && root.children.size() == 1) {
			root = root.children.get(0);
			root.parent = null;
		}
		PhraseStructureTree tree = new PhraseStructureTree(root, headFinder);
		PhraseStructureTree.logger.debug("Read a tree of " + tree.getTokens().size() + " tokens");
		return tree;
	}

	/**
	 * Reads a node whose opening bracket has been read.
	 */
	private PhraseStructureTree.Node readNode() throws IOException {
		PhraseStructureTree.Node n = new PhraseStructureTree.Node();
		int c = peek();
		if (c == -1 || c == ')') {
			throw error("expected a label or '(' but found " + describe(c));
		}
		setLabel(n, c == '(' ? "" : readAtom());
		while ((c = peek()) != ')') {
			if (c == -1) {
				throw error("the input ends inside the tree");
			} else if (n.word != null) {
				throw error("more than one word in (" + n.label + " " + n.word + " ...)");
			} else if (c == '(') {
				read();
				PhraseStructureTree.Node child = readNode();
				child.parent = n;
				n.children.add(child);
			} else if (n.children.isEmpty() && n.label.length() > 0) {
				n.word = readAtom();
			} else {
				throw error("a word next to constituents in (" + n.label + " ...)");
			}
		}
		read();
		if (n.word == null && n.children.isEmpty()) {
			throw error("empty constituent (" + n.label + ")");
		}
		return n;
	}

	private static void setLabel(PhraseStructureTree.Node n, String label) {
		// Labels such as -NONE- and -LRB- start with a hyphen and have no function tags.
		int i = label.indexOf('=', 1);
		if (i > 0) {
			label = label.substring(0, i);
		}
		String[] parts = label.startsWith("-") ? new String[] { label } : label.split("-");
		n.label = parts[0];
		if (parts.length > 1 && !parts[1].matches("[0-9]*")) {
			n.function = parts[1];
		}
	}

	private String readAtom() throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = read()) != -1 && c != '(' && c != ')' && !Character.isWhitespace(c)) {
			sb.append((char) c);
		}
		if (c == '(' || c == ')') {
			peeked = c;
		}
		return sb.toString();
	}

	/**
	 * Returns the next character that is not whitespace without taking it, or -1 at the end.
	 */
	private int peek() throws IOException {
		int c;
		while ((c = read()) != -1 && Character.isWhitespace(c)) { }
		peeked = c;
		return c;
	}

	private int read() throws IOException {
		int c;
		if (peeked != NONE) {
			c = peeked;
			peeked = NONE;
		} else {
			c = in.read();
			if (c == '\n') {
				line++;
			}
		}
		return c;
	}

	private static String describe(int c) {
		return c == -1 ? "the end of the input" : "'" + (char) c + "'";
	}

	private IOException error(String msg) {
		return new IOException("Malformed tree at line " + line + ": " + msg);
	}
}
