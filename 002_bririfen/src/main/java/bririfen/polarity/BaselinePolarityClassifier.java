/*
 * Trains and evaluates two classifiers over opinion expressions, one for polarity and one for
 * intensity. represent turns each expression not of type "os" into a sparse binary vector. The
 * vector holds hashed features for the expression's tokens, clue labels, POS tags and bigrams,
 * plus one token of context on each side. Training fits both classifiers on the same vectors and
 * writes them to one model file, followed by the frozen encoder. Testing reads them back in that
 * order, classifies the expressions of listed documents and prints accuracies. Gold labels go
 * through the same string-to-code mapping in both modes.
 */
package bririfen.polarity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import bririfen.io.LKReader;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;
import bririfen.io.MPQAText;

import se.evsavia.cs.nlp.nlputils.core.ConfusionMatrix;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SymbolEncoder;

public class BaselinePolarityClassifier {
	// Holds values for polarity sets
	public static final int NEUTRAL 	= 0x01;
	public static final int POSITIVE 	= 0x02;
	public static final int NEGATIVE 	= 0x03;
	/**
	 * These codes form the label range handed to EncodedMulticlassDefinition; getPolCode returns
	 * -1 for any label that maps to none of them.
	 */
	public static final int BOTH 		= 0x04;
	// and intensity scales
	private static final int LOW 	= 0x01;
	private static final int MEDIUM = 0x02;
	private static final int HIGH 	= 0x03;
	private static final int EXTREME= 0x04;
	
	
	/**
	 * argv[0] picks the mode. Training reads the data directory, subjectivity lexicon, document
	 * list, output model file, algorithm name and algorithm arguments from argv[1] to argv[6].
	 * Testing takes the first three plus the model file in argv[4]. Any other mode throws.
	 */
	public static void main(String[] argv){
		if(argv[0].equals("-train")){
			try{
				String dir = argv[1];
				String subjLexFile = argv[2];
				String docListFile = argv[3];
				ArrayList<String> selectedFiles = new ArrayList<String>();
				Ax.readLines(docListFile, selectedFiles);
				Iterator<MPQAText> texts = new LKReader(dir,subjLexFile,selectedFiles);
				train(argv,texts);
			}catch(Exception ex){
				ex.printStackTrace();
				System.exit(1);
			}
		}else if(argv[0].equals("-test")){
			test(argv);
		}else{
			throw new RuntimeException("!!!");
		}

	}

	/**
	 * A second algorithm instance is created from the same name and arguments for the intensity
	 * model. The file gets polarity classifier, intensity classifier, then encoder, and test reads
	 * in exactly that order, so the two must change together.
	 */
	public static void train(String[] argv, Iterator<MPQAText> texts) {
		String outModelFile = argv[4];
		String algName = argv[5];
		String algArgs = argv[6];
		
		ArrayList<Pair<SparseVector,Integer>> polTrain = new ArrayList<Pair<SparseVector,Integer>>();
		ArrayList<Pair<SparseVector,Integer>> intTrain = new ArrayList<Pair<SparseVector,Integer>>();
		
		SymbolEncoder encoder = new SymbolEncoder();
		
		try{
			while(texts.hasNext()){
				MPQAText text = texts.next();
				System.out.print(".");
				extractTrainingData(text,encoder,polTrain,intTrain);
			}
			System.out.println();
			AlgorithmFactory factory = new AlgorithmFactory();
			LearningAlgorithm alg = factory.create(algName, algArgs);
			
			int[] polRange = new int[]{ NEUTRAL, POSITIVE, NEGATIVE, BOTH };
			EncodedMulticlassDefinition def = new EncodedMulticlassDefinition(polRange);
			Classifier<SparseVector,Integer> polCl = alg.train(def, polTrain);
			
			// The polarity training set is no longer needed
			polTrain = null;
			
			
			alg = factory.create(algName,algArgs);
			int[] intRange = new int[]{ LOW, MEDIUM, HIGH, EXTREME };
			def = new EncodedMulticlassDefinition(intRange);
			Classifier<SparseVector,Integer> intCl = alg.train(def, intTrain);
			
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(outModelFile));
			try{
				oos.writeObject(polCl);
				oos.writeObject(intCl);
				if(encoder != null){
					encoder.freeze();
					oos.writeObject(encoder);
				}
			}finally{
				oos.close();
			}
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}

	// Populate training sets
	private static void extractTrainingData(MPQAText text, SymbolEncoder enc,
			ArrayList<Pair<SparseVector,Integer>> polTS, ArrayList<Pair<SparseVector,Integer>> intTS) throws IOException
	{
		// Each expression adds one pair to each set, so the two training sets stay aligned index
		// by index; the intensity pair holds its own vector from sv.copy().
		for(MPQASentence sen : text.sentences ){
			
			for(MPQAExpression expr : sen.exprs){
				
				if(expr.type.equals("os")) continue; // skip "os" expressions
				
				int polCl = getPolCode(expr.polarity);
				int intCl = getIntCode(expr.intensity);
			
				SparseVector sv = represent(expr, enc);
				SparseVector intSv = sv.copy();
			
				polTS.add( new Pair<SparseVector,Integer>( sv, polCl ));
				intTS.add( new Pair<SparseVector,Integer>( intSv, intCl ));
				
			}
			
		}
	}

	/**
	 * Number of tokens taken as context before and after the expression.
	 */
	private static int LEFT_CONTEXT = 1;
	private static int RIGHT_CONTEXT = 1;
	private static final boolean USE_BIGRAMS = true; 
	private static final boolean NORMALIZE_BY_NORM = false;
	private static final boolean SIMPLIFIED_SET = false; // Simplifies the polarity and intensity scales
	/**
	 * Evaluation counters are static and only ever incremented, so results from repeated test
	 * calls in one run add up together.
	 */
	private static int nExprs;
	private static int nCorrPol;
	private static int nCorrInt;
	private static int nCorrPN;

	public static SparseVector represent(MPQAExpression expr, SymbolEncoder enc) {
		SparseVector sv = new SparseVector();
		
		ArrayList<String> slClues = expr.containingSentence.slClues;
		DepGraph dg = expr.containingSentence.dg;
		
		// Clue labels and graph nodes are both indexed by token position, so they must have equal
		// length; a mismatch prints both sizes and throws.
		if(slClues.size() != dg.nodes.length){
			System.out.println("slClues.size = " + slClues.size());
			System.out.println("dg.nodes.length = " + dg.nodes.length);
			throw new RuntimeException("!!!!!");
		}
		
		
		// Bigrams run from a start marker to an end marker: span "very good" gives
		// "bi:<SW>_:_very", "bi:very_:_good" and "bi:good_:_<EW>".
		String prevWord = "<SW>";
		
		for(DepNode n : expr.span){
			String scl = slClues.get(n.position);
			if(scl == null) scl = "0";
			
			putFeature(sv,enc,"scl:"+scl);
			String w = n.word.toLowerCase();
			putFeature(sv,enc,"w:"+w);
			putFeature(sv,enc,"p:"+n.pos);
			
			if(USE_BIGRAMS){
				putFeature(sv,enc,"bi:"+prevWord+"_:_"+w);
			}
			
			prevWord = w;
		}
		if(USE_BIGRAMS){
			putFeature(sv,enc,"bi:"+prevWord+"_:_<EW>");
		}
		
		
		// Indices are sorted, then normalize overwrites every stored value with 1.0, so the vector
		// is binary whatever put left; the same two steps repeat after the context features are
		// added.
		sv.sortIndices();
		if(NORMALIZE_BY_NORM) sv.normalizeByNorm();
		else normalize(sv);
		
		
		// Preceding context
		int start = expr.span.get(0).position;
		for(int i = 0; i < LEFT_CONTEXT; i++){
			int position = start-i-1;
			// Position 0 or less counts as before the sentence, so a span starting at position 1
			// gets the BEF markers instead of the node at position 0.
			if(position <= 0){
				putFeature(sv,enc,"Lscl:BEF");
				putFeature(sv,enc,"Lw:BEF");
				putFeature(sv,enc,"Lp:BEF");
				continue;
			}
		
			String scl = slClues.get(position);
			if(scl == null) scl = "0";
		
			DepNode n = dg.nodes[position];
			putFeature(sv,enc,"Lscl:"+scl);
			putFeature(sv,enc,"Lw:"+n.word.toLowerCase());
			putFeature(sv,enc,"Lp:"+n.pos);
			
		}
		
		// Following context
		int end = expr.span.get(expr.span.size()-1).position;
		for(int i = 0; i < RIGHT_CONTEXT; i++){
			int position = end+i+1;
			// A span ending at the last node gets the AFT markers instead of a following token.
			if(position >= dg.nodes.length){
				putFeature(sv,enc,"Rscl:AFT");
				putFeature(sv,enc,"Rw:AFT");
				putFeature(sv,enc,"Rp:AFT");
				continue;
			}
			
			String scl = slClues.get(position);
			if(scl == null) scl = "0";
			DepNode n = dg.nodes[position];
			putFeature(sv,enc,"Rscl:"+scl);
			putFeature(sv,enc,"Rw:"+n.word.toLowerCase());
			putFeature(sv,enc,"Rp:"+n.pos);
		}
		
		sv.sortIndices();
		if(NORMALIZE_BY_NORM) sv.normalizeByNorm();
		else normalize(sv);

		return sv;
	}

	/**
	 * Labels are simplified first; an unrecognised one yields -1. Example: "uncertain-negative"
	 * becomes "negative", giving NEGATIVE (3).
	 */
	private static int getPolCode(String pol){
		pol = simplifyPol(pol);
		int polCl = -1;
		if(pol.equals("neutral")) polCl = NEUTRAL;
		else if(pol.equals("positive")) polCl = POSITIVE;
		else if(pol.equals("negative")) polCl = NEGATIVE;
		else if(pol.equals("both")) polCl = BOTH;
		return polCl;
	}
	private static int getIntCode(String intensity){
		intensity = simplifyInt(intensity);
		int intCl = -1;
		if(intensity.equals("low")) intCl = LOW;
		else if(intensity.equals("medium")) intCl = MEDIUM;
		else if(intensity.equals("high")) intCl = HIGH;
		else if(intensity.equals("extreme")) intCl = EXTREME;
		return intCl;
	}

	public static String decodePol(int c){
		switch(c){
		case NEUTRAL: return "neutral";
		case POSITIVE: return "positive";
		case NEGATIVE: return "negative";
		case BOTH: return "both";
		default: throw new IllegalArgumentException("unknown code: " + c);
		}
	}
	
	public static String decodeInt(int c){
		switch(c){
		case LOW: return "low";
		case MEDIUM: return "medium";
		case HIGH: return "high";
		case EXTREME: return "extreme";
		default: throw new IllegalArgumentException("unknown code: " + c);
		}
	}

	/**
	 * A null or empty polarity becomes "neutral" and a leading "uncertain-" is dropped; with
	 * SIMPLIFIED_SET off, the result passes through otherwise unchanged.
	 */
	private static String simplifyPol(String polarity) {
		
		if(polarity == null){
			polarity = "neutral";
		}
		polarity = polarity.trim();
		
		if(polarity.startsWith("uncertain-")){		
			polarity = polarity.substring("uncertain-".length());
		}
		if( polarity.equals("") ){
			polarity = "neutral";
		}
		if(SIMPLIFIED_SET){
			if(polarity.equals("positive")){
				return "positive";
			}else{
				return "nonpositive";
			}
		}else{
			return polarity;	
		}
	
	}
	
/**
 * A null, empty or "neutral" intensity becomes "medium"; with SIMPLIFIED_SET off, any other value
 * is returned unchanged.
 */
private static String simplifyInt( String intensity ){
		
		if(intensity == null){
			intensity = "medium";
		}
		
		intensity = intensity.trim();
		
		if( intensity.equals("") || 
			intensity.equals("neutral") )
		{
			intensity = "medium";
		}
		if(!SIMPLIFIED_SET){
			return intensity;
		}
		if(intensity.equals("high") ||
		   intensity.equals("extreme"))
		{
			return "high";
		}else if(intensity.equals("low")){
			return "low";
		}else{
			return "medium";
		}
	}
	
	
	/**
	 * The feature index is the hash of the string, so training and test vectors agree whenever the
	 * strings do; two strings with the same hash share one index.
	 */
	private static void putFeature(SparseVector sv, SymbolEncoder enc, String f) {
		sv.put(hash(f), 1.0);
	}

	/**
	 * Sets each of the first sv.index stored values to 1.0, leaving the indices untouched.
	 */
	private static void normalize(SparseVector sv) {
		for(int i = 0; i < sv.index; i++) sv.values[i] = 1.0;
	}
	
	/**
	 * Mixes each character into a 64-bit sum with shift-add and shift-xor steps, then applies
	 * three final mixing steps. Arithmetic wraps silently on overflow and >> copies the sign bit,
	 * so the result can be negative.
	 */
	private static long hash(String s){
		long hash = 0;
		int len = s.length();
		for(int i = 0; i < len; i++) {
			hash += (long) s.charAt(i);
			hash += (hash << 10);
			hash ^= (hash >> 6);
		}
		hash += (hash << 3);
		hash ^= (hash >> 11);
		hash += (hash << 15);
		return hash;
	}
	
	
	/**
	 * LKReader reads every text in the directory, but only texts whose source appears in the
	 * document list are scored. Each accuracy is a share of the scored expressions, so with none
	 * scored the division gives NaN. Any exception is printed and the method returns normally.
	 */
	public static void test(String[] argv)
	{
		String dir = argv[1];
		String subjLexFile = argv[2];
		String docListFile = argv[3];
		String modelFile = argv[4];
		
		try{
			ObjectInputStream ois = new ObjectInputStream(Ax.openFileStream(modelFile));
			
			Classifier<SparseVector,Integer> polCl;
			Classifier<SparseVector,Integer> intCl;
			
			SymbolEncoder enc;
			try{
				polCl = (Classifier)ois.readObject();
				intCl = (Classifier)ois.readObject();
				enc = (SymbolEncoder)ois.readObject();
			}finally{
				ois.close();
			}
			ois = null;
			
			ConfusionMatrix polCm;
			ConfusionMatrix intCm;
			
			polCm = new ConfusionMatrix();
			intCm = new ConfusionMatrix();
			
			HashSet<String> selectedFiles = new HashSet<String>();
			Ax.readLines(docListFile, selectedFiles);
			
			
			LKReader reader = new LKReader(dir,subjLexFile);
			while(reader.hasNext()){
				MPQAText text = reader.next();
				if(selectedFiles.contains(text.source)){ 
					System.out.print("."); System.out.flush();
					testText(text,enc,polCl,intCl,polCm,intCm);
				}
			}
			System.out.println();
			
			System.out.println("Polarity:");
			System.out.format("Acc: %g\n",nCorrPol/(double)nExprs);
			System.out.format("Acc Pol/Nonpol: %g\n",nCorrPN/(double)nExprs);
			System.out.println("\nIntensity:");
			System.out.format("Acc: %g\n",nCorrInt/(double)nExprs);
				
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * The same vector is classified by both models. nCorrPN counts agreement on neutral versus
	 * non-neutral only: gold positive guessed as negative adds to nCorrPN but not to nCorrPol.
	 */
	private static void testText(MPQAText text, SymbolEncoder enc,
			Classifier<SparseVector, Integer> polCl,
			Classifier<SparseVector, Integer> intCl,
			ConfusionMatrix polCm, ConfusionMatrix intCm) 
	{
		
		for(MPQASentence sen : text.sentences){
			
			for(MPQAExpression expr : sen.exprs){
				
				if(expr.type.equals("os")) continue; // skip "os" expressions
				
				SparseVector sv = represent(expr,enc);
				
				int polGuess = polCl.classify(sv);
				int intGuess = intCl.classify(sv);
					
				int polGold = getPolCode(expr.polarity);
				int intGold = getIntCode(expr.intensity);
				
				nExprs++;
				if(polGuess==polGold) nCorrPol++;
				if(intGuess==intGold) nCorrInt++;
				
				if(polGold == NEUTRAL && polGuess == NEUTRAL) nCorrPN++;
				if(polGold != NEUTRAL && polGuess != NEUTRAL) nCorrPN++;
				
				polCm.add(polGold,polGuess);
				intCm.add(intGold,intGuess);
			}
		}
	}
	
}
