/*
 * Bundles what is needed to reuse a trained labeler: the classifier, both encoders, the label list
 * from labelEnc.inverse() for decoding, and the problem definition.
 */
package se.evsavia.cs.nlp.opinions;

import java.io.Serializable;
import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

/** What SeqLabeler saves: the classifier, its encoders and its problem definition. */
public class TaggingModel implements Serializable {
	private static final long serialVersionUID = 0L;

	public Classifier<Sentence, Labeling> cl;
	public SymbolEncoder inEncoder;
	public SymbolEncoder outEncoder;
	public ArrayList<String> labelDecoder;
	public SeqLabelingDefinition def;

	/**
	 * The label encoder comes first here but is stored as outEncoder; the word encoder becomes
	 * inEncoder.
	 */
	public TaggingModel(Classifier<Sentence, Labeling> cl, SymbolEncoder labelEnc, SymbolEncoder wordEnc, SeqLabelingDefinition def) {
		this.cl = cl;
		this.outEncoder = labelEnc;
		this.inEncoder = wordEnc;
		this.labelDecoder = labelEnc.inverse();
		this.def = def;
	}
}
