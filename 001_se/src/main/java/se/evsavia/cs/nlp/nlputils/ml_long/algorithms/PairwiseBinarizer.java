/*
 * Trains a one-versus-one multiclass classifier. The training set is encoded once into sparse
 * vectors with integer class codes. Then every unordered pair of distinct classes gets its own
 * binary sub-classifier, trained only on the examples of those two classes. Sub-training runs as
 * TrainSubclassifierJob tasks on a fixed thread pool, and the results are collected in the order
 * they were submitted and wrapped in a PairwiseClassifier along with the class array. The
 * constructor reads option tokens first; the rest of argv from offset onward names the sub
 * algorithm and its arguments.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.PairwiseClassifier;

public class PairwiseBinarizer<I, V> extends LearningAlgorithm<MulticlassDefinition<I, V>, I, V> {
    private AlgorithmFactory af = new AlgorithmFactory();
    /**
     * Holds the full argument array and the index of the sub-algorithm name within it; the
     * constructor sets both at the first token that is not a recognized option.
     */
    private String[] argv;
    private int offset;
    private int nthreads;
    private boolean quiet;

    @Override
    public Classifier<I, V> train(MulticlassDefinition<I, V> pd, List<Pair<I, V>> ts) {
        // classSet collects the distinct raw labels, and eTs holds the encoded pairs that every
        // job reads.
        HashSet<V> classSet = new HashSet<>();
        ArrayList<Pair<SparseVector, Integer>> eTs = new ArrayList<>();
        for (Pair<I, V> t : ts) {
            SparseVector v = new SparseVector();
            pd.encodeInstance(t.left, v);
            eTs.add(new Pair<>(v, pd.encodeClass(t.right)));
            classSet.add(t.right);
        }
        Object[] classes = classSet.toArray();
        // Has one slot per unordered class pair, n*(n-1)/2; for example, 4 classes give 6
        // sub-classifiers.
        BinaryNumericClassifier[] scs = new BinaryNumericClassifier[classes.length * (classes.length - 1) / 2];
        int k = 0;
        if (!quiet) {
            System.out.println("ClasswiseBinarizer: number of classes is " + classSet.size() + ": " + classSet);
        }
        if (classes.length <= 2) {
            // Just defer to the sub algorithm for fewer than three classes.
            LearningAlgorithm la = af.create(argv[offset], argv, offset+1);
            return la.train(pd, ts);
        } else {
            ExecutorService eS = Executors.newFixedThreadPool(nthreads);
            @SuppressWarnings("unchecked")
            Future<Classifier>[] svs = new Future[scs.length];
            int count = 0;
            // Pairs are enumerated with i<j, so for 4 classes the order is
            // (0,1),(0,2),(0,3),(1,2),(1,3),(2,3); the collecting loop below repeats the same
            // nesting, so svs[count] and scs[count] refer to the same pair.
            for (int i = 0; i < classes.length; i++) {
                for (int j = i + 1; j < classes.length; j++) {
                    int ei = pd.encodeClass((V) classes[i]);
                    int ej = pd.encodeClass((V) classes[j]);
                    svs[count] = eS.submit(new TrainSubclassifierJob(eTs, (V) classes[i], (V) classes[j], ei, ej));
                    count++;
                }
            }
            count = 0;
            for (int i = 0; i < classes.length; i++) {
                for (int j = i + 1; j < classes.length; j++) {
                    try {
                        // get() blocks until that pair's job finishes; any failure, including a
                        // result that is not a BinaryNumericClassifier, stops the remaining jobs
                        // through shutdownNow and is rethrown wrapped.
                        Classifier c = svs[count].get();
                        if (!(c instanceof BinaryNumericClassifier)) {
                            throw new RuntimeException("Illegal classifier type: " + c.getClass().getName());
                        }
                        scs[count] = (BinaryNumericClassifier) c;
                    } catch (Exception e) {
                        eS.shutdownNow();
                        throw new RuntimeException(e);
                    }
                    count++;
                }
            }
            // Every future has already completed here, so the bounded wait only lets pool threads
            // exit; an interruption is printed rather than propagated.
            eS.shutdown();
            try {
                eS.awaitTermination(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new PairwiseClassifier<>(pd, scs, classes);
    }

    public PairwiseBinarizer(String[] argv, int offs) {
        nthreads = 1;
        quiet = false;
        // Options are read as name/value pairs; the first token that is neither nThreads nor quiet
        // marks where the sub-algorithm specification begins and ends parsing.
        for (int i = offs; i < argv.length; i++) {
            if (argv[i].equals("nThreads")) {
                i++;
                nthreads = Integer.parseInt(argv[i]);
            } else if (argv[i].equals("quiet")) {
                i++;
                quiet = Boolean.parseBoolean(argv[i]);
            } else {
                this.argv = argv;
                offset = i;
                break;
            }
        }
        if (quiet) {
            // When quiet, AlgorithmFactory's verbosity is also set to 0 through its static setter.
            AlgorithmFactory.setVerbosity(0);
        }
    }

    /**
     * Trains the binary sub-classifier for one class pair; c1 and c2 appear only in the progress
     * message, while e1 and e2 select the examples.
     */
    private class TrainSubclassifierJob implements Callable<Classifier> {
        private ArrayList<Pair<SparseVector, Integer>> ts;
        private V c2;
        private V c1;
        private int e1;
        private int e2;

        TrainSubclassifierJob(ArrayList<Pair<SparseVector, Integer>> ts, V c1, V c2, int e1, int e2) {
            super();
            this.ts = ts;
            this.c1 = c1;
            this.c2 = c2;
            this.e1 = e1;
            this.e2 = e2;
        }

        @Override
        public Classifier call() {
            /*
             * Training for the [c1, c2] subproblem. Extract the subset of the
             * training set that pertains to these classes.
             */
            ArrayList<Pair<SparseVector, Integer>> subTs = new ArrayList<Pair<SparseVector, Integer>>();
            int pp = 0;
            int np = 0;
            // Examples of class e1 get label 1 and those of e2 get label 2; all others are
            // skipped, so pp and np count each side.
            for (Pair<SparseVector, Integer> p : ts) {
                if (p.right.equals(e1)) {
                    subTs.add(new Pair<>(p.left, 1));
                    pp++;
                } else if (p.right.equals(e2)) {
                    subTs.add(new Pair<>(p.left, 2));
                    np++;
                }
            }
            if (!quiet) System.out.println("Training " + c1 + " vs " + c2 + " (" + pp + "/" + np + ")");
            // The subset is ordered with Pair.BY_RIGHT before training; the vectors are shared
            // with eTs, and only the Pair wrappers are new.
            Collections.sort(subTs, Pair.BY_RIGHT);
            EncodedMulticlassDefinition smc = new EncodedMulticlassDefinition();
            // Each job builds its own sub-algorithm instance from the same argv tail.
            LearningAlgorithm la = af.create(argv[offset], argv, offset + 1);
            return la.train(smc, subTs);
        }

    }
}
