package se.evsavia.cs.nlp.nlputils.pstree;

import java.io.Serializable;

/**
 * Chooses the head child of each constituent of a phrase-structure tree; the tree's conversion to
 * a dependency graph follows these choices.
 */
public abstract class HeadFinder implements Serializable {

	private static final long serialVersionUID = 0L;

	/**
	 * Returns the index in node.children of the head child of a constituent (not a token).
	 */
	public abstract int findHead(PhraseStructureTree.Node node);
}
