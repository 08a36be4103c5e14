/*
 * Trains a classifier by passing a problem definition to a native SVM^struct learner through JNI.
 * The constructor turns a command-line style option array into the argument vector for that
 * learner and keeps the kernel settings. train first reads every example into the examples array,
 * then picks a Model from those settings, runs the native learner, and finally freezes the problem
 * and builds the classifier from the model.
 */
package se.evsavia.cs.nlp.nlputils.ml.glue;

import java.util.ArrayList;

import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.KernelModel;
import se.evsavia.cs.nlp.nlputils.ml.KernelQModel;
import se.evsavia.cs.nlp.nlputils.ml.LinearVectorModel;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml.algorithms.LearningAlgorithm;

public class SVMStructInterface<I, V> extends LearningAlgorithm<ProblemDefinition<I, V>, I, V> {
	private int sizePsi = -1;
	private int kernelType = 0;
	private int polyDegree;
	private double gamma;
	private double s;
	private double c;
	private String[] argv;
	private Object[] examples;
	private Model model;
	
	static {
		// The native library is loaded when the class is initialised, so the class cannot be used
		// on a machine where svm_struct_interface cannot be found.
		System.loadLibrary("svm_struct_interface");
	}
	
	private native int callLearnMain(ProblemDefinition<I, V> problem, String[] argv);
	
	/**
	 * Options are read from index initialSkip onward. "-quiet" becomes "-v 0", "-sizePsi" is kept
	 * here and not passed on, and "-t", "-d", "-s", "-r" and "-g" are both recorded and passed on.
	 * Anything else is copied unchanged. A value flag given as the last element makes pars[++i] go
	 * past the end of the array.
	 */
	public SVMStructInterface(String[] pars, int initialSkip) {
		ArrayList<String> shortened = new ArrayList<String>();
		for (int i = initialSkip; i < pars.length; i++) {
			if (pars[i].equals("-quiet")) {
				shortened.add("-v");
				shortened.add("0");
			}
			else if (pars[i].equals("-sizePsi")) {
				sizePsi = Integer.parseInt(pars[++i]);
			}
			else if (pars[i].equals("-t")) {
				kernelType = Integer.parseInt(pars[++i]);
				shortened.add("-t");
				shortened.add(pars[i]);
			}
			else if (pars[i].equals("-d")) {
				polyDegree = Integer.parseInt(pars[++i]);
				shortened.add("-d");
				shortened.add(pars[i]);
			}
			else if (pars[i].equals("-s")) {
				s = Double.parseDouble(pars[++i]);
				shortened.add("-s");
				shortened.add(pars[i]);
			}
			else if (pars[i].equals("-r")) {
				c = Double.parseDouble(pars[++i]);
				shortened.add("-r");
				shortened.add(pars[i]);
			}
			else if (pars[i].equals("-g")) {
				gamma = Double.parseDouble(pars[++i]);
				shortened.add("-g");
				shortened.add(pars[i]);
			}
			else {
				shortened.add(pars[i]);
			}
		}
		// sizePsi starts at -1, so leaving out "-sizePsi" also ends up here.
		if (sizePsi < 1) {
			throw new IllegalArgumentException("sizePsi must be given a positive value");
		}
		// Two fixed names are appended after all the options, so the argument vector always ends
		// with them.
		shortened.add("dummy_file_name");
		shortened.add("dummy_model_name");
		argv = shortened.toArray(new String[0]);
	}
	
	@SuppressWarnings("unused")
	Object[] getExamples() {
		return examples;
	}
	
	@SuppressWarnings("unused")
	SparseVector createSV(int i) {
		SparseVector sv = new SparseVector();
		sv.keys = new int[i];
		sv.values = new double[i];
		sv.index = i;
		return sv;
	}
	
	@SuppressWarnings("unchecked")
    public Classifier<I, V> train(ProblemDefinition<I, V> problem) {
		ArrayList<Object> mux = new ArrayList<Object>();
		problem.reset();
		while (problem.hasNextExample()) {
			mux.add(problem.nextExample());
		}
		examples = mux.toArray();
		problem.setMaxFeatureIndex(sizePsi);
		System.out.println(s);
		System.out.println(c);
		// For example, "-t 1 -d 2 -s 1 -r 0" selects KernelQModel, while "-t 0" selects a linear
		// model with sizePsi + 1 weights. The fields s, c and polyDegree default to 0, so "-t 1"
		// with no "-d" falls through to KernelModel.
		if (kernelType == 0) {
			model = new LinearVectorModel(sizePsi + 1);
		} else if (kernelType == 1 && polyDegree == 2 && s == 1 && c == 0) {
			model = new KernelQModel();
		} else {
			model = new KernelModel(kernelType, polyDegree, gamma, s, c);
		}
		System.out.println(model.getClass().getName());
		// A nonzero result from the learner is reported by returning null rather than by throwing,
		// so callers must check for null.
		int retValue = callLearnMain(problem, argv);
		if (retValue != 0) {
			System.err.println("SVM^struct failed.");
			return null;
		}
		
		// The problem is frozen before createClassifier is called on it with the trained model.
		problem.freeze();
		return problem.createClassifier(model);
	}
}
