/*
 * Reads an XML configuration from a stream and keeps the parsed document so it can be written back
 * later. The constructor does all parsing and validation. It extracts the model name, a set of
 * tasks and per-classifier settings, and throws IOException on malformed input or on inconsistent
 * task combinations. Classifier settings go into two-slot arrays indexed by ClassifierID ordinal,
 * and the getters read them back. They build a learning algorithm from the method and argument
 * strings, and a feature declaration restricted to the configured feature names.
 */
package bririfen.locallink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.evsavia.cs.nlp.nlputils.core.DOMUtils;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;

public class Configuration {
	
	/**
	 * Kept after parsing because write and toXMLString serialize this document as it was read.
	 */
	private Document doc;

	/**
	 * Tokens in the tasks element must match these names exactly, because TaskName.valueOf is
	 * used. An unknown token makes valueOf throw IllegalArgumentException.
	 */
	public enum TaskName {
		TRAIN,
		PRINT,
		PRINT_HTML,
		
		GOLD_TARGETS,
		AUTOMATIC_TARGETS,
		GOLD_FRAMES,
		AUTOMATIC_FRAMES,
		GOLD_ARGUMENTS,
		AUTOMATIC_ARGUMENTS,
		GOLD_ROLES,
		AUTOMATIC_ROLES
	};	
	
	private String modelName;
	private Set<TaskName> tasks;
	
	/**
	 * Slot 0 belongs to LOCAL and slot 1 to NONLOCAL, by ordinal. A slot stays null when no
	 * classifier element names that ID.
	 */
	private String[] methods = new String[2];
	private String[] args = new String[2];
	/**
	 * A null entry means no features element was given, and getClassifierFeatures then returns the
	 * full declaration.
	 */
	private String[][] features = new String[2][];
	/**
	 * A generic array cannot be created directly, so a raw HashSet array is used and the warning
	 * is suppressed. A slot stays null when its classifier has no features element.
	 */
	@SuppressWarnings("unchecked")
	private HashSet<Pair<String,String>>[] pairs = new HashSet[2];
	
	/**
	 * The ordinals index the arrays of length 2 above, so adding an ID also requires enlarging
	 * those arrays.
	 */
	public enum ClassifierID { LOCAL, NONLOCAL };

	public Configuration(InputStream is) throws IOException {
		this.doc = DOMUtils.readDocument(is, false);
		if ( doc == null ) throw new IOException("Couldn't read configuration.");
		if ( !doc.getDocumentElement().getNodeName().equals("configuration") ) throw new IOException("This is not a configuration file.");
		NodeList nl;
		nl = doc.getDocumentElement().getElementsByTagName("model");
		// Only the first model element is read; modelName stays null when there is none.
		if ( nl.getLength() > 0 ) modelName = nl.item(0).getTextContent().trim();
		nl = doc.getDocumentElement().getElementsByTagName("tasks");
		if ( nl.getLength() > 0 ) {
			String ts = nl.item(0).getTextContent().trim();
			// One trailing comma is tolerated, so "TRAIN," becomes "TRAIN".
			if ( ts.endsWith(",") ) ts = ts.substring(0, ts.length()-1);
			ts = ts.trim();
			tasks = EnumSet.noneOf(TaskName.class);
			if ( ts.length() > 0 ) {
				// Splits on a comma plus optional whitespace, so "GOLD_TARGETS, AUTOMATIC_FRAMES"
				// gives two tokens. Duplicates collapse in the EnumSet, and an empty element
				// yields an empty set.
				for ( String t : ts.split("\\,\\s*")) {
					tasks.add(TaskName.valueOf(t));
				}			
			}
			// TRAIN and PRINT/PRINT_HTML must each stand alone. The checks that follow reject
			// mixing gold and automatic sources for one stage, and gold data downstream of
			// automatic detection.
			if ( tasks.contains(TaskName.TRAIN) && tasks.size() > 1 ) throw new IOException("Should not add more tasks than TRAIN");
			if ( (tasks.contains(TaskName.PRINT) || tasks.contains(TaskName.PRINT_HTML)) && tasks.size() > 1 ) throw new IOException("Should not add more tasks than PRINT");
			if ( tasks.contains(TaskName.AUTOMATIC_TARGETS) && (tasks.contains(TaskName.GOLD_FRAMES) || tasks.contains(TaskName.GOLD_ARGUMENTS) || tasks.contains(TaskName.GOLD_ROLES)) ) throw new IOException("Automatically detected targets -> should not use gold frames, arguments, or roles");
			if ( tasks.contains(TaskName.AUTOMATIC_ARGUMENTS) && tasks.contains(TaskName.GOLD_ROLES) ) throw new IOException("Automatically detected arguments -> should not use gold roles");
			if ( tasks.contains(TaskName.GOLD_TARGETS) && tasks.contains(TaskName.AUTOMATIC_TARGETS) ) throw new IOException("Should not specify both automatic and gold targets");
			if ( tasks.contains(TaskName.GOLD_FRAMES) && tasks.contains(TaskName.AUTOMATIC_FRAMES) ) throw new IOException("Should not specify both automatic and gold frames");
			if ( tasks.contains(TaskName.GOLD_ARGUMENTS) && tasks.contains(TaskName.AUTOMATIC_ARGUMENTS) ) throw new IOException("Should not specify both automatic and gold arguments");
			if ( tasks.contains(TaskName.GOLD_ROLES) && tasks.contains(TaskName.AUTOMATIC_ROLES) ) throw new IOException("Should not specify both automatic and gold roles");
			// Each stage needs the one before it: roles need arguments, arguments need frames, and
			// frames need targets. For example, {AUTOMATIC_TARGETS, AUTOMATIC_FRAMES,
			// GOLD_ARGUMENTS} passes, while {GOLD_FRAMES} alone fails here.
			if ( (tasks.contains(TaskName.GOLD_FRAMES) || tasks.contains(TaskName.AUTOMATIC_FRAMES)) && (!tasks.contains(TaskName.GOLD_TARGETS) && !tasks.contains(TaskName.AUTOMATIC_TARGETS)) ) throw new IOException("Assign frames -> should specify how to find the targets");
			if ( (tasks.contains(TaskName.GOLD_ARGUMENTS) || tasks.contains(TaskName.AUTOMATIC_ARGUMENTS)) && (!tasks.contains(TaskName.GOLD_FRAMES) && !tasks.contains(TaskName.AUTOMATIC_FRAMES)) ) throw new IOException("Find arguments -> should specify how to assign the frames");
			if ( (tasks.contains(TaskName.GOLD_ROLES) || tasks.contains(TaskName.AUTOMATIC_ROLES)) && (!tasks.contains(TaskName.GOLD_ARGUMENTS) && !tasks.contains(TaskName.AUTOMATIC_ARGUMENTS)) ) throw new IOException("Assign roles -> should specify how to find the arguments");
			
			nl = doc.getDocumentElement().getElementsByTagName("classifier");
			// Classifier elements are accepted only with TRAIN, and they are found at any depth
			// below the root.
			if ( nl.getLength() > 0 && !tasks.contains(TaskName.TRAIN) ) throw new IOException("Should not specify classifiers in testing mode!");
			for ( int i=0; i<nl.getLength(); i++ ) {
				Element el = (Element)nl.item(i);
				String funs = el.getAttribute("funcs").trim();
				if ( funs.equals("") ) throw new IOException("Must declare functions of classifier");
				// A single element can fill both slots, as with funcs="LOCAL, NONLOCAL", which
				// gives both the same method, args and features. A later element naming the same
				// ID overwrites the earlier one.
				for ( String fun : funs.split("\\,\\s*") ) {
					int f = ClassifierID.valueOf(fun).ordinal();
					methods[f] = el.getAttribute("method");
					args[f] = el.getAttribute("args");
					NodeList nl2 = el.getElementsByTagName("features");
					// With several features elements, each one overwrites the slot, so the last
					// one wins.
					for ( int j=0; j<nl2.getLength(); j++ ) {
						Element fs = (Element)nl2.item(j);
						String fstr = fs.getTextContent().trim();
						if ( fstr.endsWith(",") ) fstr = fstr.substring(0, fstr.length()-1);
						fstr = fstr.trim();						
						Pair<String[],HashSet<Pair<String,String>>> p = createFeaturesAndPairs(fstr);
						features[f] = p.left;
						pairs[f] = p.right;
					}
				}
			}
		}	else throw new IOException("Must declare tasks");
	}
	
	/**
	 * Splits a comma list into plain feature names and '+' combinations. For example, "a, b+c, d"
	 * gives features [a, d] and pairs {(b, c)}, and "a+b+c" throws. An empty string gives an empty
	 * array and an empty set.
	 */
	private Pair<String[],HashSet<Pair<String,String>>> createFeaturesAndPairs(String s) throws IOException {
		s = s.trim();
		String[] ss;
		ss = s.equals("") ? new String[0] : s.split("\\,\\s*");
		ArrayList<String> fs = new ArrayList<String>();
		HashSet<Pair<String,String>> ps = new HashSet<Pair<String,String>>();
		for ( String f : ss ) {
			int ix = f.indexOf('+');
			if ( ix != -1 ) {
				String s1 = f.substring(0, ix);
				String s2 = f.substring(ix+1);
				if ( s2.contains("+") ) throw new IOException("Only combinations of 2 allowed");
				ps.add(new Pair<String,String>(s1, s2));
			} else fs.add(f);
		}
		return new Pair<String[], HashSet<Pair<String,String>>>(fs.toArray(new String[0]), ps);
	}
	
	public void write(OutputStream out) throws IOException {
		DOMUtils.writeDocument(this.doc, out);
	}
	
	/**
	 * Decodes the written bytes as UTF-8 and rethrows any exception unchecked.
	 */
	public String toXMLString() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try{
			write(bos);
			return bos.toString("UTF-8");
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getModelName() {
		return modelName;
	}
	
	/**
	 * Returns a read-only view of the parsed task set.
	 */
	public Set<TaskName> getTasks() {
		return Collections.unmodifiableSet(tasks);
	}	
	
	/**
	 * Builds a new algorithm on each call from the stored method and argument strings.
	 */
	public LearningAlgorithm getAlgorithm(ClassifierID c) {
		return new AlgorithmFactory<String,LearningAlgorithm>().create(getClassifierMethod(c), getClassifierArguments(c));
	}
	
	private String getClassifierMethod(ClassifierID c) {
		return methods[c.ordinal()];
	}
	
	private String getClassifierArguments(ClassifierID c) {
		return args[c.ordinal()];
	}
	
	/**
	 * Returns null when the classifier had no features element.
	 */
	public HashSet<Pair<String,String>> getClassifierPairs(ClassifierID c) {
		return pairs[c.ordinal()];
	}
	
	public FeatureDeclaration getClassifierFeatures(ClassifierID c) {
		return subset(LocalLinkClassifier.FEATURE_DECL, features[c.ordinal()]);
	}
	
	/**
	 * A null list means no restriction. Otherwise only the named features are kept.
	 */
	private FeatureDeclaration subset(FeatureDeclaration decl, String[] fs) {
		if ( fs == null ) return decl;
		return decl.subset(new HashSet<String>(Arrays.asList(fs)));
	}
}
