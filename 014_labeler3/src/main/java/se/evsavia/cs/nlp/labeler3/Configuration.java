/*
 * Loads an XML configuration, checks it and exposes its settings to the labeler. The constructor
 * does all the work in a single pass over the document: the model name, the task set with its
 * consistency rules, the part-of-speech filter, the input filesets or a server port, service class
 * names, resource file names, and per-classifier method, arguments and features. The getters then
 * mostly hand back views of that state, build services by reflection, create learning algorithms
 * through a factory, or cut feature declarations down to the configured names. getFiles and
 * SimpleFilter turn a simple wildcard path into a sorted list of absolute file paths.
 */
package se.evsavia.cs.nlp.labeler3;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.evsavia.cs.nlp.nlputils.core.DOMUtils;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.algorithms.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml.algorithms.LearningAlgorithm;

public class Configuration {

	private Document doc;
	private Set<TaskName> tasks;
	private Set<String> usedPoss;
	private String modelName;
	private List<Fileset> filesets = new ArrayList<Fileset>();
	private String posService;
	private String posServiceArgs;
	private String parsingService;
	private String parsingServiceArgs;
	private String frameFile;
	private String frRelFile;
	private String lemmaFile;
	private String extraLUFile;
	/**
	 * These three arrays are indexed by ClassifierID ordinal, WSD 0, ARG 1, ROLE 2; an entry stays
	 * null when no classifier element declares that function.
	 */
	private String methods[] = new String[3];
	private String args[] = new String[3];
	private String features[][] = new String[3][];

	private static final String WSD_FILE = "wsd.model";
	private static final String ARG_FILE = "arg.model";
	private static final String ROLE_FILE = "role.model";

	/**
	 * The constructor treats these as stages, targets then frames then arguments then roles, and
	 * each stage is either gold or automatic.
	 */
	public enum TaskName { TRAIN, PRINT,
		GOLD_TARGETS, AUTOMATIC_TARGETS, 
		GOLD_FRAMES, AUTOMATIC_FRAMES, 
		GOLD_ARGUMENTS, AUTOMATIC_ARGUMENTS, 
		GOLD_ROLES, AUTOMATIC_ROLES
	}

	public enum TextType { CORPUS, LU, RAW };

	public enum ClassifierID { WSD, ARG, ROLE };

	public Configuration(InputStream stream) throws IOException {
		// A null result is treated as an unreadable configuration.
		doc = DOMUtils.readDocument(stream, false);
		if (doc == null) {
			throw new IOException("Couldn't read configuration.");
		}
		if (!doc.getDocumentElement().getNodeName().equals("configuration")) {
			throw new IOException("This is not a configuration file.");
		}
		NodeList modelNodes = doc.getDocumentElement().getElementsByTagName("model");
		if (modelNodes.getLength() > 0) {
			// getElementsByTagName searches every descendant in document order, so only the first
			// model element anywhere counts.
			modelName = modelNodes.item(0).getTextContent().trim();
		}
		NodeList taskNodes = doc.getDocumentElement().getElementsByTagName("tasks");
		if (taskNodes.getLength() > 0) {
			String taskText = taskNodes.item(0).getTextContent().trim();
			// A single trailing comma is dropped, and names are split on a comma plus optional
			// spaces, so "GOLD_TARGETS, AUTOMATIC_FRAMES," gives two tasks. An unknown name makes
			// valueOf throw IllegalArgumentException, not IOException.
			if (taskText.endsWith(",")) {
				taskText = taskText.substring(0, taskText.length() - 1);
			}
			taskText = taskText.trim();
			tasks = EnumSet.noneOf(TaskName.class);
			// Empty task text gives an empty set, which passes every check below.
			if (taskText.length() > 0) {
				for (String taskName : taskText.split("\\,\\s*")) {
					tasks.add(TaskName.valueOf(taskName));
				}
			}
		} else {
			throw new IOException("Must declare tasks");
		}
		// TRAIN and PRINT must each appear alone.
		if (tasks.contains(TaskName.TRAIN) && tasks.size() > 1) {
			throw new IOException("Should not add more tasks than TRAIN");
		}
		if (tasks.contains(TaskName.PRINT) && tasks.size() > 1) {
			throw new IOException("Should not add more tasks than PRINT");
		}
		// Once targets are found automatically, later stages cannot be gold, because gold data
		// would not line up with automatically found targets.
		if (tasks.contains(TaskName.AUTOMATIC_TARGETS) && 
			(tasks.contains(TaskName.GOLD_FRAMES) || tasks.contains(TaskName.GOLD_ARGUMENTS) || tasks.contains(TaskName.GOLD_ROLES))) {
			throw new IOException("Automatically detected targets -> should not use gold frames, arguments, or roles");
		}
		if (tasks.contains(TaskName.AUTOMATIC_ARGUMENTS) && tasks.contains(TaskName.GOLD_ROLES)) {
			throw new IOException("Automatically detected arguments -> should not use gold roles");
		}
		if (tasks.contains(TaskName.GOLD_TARGETS) && tasks.contains(TaskName.AUTOMATIC_TARGETS)) {
			throw new IOException("Should not specify both automatic and gold targets");
		}
		if (tasks.contains(TaskName.GOLD_FRAMES) && tasks.contains(TaskName.AUTOMATIC_FRAMES)) {
			throw new IOException("Should not specify both automatic and gold frames");
		}
		if (tasks.contains(TaskName.GOLD_ARGUMENTS) && tasks.contains(TaskName.AUTOMATIC_ARGUMENTS)) {
			throw new IOException("Should not specify both automatic and gold arguments");
		}
		if (tasks.contains(TaskName.GOLD_ROLES) && tasks.contains(TaskName.AUTOMATIC_ROLES)) {
			throw new IOException("Should not specify both automatic and gold roles");
		}
		// Each later stage needs a mode for the stage before it; for example, {GOLD_FRAMES} alone
		// is rejected because nothing says how the targets are found.
		if ((tasks.contains(TaskName.GOLD_FRAMES) || tasks.contains(TaskName.AUTOMATIC_FRAMES)) && 
			(!tasks.contains(TaskName.GOLD_TARGETS) && !tasks.contains(TaskName.AUTOMATIC_TARGETS))) {
			throw new IOException("Assign frames -> should specify how to find the targets");
		}
		if ((tasks.contains(TaskName.GOLD_ARGUMENTS) || tasks.contains(TaskName.AUTOMATIC_ARGUMENTS)) && 
			(!tasks.contains(TaskName.GOLD_FRAMES) && !tasks.contains(TaskName.AUTOMATIC_FRAMES))) {
			throw new IOException("Find arguments -> should specify how to assign the frames");
		}
		if ((tasks.contains(TaskName.GOLD_ROLES) || tasks.contains(TaskName.AUTOMATIC_ROLES)) && 
			(!tasks.contains(TaskName.GOLD_ARGUMENTS) && !tasks.contains(TaskName.AUTOMATIC_ARGUMENTS))) {
			throw new IOException("Assign roles -> should specify how to find the arguments");
		}
		NodeList usePosNodes = doc.getDocumentElement().getElementsByTagName("use-pos");
		// usedPoss stays null when there is no use-pos element, and getUsedPOSs then returns null.
		if (usePosNodes.getLength() > 0) {
			String posText = usePosNodes.item(0).getTextContent().trim();
			if (posText.endsWith(",")) {
				posText = posText.substring(0, posText.length() - 1);
			}
			posText = posText.trim();
			usedPoss = new HashSet<String>();
			for (String pos : posText.split("\\,\\s*")) {
				usedPoss.add(pos);
			}
		}
		// Every element child of every texts element becomes a Fileset, and its tag chooses the
		// TextType. Whitespace text nodes are skipped, and getAttribute returns an empty string
		// for a missing attribute, so a blank output becomes null.
		NodeList textNodes = doc.getDocumentElement().getElementsByTagName("texts");
		if (textNodes.getLength() > 0) {
			for (int i = 0; i < textNodes.getLength(); i++) {
				NodeList childNodes = ((Element) textNodes.item(i)).getChildNodes();
				for (int i1 = 0; i1 < childNodes.getLength(); i1++) {
					if (childNodes.item(i1) instanceof Element) {
						Element element = (Element) childNodes.item(i1);
						if (element.getNodeName().equals("lu-fileset")) {
							String inputPattern = element.getAttribute("input").trim();
							if (inputPattern.length() == 0) {
								throw new IOException("Input pattern must be specified");
							}
							String outputDir = element.getAttribute("output").trim();
							if (outputDir.length() == 0) {
								outputDir = null;
							}
							filesets.add(new Fileset(TextType.LU, inputPattern, outputDir));
						} else if (element.getNodeName().equals("corpus-fileset")) {
							String inputPattern = element.getAttribute("input").trim();
							if (inputPattern.length() == 0) {
								throw new IOException("Input pattern must be specified");
							}
							String outputDir = element.getAttribute("output").trim();
							if (outputDir.length() == 0) {
								outputDir = null;
							}
							filesets.add(new Fileset(TextType.CORPUS, inputPattern, outputDir));
						} else if (element.getNodeName().equals("raw-fileset")) {
							String inputPattern = element.getAttribute("input").trim();
							if (inputPattern.length() == 0) {
								throw new IOException("Input pattern must be specified");
							}
							String outputDir = element.getAttribute("output").trim();
							if (outputDir.length() == 0) {
								outputDir = null;
							}
							filesets.add(new Fileset(TextType.RAW, inputPattern, outputDir));
						} else {
							throw new IOException("Unknown text type: " + element.getNodeName());
						}
					}
				}
			}
		}
		NodeList serverNodes = doc.getDocumentElement().getElementsByTagName("server");
		if (serverNodes.getLength() > 0) {
			// This check works only because texts are read first, so a non-empty filesets list
			// means both texts and a server were declared.
			if (filesets.size() > 0) {
				throw new IOException("Cannot declare both texts and server.");
			}
			if (serverNodes.getLength() > 1) {
				throw new IOException("Only one server declaration allowed.");
			}
			String portText = ((Element) serverNodes.item(0)).getAttribute("port").trim();
			try {
				port = Integer.parseInt(portText);
				// isServer is set only after the port parses, so getPort never sees an unset port.
				isServer = true;
			} catch (NumberFormatException e) {
				throw new IOException("Port must be a number.");
			}
		}
		NodeList taggingNodes = doc.getDocumentElement().getElementsByTagName("tagging-service");
		if (taggingNodes.getLength() > 0) {
			// Only the first element is used, and a missing args attribute gives an empty string
			// rather than null.
			Element element = (Element) taggingNodes.item(0); 
			posService = element.getAttribute("name");
			posServiceArgs = element.getAttribute("args");
		}
		NodeList parsingNodes = doc.getDocumentElement().getElementsByTagName("parsing-service");
		if (parsingNodes.getLength() > 0) {
			Element element = (Element) parsingNodes.item(0); 
			parsingService = element.getAttribute("name");
			parsingServiceArgs = element.getAttribute("args");
		}
		NodeList frameFileNodes = doc.getDocumentElement().getElementsByTagName("frame-file");
		if (frameFileNodes.getLength() > 0) {
			frameFile = frameFileNodes.item(0).getTextContent().trim();
		}
		NodeList frRelFileNodes = doc.getDocumentElement().getElementsByTagName("frame-rel-file");
		if (frRelFileNodes.getLength() > 0) {
			frRelFile = frRelFileNodes.item(0).getTextContent().trim();
		}
		NodeList lemmaFileNodes = doc.getDocumentElement().getElementsByTagName("lemma-file");
		if (lemmaFileNodes.getLength() > 0) {
			lemmaFile = lemmaFileNodes.item(0).getTextContent().trim();
		}
		NodeList extraLUFileNodes = doc.getDocumentElement().getElementsByTagName("extra-lu-file");
		if (extraLUFileNodes.getLength() > 0) {
			extraLUFile = extraLUFileNodes.item(0).getTextContent().trim();
		}		
		NodeList classifierNodes = doc.getDocumentElement().getElementsByTagName("classifier");
		// tasks is non-null here because a missing tasks element has already thrown. Classifier
		// settings are accepted only in TRAIN mode.
		if (classifierNodes.getLength() > 0 && !tasks.contains(TaskName.TRAIN)) {
			throw new IOException("Should not specify classifiers in testing mode!");
		}
		for (int i = 0; i < classifierNodes.getLength(); i++) {
			Element element = (Element) classifierNodes.item(i);
			String attribute = element.getAttribute("func");
			// A later classifier element with the same func overwrites an earlier one in the
			// arrays.
			int index = -1;
			if (attribute.equals("wsd")) {
				index = ClassifierID.WSD.ordinal();
			} else if (attribute.equals("arg")) {
				index = ClassifierID.ARG.ordinal();
			} else if (attribute.equals("role")) {
				index = ClassifierID.ROLE.ordinal();
			} else {
				throw new IOException("Unknown function: " + attribute);
			}
			methods[index] = element.getAttribute("method");
			args[index] = element.getAttribute("args");
			NodeList featureNodes = element.getElementsByTagName("features");
			// If there are several features elements, including nested ones found as descendants,
			// the last one processed wins.
			for (int i2 = 0; i2 < featureNodes.getLength(); i2++) {
				String featureText = ((Element) featureNodes.item(i2)).getTextContent().trim();
				if (featureText.endsWith(",")) {
					featureText = featureText.substring(0, featureText.length() - 1);
				}
				featureText = featureText.trim();
				features[index] = featureText.split("\\,\\s*");
			}
		}
	}

	/**
	 * These fields are assigned in the constructor; port is meaningful only while isServer is
	 * true.
	 */
	private boolean isServer;
	private int port;

	public boolean isServer() {
		return isServer;
	}

	public int getPort() {
		if (!isServer) {
			throw new IllegalStateException("No port unless server.");
		}
		return port;
	}

	/**
	 * The original DOM is written out, not the parsed fields.
	 */
	public void write(OutputStream stream) throws IOException {
		DOMUtils.writeDocument(doc, stream);
	}

	public String getModelName() {
		return modelName;
	}

	public String getFrameFileName() {
		return frameFile;
	}
	
	public String getFrameRelFileName() {
		return frRelFile;
	}

	public String getLemmaFileName() {
		return lemmaFile;
	}
	
	public String getExtraLUFileName() {
		return extraLUFile;
	}
	
	/**
	 * These are read-only views, so callers cannot change the parsed lists and sets.
	 */
	public List<Fileset> getFilesets() {
		return Collections.unmodifiableList(filesets);
	}

	public Set<TaskName> getTasks() {
		return Collections.unmodifiableSet(tasks);
	}

	public Set<String> getUsedPOSs() {
		if (usedPoss == null) {
			return null;
		}
		return Collections.unmodifiableSet(usedPoss);
	}

	/**
	 * The configured name must be a class with a public constructor taking one String, which
	 * receives the args attribute. Each call builds a new instance; for CharniakParser that means
	 * starting another parser process.
	 */
	public ParsingService getParsingService() {
		if (parsingService == null) {
			return null;
		}
		try {
			return (ParsingService) Class.forName(parsingService).getConstructor(String.class).newInstance(parsingServiceArgs);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Could not load parsing service " + parsingService);
		}
	}

	public TaggingService getTaggingService() {
		if (posService == null) {
			return null;
		}
		try {
			return (TaggingService) Class.forName(posService).getConstructor(String.class).newInstance(posServiceArgs);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Could not load tagging service " + posService);
		}
	}
	
	/**
	 * Either part of the pair is null when no tagging-service element was given.
	 */
	public Pair<String, String> getPosServiceName() {
		return new Pair<String, String>(posService, posServiceArgs);
	}

	/**
	 * The method and arguments are null when no classifier was declared for this id, and they are
	 * passed to the factory as they are.
	 */
	public LearningAlgorithm getAlgorithm(ClassifierID id) {
		return new AlgorithmFactory().create(getClassifierMethod(id), getClassifierArguments(id));
	}

	public static String getClassifierFileName(ClassifierID id) {
		switch (id) {
		case WSD: return WSD_FILE;
		case ARG: return ARG_FILE;
		case ROLE: return ROLE_FILE;
		default: throw new IllegalArgumentException("Illegal index!");
		}
	}

	private String getClassifierMethod(ClassifierID id) {
		return methods[id.ordinal()];
	}

	private String getClassifierArguments(ClassifierID id) {
		return args[id.ordinal()];
	}

	/**
	 * WSD features come from WSDFeatureExtractor's declaration, while ARG and ROLE share
	 * FrameNetLabeler's. When no features element was given, subset returns the full declaration.
	 */
	public FeatureDeclaration getClassifierFeatures(ClassifierID id) {
		switch (id) {
		case WSD: return subset(WSDFeatureExtractor.FEATURE_DECL, features[id.ordinal()]);
		case ARG: 
		case ROLE: return subset(FrameNetLabeler.FEATURE_DECL, features[id.ordinal()]);
		default: return null;
		}
	}

	private FeatureDeclaration subset(FeatureDeclaration declaration, String[] names) {
		if (names == null) {
			return declaration;
		} else {
			return declaration.subset(new HashSet<String>(Arrays.asList(names)));
		}
	}

	public String[] getFiles(String pattern) throws IOException {
		Random random = new Random();
		String unusedToken;
		do {
			unusedToken = "" + random.nextInt();
		} while (pattern.contains(unusedToken));
		String placeholder = "_" + unusedToken + "_";
		String escaped = pattern.replaceAll(Pattern.quote("\\" + File.separator), placeholder);
		int lastIndexOf = escaped.lastIndexOf(File.separatorChar);
		String dirPath;
		String namePattern;
		if (lastIndexOf == -1) {
			dirPath = null;
			// The replacement "\\" plus the separator yields a plain separator, because a
			// backslash in a replacement string escapes the next character, so an escaped
			// separator comes back without its backslash.
			namePattern = escaped.replaceAll(placeholder, "\\" + File.separator);
		} else {
			dirPath = escaped.substring(0, lastIndexOf).replaceAll(placeholder, "\\" + File.separator);
			namePattern = escaped.substring(lastIndexOf + 1).replaceAll(placeholder, "\\" + File.separator);
		}
		File[] files = (dirPath == null ? new File(".") : new File(dirPath)).listFiles(new SimpleFilter(namePattern));
		// listFiles returns null when the directory does not exist or cannot be read, and that
		// null is passed on to the caller.
		if (files == null) {
			return null;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		// The absolute paths are sorted lexicographically, so the order does not depend on how the
		// file system lists them.
		Arrays.sort(paths);
		return paths;
	}

	/**
	 * Turns a wildcard into a regular expression by escaping dots and changing each * into .*;
	 * other characters are used as regex syntax as they stand. matches() requires the whole name
	 * to match, so "*.xml" becomes ".*\.xml", which accepts "a.xml" but rejects "a.xml.bak".
	 */
	private static class SimpleFilter implements FilenameFilter {
		Pattern pattern;
		SimpleFilter(String glob) {
			pattern = Pattern.compile(glob.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*"));
		}
		public boolean accept(File dir, String name) {
			return pattern.matcher(name).matches();
		}		
	}

	/**
	 * Holds one declared input set: its text type, its wildcard pattern and an output directory
	 * that may be null.
	 */
	public class Fileset {

		TextType type;
		String inputPattern;
		String outputDir;

		Fileset(TextType type, String inputPattern, String outputDir) {
			this.type = type;
			this.inputPattern = inputPattern;
			this.outputDir = outputDir;
		}
	}
	
	@Override
	public String toString() {
		return DOMUtils.treeToString(doc);
	}
	
	/**
	 * Reads names from standard input and prints whether each one matches "*.xml"; the directory
	 * argument is unused by accept, so null is passed.
	 */
	public static void main(String args[]) {
		try {
			SimpleFilter filter = new SimpleFilter("*.xml");
			Scanner scanner = new Scanner(System.in);
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				System.out.println(filter.accept(null, line));
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
}
