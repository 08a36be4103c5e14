/*
 * Trains a classifier by writing labelled instances to a temporary file in LibSVM's sparse text
 * format, running the external svm-train program on it, and reading back the model file it writes.
 * The constructor splits command-line style options into local flags and a string passed on to
 * svm-train. train encodes the instances through the MulticlassDefinition and runs the process
 * while two threads copy its output. It then either wraps the model in a LibSVMClassifier or, with
 * -expand, parses it in loadExpanded. For a two-class degree-2 polynomial model over 0/1 features,
 * loadBinaryQuadratic folds all support vectors into explicit per-feature and per-pair weights.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.glue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryQuadraticClassifier;

/**
 * Make sure that the svm-train binary exists in your PATH.
 * <p/>
 * <p/>
 * All arguments other than "-quiet", "-expand" and "-dump" are passed on
 * to svm-train, e.g. -c 1.0 to set the parameter C to 1.
 * <p/>
 * <p/>
 * "-quiet" suppresses the standard output of LibSVM, "-expand" converts a
 * polynomial model of degree 2 into an explicit quadratic classifier, and
 * "-dump" only writes the training file without training.
 *
 * @param <V> type of class
 * @param <I> type of instance
 */
public class LibSVMInterface<I, V> extends
        LearningAlgorithm<MulticlassDefinition<I, V>, I, V> {
    // svm-train binary
    private static final String TRAINING_COMMAND = "svm-train";

    // include this at training
    private String argString = "";

    // suppress LibSVM output on System.out?
    private boolean quiet = false;

    // whether to "expand" the model in a binary quadratic kernel
    private boolean expand = false;

    // only create data sample for LibSVM
    private boolean dump = false;

    // running process
    private Process process;

    // construct LibSVM training
    public LibSVMInterface(String args[], int startArg) {
        // Options are read from startArg to the end. The three flags are matched exactly, and
        // every other token, including option values such as the 1.0 in "-c 1.0", is appended with
        // a leading space in its original order.
        for (int i = startArg; i < args.length; i++) {
            if (args[i].equals("-quiet")) {
                quiet = true;
            } else if (args[i].equals("-expand")) {
                expand = true;
            } else if (args[i].equals("-dump")) {
                dump = true;
            } else {
                argString += " " + args[i];
            }
        }
    }

    /**
     * The model is written next to the data file with ".model" appended. Once svm-train has
     * exited, deletion of both files is attempted whether it succeeded or failed. Any exception is
     * printed and rethrown wrapped in a RuntimeException.
     */
    @Override
    public Classifier<I, V> train(MulticlassDefinition<I, V> definition,
                                  List<Pair<I, V>> instances) {
        try {
            // write temp file
            String name = System.getProperty("java.io.tmpdir")
                    + System.getProperty("file.separator")
                    + "LibSVMInt"
                    + Ax.uniqueSymbol();

            PrintWriter pw = new PrintWriter(new FileWriter(name));

            // encode
            SparseVector sv = new SparseVector();
            // counter is used only for the progress message.
            int counter = 0;
            for (Pair<I, V> pair : instances) {
                counter++;
                // sv is one object shared by all instances, and after each encodeInstance call the
                // loop reads its entries 0 to sv.index - 1.
                definition.encodeInstance(pair.left, sv);
                // LibSVM's input format expects the feature indices on each line in ascending
                // order.
                sv.sortIndices(); // crucial

                // Each line is the encoded class followed by space-separated index:value pairs.
                pw.print(definition.encodeClass(pair.right));
                for (int i = 0; i < sv.index; i++) {
                    pw.print(" " + sv.keys[i] + ":" + sv.values[i]);
                }
                pw.println();
            }
            // The writer is closed before the dump check, so with -dump the complete data file
            // stays in the temp directory and null is returned without running svm-train.
            pw.close();

            // only return sample?
            if (dump) return null;

            // train
            System.out.println("LibSVMInterface: training, " + counter + " instances.");

            // start process which writes output to System.out
            if (!quiet) {
            }
            // Arguments are passed as an array, so no shell tokenizes them. argString is trimmed
            // and split on runs of whitespace, and the empty check drops the single empty token
            // that splitting an empty string yields.
            List<String> cmd = new ArrayList<String>();
            cmd.add(TRAINING_COMMAND);
            for (String a : argString.trim().split("\\s+")) {
                if (!a.isEmpty()) cmd.add(a);
            }
            cmd.add(name);
            cmd.add(name + ".model");
            process = Runtime.getRuntime().exec(cmd.toArray(new String[0]));

            // Both output streams are drained on their own threads so the child process cannot
            // block on a full pipe buffer. Standard output is always consumed, character by
            // character, but is echoed only when quiet is false.
            Thread syncOut = new Thread() {
                public void run() {
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                process.getInputStream()));
                        while (true) {
                            int c = br.read();
                            if (c == -1) break;
                            if (!quiet) {
                                System.out.print((char) c);
                                System.out.flush();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            syncOut.start();

            // Error output is copied line by line to System.out regardless of quiet.
            Thread syncErr = new Thread() {
                public void run() {
                    Scanner s = new Scanner(process.getErrorStream());
                    while (s.hasNextLine()) {
                        System.out.println(s.nextLine());
                    }
                }
            };
            syncErr.start();

            // control return value
            int ret = process.waitFor();

            // wait for sync threads
            syncOut.join();
            // Joining after waitFor makes sure all of the program's output has been printed before
            // the exit code is acted on.
            syncErr.join();

            // A non-zero exit code means there is no usable model; the IOException thrown here is
            // caught below and rethrown wrapped.
            if (ret != 0) {
                new File(name).delete();
                new File(name + ".model").delete();
                throw new IOException("LibSVM was unsuccessful.");
            }

            // load
            Classifier<I, V> classifier;
            // The model file is deleted right after this step, so loading has to be complete when
            // the loader or constructor returns.
            if (expand) {
                classifier = loadExpanded(name + ".model", definition);
            } else {
                classifier = new LibSVMClassifier<I, V>(name + ".model", definition);
            }

            if (classifier == null)
                throw new RuntimeException("returned null");

            // clean up
            if (!new File(name).delete()) {
                // A failed delete is only reported; the classifier is still returned.
                System.err.println("Could not delete temporary file.");
            }
            if (!(new File(name + ".model").delete())) {
                System.err.println("Could not delete temporary file.");
            }

            System.out.println("LibSVMInterface: training finished.");
            return classifier;

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads the model header up to the line "SV", then dispatches on degree d and class count k.
     * The binary loaders continue from the first support vector line, and the finally block closes
     * the scanner on every path.
     */
    private Classifier<I, V> loadExpanded(String model,
                                          MulticlassDefinition<I, V> definition) throws Exception {
        Scanner s = new Scanner(new File(model));

        // gamma 1 and coef0 0 apply if the header lacks those lines. A missing degree line leaves
        // d at -1, which is rejected as an illegal degree.
        double g = 1;
        double r = 0;
        Object[] labels = null;
        double[] rho = null;
        int k = -1;
        int d = -1;

        // read the model header up to the support vectors
        String line = s.nextLine();
        while (!line.equals("SV")) {
            if (line.startsWith("svm_type")) {
                // Only C-SVC with a polynomial kernel is accepted, since the expansion relies on
                // the polynomial kernel formula.
                Ax.check(line.equals("svm_type c_svc"), "Illegal SVM type.");
            } else if (line.startsWith("kernel_type")) {
                Ax.check(line.equals("kernel_type polynomial"), "Illegal kernel type.");
            } else if (line.startsWith("degree")) {
                // The offsets skip the key and the following space: "degree " is 7 characters and
                // "nr_class " is 9. For coef0 and gamma the value keeps a leading space, which
                // Double.parseDouble tolerates.
                d = Integer.parseInt(line.substring(7));
            } else if (line.startsWith("nr_class")) {
                k = Integer.parseInt(line.substring(9));
            } else if (line.startsWith("coef0")) {
                r = Double.parseDouble(line.substring(5));
            } else if (line.startsWith("label")) {
                String[] tokens = line.split(" ");
                // The array is created with the runtime class of the first decoded label, so its
                // element type matches the later cast to V[]. Labels keep the order in which the
                // model lists them.
                labels = (Object[]) Array.newInstance(definition.decodeClass(Integer.parseInt(tokens[1])).getClass(), tokens.length - 1);
                for (int j = 0; j < labels.length; j++) {
                    labels[j] = definition
                            .decodeClass(Integer.parseInt(tokens[j + 1]));
                }
            } else if (line.startsWith("gamma")) {
                g = Double.parseDouble(line.substring(5));
            } else if (line.startsWith("rho")) {
                // LibSVM writes one rho per pair of classes, so a two-class model has exactly one
                // value, which is used as rho[0].
                String[] tokens = line.split(" ");
                rho = new double[tokens.length - 1];
                for (int j = 0; j < rho.length; j++) {
                    rho[j] = Double.parseDouble(tokens[j + 1]);
                }
            } else if (line.startsWith("probA") || line.startsWith("probB")) {
                // ignore
            }
            line = s.nextLine();
        }

        try {
            // Degree 2 with more than two classes goes to MulticlassQuadratic, which reopens the
            // model by its path rather than using this scanner.
            if (d == 1 || d == 2) {
                if (d == 1 && k == 2) {
                    return loadBinaryLinear(s, rho[0], (V[]) labels);
                } else if (d == 2 && k == 2) {
                    return loadBinaryQuadratic(s, g, r, rho[0], (V[]) labels, definition);
                } else if (d == 1) {
                    return loadLinear(s, k);
                } else {
                    return MulticlassQuadratic.loadFromLibSVM(model, definition);
                }
            } else {
                throw new IOException("Illegal degree.");
            }
        } finally {
            s.close();
        }
    }

    private Classifier<I, V> loadBinaryLinear(Scanner s, double rho, V[] labels) {
        throw new UnsupportedOperationException("Unimplemented!");
    }

    /**
     * With the polynomial kernel (g·x·y + r)^2 and 0/1 features, a support vector with coefficient
     * alpha adds alpha·(g·s + r)^2, where s is the number of active features it shares with the
     * input. Because x_i^2 = x_i, this expands to alpha·r^2, plus alpha·(2gr + g^2) per shared
     * feature, plus 2·alpha·g^2 per shared pair i<j. Summing over all support vectors gives the
     * linear weights, the pair weights and the adjusted rho.
     */
    static <I, V> Classifier<I, V> loadBinaryQuadratic(Scanner s, double g, double r, double rho, V[] labels, MulticlassDefinition<I, V> definition) {
        // prepare sparse arrays
        double[] linear = null; // linear weights by feature index
        double[][] weights = null; // quadratic weights, parallel to indices
        int[][] indices = null; // partner feature indices, sorted

        // these will be filled in while scanning
        HashMap<Integer, Double> hmLinear = new HashMap<Integer, Double>();
        HashMap<Integer, HashMap<Integer, Double>> hmQuadratic = new HashMap<Integer, HashMap<Integer, Double>>();

        // with max index
        int maxIndex = 0;

        // read support vectors
        int nr = 0;
        while (s.hasNextLine()) {
            String line = s.nextLine();
            // Anything after a '#' is dropped before the line is tokenized.
            int comment = line.indexOf('#');
            if (comment != -1) {
                line = line.substring(0, comment);
            }

            nr++;
            String[] tokens = line.split("\\s+");
            double alpha = Double.parseDouble(tokens[0]);

            // The constant alpha·r^2 does not depend on the input, so it moves into the bias; the
            // decision value is the kernel sum minus rho, hence the subtraction. For example,
            // alpha 2 and r 1 lower rho by 2.
            rho -= alpha * r * r;

            ArrayList<Integer> truth = new ArrayList<Integer>();
            for (int i = 1; i < tokens.length; i++) {
                int ix = tokens[i].indexOf(':');
                Ax.check(ix != -1, "Illegal format");

                // feature index and binary value
                String index = tokens[i].substring(0, ix);
                double val = Double.parseDouble(tokens[i].substring(ix + 1));
                int t;
                // Values within 1e-6 of 0 or 1 count as exactly 0 or 1, and any other value makes
                // the expansion invalid. Only features with value 1 are collected in truth, in
                // line order.
                if (Math.abs(val) < 0.000001) {
                    t = 0;
                } else if (Math.abs(val - 1) < 0.000001) {
                    t = 1;
                } else {
                    throw new RuntimeException("Illegal feature value");
                }

                if (t == 1) {
                    truth.add(Integer.parseInt(index));
                }
            }

            // update entries
            double vLinear = (2 * alpha * g * r) + (alpha * g * g);
            double vQuadratic = 2 * alpha * g * g;

            // Each pair weight is stored once, under the feature that comes first on the line.
            // When a line's indices ascend, the outer key is therefore the smaller index of the
            // pair.
            for (int i = 0; i < truth.size(); i++) {

                int il = truth.get(i);
                if (il > maxIndex)
                    maxIndex = il;
                addToMap(hmLinear, il, vLinear);

                HashMap<Integer, Double> inner = hmQuadratic.get(il);
                if (inner == null) {
                    inner = new HashMap<Integer, Double>();
                    // An inner map is created even for a feature with no later partner, so every
                    // active feature gets a row, possibly empty, in indices and weights.
                    hmQuadratic.put(il, inner);
                }

                for (int j = i + 1; j < truth.size(); j++) {
                    addToMap(inner, truth.get(j), vQuadratic);
                }
            }
        }

        // dump into linear, weights and indices
        linear = new double[maxIndex + 1];
        weights = new double[maxIndex + 1][];
        indices = new int[maxIndex + 1][];

        for (Map.Entry<Integer, Double> e : hmLinear.entrySet()) {
            linear[e.getKey()] = e.getValue();
        }
        for (Map.Entry<Integer, HashMap<Integer, Double>> e : hmQuadratic.entrySet()) {
            int ixOuter = e.getKey();
            HashMap<Integer, Double> hmInner = e.getValue();

            // instantiate
            weights[ixOuter] = new double[hmInner.size()];
            indices[ixOuter] = new int[hmInner.size()];

            // iterate to fill in
            int c = 0;
            // HashMap iteration order is arbitrary, which is why the partner indices are sorted
            // next.
            for (Map.Entry<Integer, Double> inner : hmInner.entrySet()) {
                indices[ixOuter][c] = inner.getKey();
                weights[ixOuter][c] = inner.getValue();
                c++;
            }

            // sort
            for (int i = 0; i < c; i++) {
                int min = Integer.MAX_VALUE;
                int minIx = 0;
                for (int j = i + 1; j < c; j++) {
                    if (indices[ixOuter][j] < min) {
                        min = indices[ixOuter][j];
                        minIx = j;
                    }
                }
                if (min < indices[ixOuter][i]) {
                    double tmp = weights[ixOuter][minIx];
                    indices[ixOuter][minIx] = indices[ixOuter][i];
                    weights[ixOuter][minIx] = weights[ixOuter][i];
                    indices[ixOuter][i] = min;
                    weights[ixOuter][i] = tmp;
                }
            }
        }

        // instantiate right away!
        return new BinaryQuadraticClassifier(definition, labels,
                linear,
                indices,
                weights,
                rho
        );
    }

    private Classifier<I, V> loadLinear(Scanner s, int k) {
        throw new UnsupportedOperationException("Unimplemented!");
    }

    @SuppressWarnings("unchecked")
    private static void addToMap(Map m, Object key, double val) {
        Double current = (Double) m.get(key);
        if (current == null) {
            current = val;
        } else {
            current += val;
        }
        m.put(key, new Double(current));
    }
}
