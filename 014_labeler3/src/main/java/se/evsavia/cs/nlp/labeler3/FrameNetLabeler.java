package se.evsavia.cs.nlp.labeler3;

import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;

/**
 * Features of the argument and role classifiers; a configuration's arg and role classifiers may
 * pick a subset of them by name.
 */
public class FrameNetLabeler {

	public static final FeatureDeclaration FEATURE_DECL = new FeatureDeclaration();
	static {
		for (String name : new String[] { "FRAME", "TARGET_LEMMA", "TARGET_POS", "ARG_WORD", "ARG_POS",
				"ARG_REL", "PATH", "POSITION" }) {
			FEATURE_DECL.addFeature(name);
		}
	}

}
