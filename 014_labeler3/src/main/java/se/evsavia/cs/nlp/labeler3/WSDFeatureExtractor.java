package se.evsavia.cs.nlp.labeler3;

import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;

/**
 * Features of the word sense (frame) classifier; a configuration's wsd classifier may pick a
 * subset of them by name.
 */
public class WSDFeatureExtractor {

	public static final FeatureDeclaration FEATURE_DECL = new FeatureDeclaration();
	static {
		for (String name : new String[] { "TARGET_WORD", "TARGET_LEMMA", "TARGET_POS", "PARENT_WORD",
				"PARENT_POS", "REL_TO_PARENT", "CHILD_WORDS", "CHILD_RELS" }) {
			FEATURE_DECL.addFeature(name);
		}
	}

}
