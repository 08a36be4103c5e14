package se.evsavia.cs.nlp.nlputils.ml.glue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.jar.JarFile;

import se.evsavia.cs.nlp.nlputils.core.Aux;
import se.evsavia.cs.nlp.nlputils.ml.BinaryQuadraticClassifier;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml.NumericEncoding;
import se.evsavia.cs.nlp.nlputils.ml.ProbabilityClassifier;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;

/**
 * Interface to the libsvm support vector machine library. In particular,
 * encodings of training examples are produced, and SVMs trained with libsvm
 * can be loaded for classification.
 * 
 * The interface for classification uses a hand-written Java reader for LIBSVM's
 * model format. This means it can be used independent of the native library,
 * e.g. on a server that lacks the native library (providing libsvm can be run
 * on the machine).
 * 
 * Deprecated; a warning is printed when the class is loaded.
 * 
 */
public class OldLibSVMInterface {
	
	static { System.err.println("Warning: OldLibSVMInterface is deprecated!"); }

	static class DummySpec extends MulticlassDefinition {
		private static final long serialVersionUID = 0L;
		NumericEncoding enc;
		DummySpec(NumericEncoding enc) {
			this.enc = enc;
		}
		
		@Override
		public SparseVector encodeFeatures(FeatureList features) {
			int[] encoded = enc.encode(features);
			SparseVector sv = new SparseVector();
			while (sv.keys.length < encoded.length) {
				sv.put(1, 0.0);
			}
			System.arraycopy(encoded, 0, sv.keys, 0, encoded.length);
			sv.index = encoded.length;
			java.util.Arrays.fill(sv.values, 0, sv.index, 1.0);
			return sv;
		}
	}
	
	public static <I, V> ProbabilityClassifier<I, V> loadClassifier(String modelFile, NumericEncoding enc, boolean multiclass) throws IOException {
		if (multiclass)
			throw new RuntimeException("Unimplemented!");
		else
			return new OldLibSVMClassifier<I, V>(modelFile, enc);
	}
	
	public static <I, V> ProbabilityClassifier<I, V> loadClassifier(String modelFile, NumericEncoding enc) throws IOException {
		return loadClassifier(modelFile, enc, false);
	}
	
	/**
	 * Load a classifier from a .jar file (extracting libsvm's model files to 
	 * temporary locations automatically).
	 * 
	 * @param jarfile the JAR file.
	 * @param modelEntry the name of the file within the JAR file that contains 
	 * the LIBSVM model.
	 * @param encodingEntry the name of the file within the JAR file that contains
	 * the encoding.
	 * @param binary unused.
	 * 
	 * @return a ProbabilityClassifier instance.
	 */
	public static <I, V> ProbabilityClassifier<I, V> loadClassifier(JarFile jarfile, 
			String modelEntry, String encodingEntry, boolean binary) {
		try {
			System.err.println("Loading encoding...");
			
			InputStream encStream = jarfile.getInputStream(jarfile.getJarEntry(encodingEntry));
			ObjectInputStream stream = new ObjectInputStream(
					new BufferedInputStream(encStream));
			NumericEncoding<V> encoding = (NumericEncoding<V>) stream.readObject();
			stream.close();
			System.err.println("Done.");
			System.err.println("Loading model...");
			String tmpfile = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") +
				"svminterface_" + System.currentTimeMillis();
			
			dumpFile(jarfile.getInputStream(jarfile.getJarEntry(modelEntry)), tmpfile);
			ProbabilityClassifier<I, V> ret = (ProbabilityClassifier<I, V>) new OldLibSVMClassifier(tmpfile, encoding);
			if (!new File(tmpfile).delete())
				System.err.println("Warning: could not remove temporary file " + tmpfile);
			System.err.println("Done.");
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
	}
	
	/**
	 * Create a .ex2 file for use by LIBSVM, using the Encoding spec.
	 * The input format should contain all features like this:
	 * <pre>
	 * target|sub1|sub2|sub3
	 * </pre>
	 * 
	 * 
	 * 
	 * @param spec an Encoding describing the features.
	 * @param inputFile input file, as described above.
	 * @param outputFile name of where to write the SVM example file.
	 */
	public static void encodeFile(NumericEncoding spec, String inputFile, String outputFile) {
		System.out.println("Encoding the examples...");
		try {
			Scanner in = new Scanner(new File(inputFile));
			PrintWriter out = new PrintWriter(new FileWriter(outputFile));
			String[] feat = new String[spec.getNFeatures()];
			while (in.hasNextLine()) {
				String line = in.nextLine().trim();
				String[] args = line.split("\\|");
				int target = spec.encodeTarget(args[0]);
				System.arraycopy(args, 1, feat, 0, feat.length);
				int[] features = spec.encodeStrings(feat);
				/* Write to output file */
				out.print(target);
				for (int i = 0; i < features.length; i++) {
					out.print(" " + features[i] + ":1");
				}
				out.println();
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.out.println("Finished encoding the examples.");

	}

	private static void dumpFile(InputStream stream, String file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		int numRead;
		while (stream.available() > 0) {
			int avail = stream.available();
			byte[] buf = new byte[avail];
			int readSoFar = 0;
			do {
				numRead = stream.read(buf, 0, avail - readSoFar);
				out.write(buf, 0, numRead);
				readSoFar += numRead;
			} while (readSoFar < avail);
		}
		out.close();
	}
	
	/**
	 * Load the LIBSVM model {@code modelFile} and the encoding in {@code encodingFile}
	 * (saved via Java serialisation) into an object that can answer classification
	 * queries.
	 * 
	 * @param modelFile location of the LIBSVM model.
	 * @param encodingFile location of the encoding (serialized object).
	 * @param binary true if using the "expanded" binary format, false for 
	 * "expanded" multiclass format.
	 * @return a trained Classifier.
	 */
	@SuppressWarnings("unchecked")
	public static <I, V> Classifier<I, V> loadExpanded(
			String modelFile, String encodingFile, boolean binary) {
		try {
			System.err.println("Loading encoding...");
			FileInputStream encStream = new FileInputStream(encodingFile);
			ObjectInputStream stream = new ObjectInputStream(
					new BufferedInputStream(encStream));
			NumericEncoding<V> encoding = (NumericEncoding<V>) stream.readObject();
			stream.close();
			System.err.println("Done.");
			Classifier<I, V> clf;
			System.err.println("Loading model...");
			FileInputStream modelStream = new FileInputStream(modelFile);
			if(binary) {
				clf = loadBinaryQuadratic(modelStream, encoding);
			} else {
				clf = (Classifier<I, V>) MulticlassQuadratic.loadFromLibSVM(modelStream, encoding, false);
			}
			System.err.println("Done.");
			return clf;

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
		
	}
	
	public static <I, V> Classifier<I, V> loadExpanded(
			JarFile jarfile, String modelFile, String encodingFile, boolean binary) {
		try {
			System.err.println("Loading encoding...");
			InputStream encStream = jarfile.getInputStream(jarfile.getJarEntry(encodingFile));
			ObjectInputStream stream = new ObjectInputStream(
					new BufferedInputStream(encStream));
			NumericEncoding<V> encoding = (NumericEncoding<V>) stream.readObject();
			stream.close();
			System.err.println("Done.");
			Classifier<I, V> clf;
			System.err.println("Loading model...");
			InputStream modelStream = jarfile.getInputStream(jarfile.getJarEntry(modelFile));
			if(binary) {
				clf = (Classifier<I, V>) loadBinaryQuadratic(modelStream, encoding);
			} else {
				clf = MulticlassQuadratic.loadFromLibSVM(modelStream, encoding, false);
			}
			System.err.println("Done.");
			return clf;

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
		
	}
	
	/* Reads a degree-2 polynomial LIBSVM model and expands it into linear and pairwise weights. */
	private static <I, V> Classifier<I, V> loadBinaryQuadratic(InputStream in, NumericEncoding<V> enc) {
		Scanner scan = new Scanner(in);
		String line = scan.nextLine();
		double gamma = 1, coef0 = 0, rho = 0;
		Object[] labels = null;
		double[][] kiw = null;
		int[][] ki = null;
		int[] states = null;
		int linesToRead = -1;
		for(; !line.equals("SV"); line = scan.nextLine()) {
			if(line.startsWith("svm_type")) Aux.check(line.equals("svm_type c_svc"), "Illegal SVM type.");
			else if(line.startsWith("kernel_type")) Aux.check(line.equals("kernel_type polynomial"), "Illegal kernel type.");
			else if(line.startsWith("degree")) Aux.check(line.equals("degree 2"), "Illegal degree.");
			else if(line.startsWith("nr_class")) Integer.parseInt(line.substring(9));
			else if(line.startsWith("gamma")) gamma = Double.parseDouble(line.substring(5));
			else if(line.startsWith("rho")) {
				int end = line.indexOf(' ', 4);
				if(end == -1) end = line.length();
				rho = Double.parseDouble(line.substring(3, end));
			}
			else if(line.startsWith("coef0")) coef0 = Double.parseDouble(line.substring(5));
			else if(line.startsWith("label")) {
				String[] parts = line.split(" ");
				labels = new Object[2];
				labels[0] = enc.decodeTarget(Integer.parseInt(parts[1]));
				labels[1] = enc.decodeTarget(Integer.parseInt(parts[2]));
			}
			else if(line.startsWith("probA")) continue;
			else if(line.startsWith("probB")) continue;
		}
		
		double[] w = null;
		/* This method makes use of the fact that the supplied model is expanded. */
		try {
			HashMap<Integer, Double> bins = new HashMap<Integer, Double>();
			HashMap<Integer, HashMap<Integer, Double>> quadratic = new HashMap<Integer, HashMap<Integer, Double>>();
			double linTerm = 0.0, quadTerm = 0.0;
			int highIndex = 0;
			int read = 0;
			while(scan.hasNextLine()) {
				line = scan.nextLine();
				int comment = line.indexOf('#');
				if(comment != -1) line = line.substring(0, comment);
				read++;
				String[] parts = line.split("\\s+");
				double alpha = Double.parseDouble(parts[0]);
				rho -= alpha*coef0*coef0;
				ArrayList<Integer> nonZero = new ArrayList<Integer>();
				for(int i = 1; i < parts.length; i++) {
					int ix = parts[i].indexOf(':');
					Aux.check(ix != -1, "Illegal format");
					String p1 = parts[i].substring(0, ix);
					String p2 = parts[i].substring(ix + 1);
					double d = Double.parseDouble(p2);
					boolean boolVal;
					if(Math.abs(d) < 1e-6) {
						boolVal = false;
					}
					else if(Math.abs(d - 1) < 1e-6) {
						boolVal = true;
					}
					else {
						throw new RuntimeException("Illegal feature value");
					}
					if(!boolVal) continue;
					int index = Integer.parseInt(p1);
					nonZero.add(index);
				}
				linTerm = 2*alpha*gamma*coef0 + alpha*gamma*gamma;
				quadTerm = 2*alpha*gamma*gamma;
				for(int i = 0; i < nonZero.size(); i++) {
					int nzi = nonZero.get(i);
					if(nzi > highIndex) highIndex = nzi;
					addToMap(bins, nzi, linTerm);
					int ix = nzi;
					HashMap<Integer, Double> qm = quadratic.get(ix);
					if(qm == null) {
						qm = new HashMap<Integer, Double>();
						quadratic.put(ix, qm);
					}
					for(int j = i + 1; j < nonZero.size(); j++) {
						addToMap(qm, nonZero.get(j), quadTerm);
					}
				}
			}
			w = new double[highIndex + 1];
			kiw = new double[highIndex + 1][];
			ki = new int[highIndex + 1][];
			for(Map.Entry<Integer, Double> entry : bins.entrySet()) {
				int key = entry.getKey();
				double value = entry.getValue();
				w[key] = value;
			}
			for(Map.Entry<Integer, HashMap<Integer,Double>> o1e : quadratic.entrySet()) {
				int o1 = o1e.getKey();
				HashMap<Integer, Double> quadMap = o1e.getValue();
				kiw[o1] = new double[quadMap.size()];
				ki[o1] = new int[quadMap.size()];
				int ix = 0;
				for(Map.Entry<Integer, Double> entry : quadMap.entrySet()) {
					ki[o1][ix] = entry.getKey();
					kiw[o1][ix] = entry.getValue();
					ix++;
				}
				/* Sort the pair indices, keeping the weights aligned. */
				for(int i = 0; i < ix; i++) {
					int lx = Integer.MAX_VALUE;
					int lxI = 0;
					for(int j = i + 1; j < ix; j++) {
						if(ki[o1][j] < lx) {
							lx = ki[o1][j];
							lxI = j;
						}
					}
					if(lx < ki[o1][i]) {
						double tmp = kiw[o1][lxI];
						ki[o1][lxI] = ki[o1][i];
						kiw[o1][lxI] = kiw[o1][i];
						ki[o1][i] = lx;
						kiw[o1][i] = tmp;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Got exception.");
		}
		
		return new BinaryQuadraticClassifier<I, V>(new DummySpec(enc), labels, w, ki, kiw, rho);
	}
	
	@SuppressWarnings("unchecked")
	private static void addToMap(Map map, Object key, double value) {
		Double d = (Double) map.get(key);
		double newVal = (d == null) ? value : d + value;
		map.put(key, new Double(newVal));
	}
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		try {
			ObjectInputStream stream = new ObjectInputStream(
					new FileInputStream(args[1]));
			NumericEncoding<Object> encoding = (NumericEncoding<Object>) stream.readObject();
			stream.close();
			Classifier<String, Object> clf = loadExpanded(args[0], args[1], false);
			System.out.println(clf.getClass().getCanonicalName());
			Scanner in = new Scanner(new File(args[2]));
			int correct = 0, total = 0;
			FeatureDeclaration<Object> spec = new FeatureDeclaration<Object>();
			for (int f = 0; f < encoding.getNFeatures(); f++) {
				spec.addFeature("f" + f);
			}
			FeatureList<Object> features = new FeatureList<Object>(spec);
			long s1 = System.currentTimeMillis();
			while (in.hasNextLine()) {
				String line = in.nextLine();
				String[] args2 = line.split("\\|");
				System.arraycopy(args2, 1, features.features, 0, features.features.length);
				total++;
				Object classy = clf.classifyByFeatures(features);
				if(classy.equals(args2[0])) correct++;
			}
			long s2 = System.currentTimeMillis();
			System.out.println(correct + "/" + total + " = " +((double)correct/total));
			System.out.println("Time: " + (s2 - s1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
