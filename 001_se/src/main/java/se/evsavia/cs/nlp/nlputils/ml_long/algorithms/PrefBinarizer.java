/*
 * Reduces a multiclass problem to one binary problem over instance vectors combined with
 * (position, class) codes. For each training example with true class c and each other candidate d,
 * it emits a positive example for c before d and a negative one for d before c. All of these go to
 * a single sub-classifier built by AlgorithmFactory, which must come back as a
 * BinaryNumericClassifier. PreferenceClassifier then uses the same class and pair encoders to
 * score each candidate class with that classifier and returns the best one. With two or fewer
 * classes the original problem goes straight to the sub algorithm.
 */
package se.evsavia.cs.nlp.nlputils.ml_long.algorithms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml_long.IntPairEncoder;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.RestrictedInstance;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVectorClassEncoder;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;

/**
 * A learning algorithm that reduces a multiple choice problem to a score-based binary problem.
 *
 */
public class PrefBinarizer extends LearningAlgorithm {
    private AlgorithmFactory af = new AlgorithmFactory();
    private String[] argv;
    private int offset;

    /**
     * These position tags are combined with a class code by IntPairEncoder, so the same class gets
     * different codes as the left or right member of a pair.
     */
    private static int LEFT = 1;
    private static int RIGHT = 2;

    public PrefBinarizer(String[] argv, int offs) {
        this.argv = argv;
        offset = offs;
    }

    @Override
    public Classifier train(ProblemDefinition pd, List ts) {
        // Only multiclass supported
        if (!(pd instanceof MulticlassDefinition))
            throw new RuntimeException("unsupported problem type");

        // Restriction is decided from the first example alone, so ts must be non-empty, and every
        // example is treated the same way.
        boolean isRestricted = (((Pair) ts.get(0)).left instanceof RestrictedInstance);

        HashSet<Object> classSet = new HashSet<>();
        for (Pair t : (List<Pair>) ts)
            classSet.add(t.right);
        Object[] classes = classSet.toArray(new Object[0]);

        if (classes.length <= 2) {
            /*
             * Just defer to the sub algorithm for fewer than three classes.
             */
            LearningAlgorithm la = af.create(argv[offset], argv, offset + 1);
            return la.train(pd, ts);
        }

        // se combines an instance vector with a pair code into a target vector, and pe maps
        // (position, class code) to an int; both are filled during this loop and then handed to
        // the classifier.
        SparseVectorClassEncoder se = new SparseVectorClassEncoder();
        IntPairEncoder pe = new IntPairEncoder();
        ArrayList<Pair<SparseVector, Integer>> eTs = new ArrayList<>();
        int count = 0;

        System.out.println("Binarizing training set, size = " + ts.size());

        for (Pair t : (List<Pair>) ts) {
            int eexc = pd.encodeClass(t.right);
            int excleft = pe.encode(LEFT, eexc);
            int excright = pe.encode(RIGHT, eexc);
            SparseVector exc = new SparseVector();
            pd.encodeInstance(t.left, exc);
            // create a positive target for all pairs involving the given class
            // label
            Object[] alts = isRestricted ? ((RestrictedInstance) t.left).range : classes;
            for (Object alt : alts) {
                if (!alt.equals(t.right)) {
                    int ealt = pd.encodeClass(alt);
                    int altleft = pe.encode(LEFT, ealt);
                    int altright = pe.encode(RIGHT, ealt);

                    // Example: (c, d) -> class 1 (yes, c is preferable over d)
                    SparseVector creat = new SparseVector();
                    se.encode(exc, excleft, creat);
                    se.encode(exc, altright, creat);
                    // Indices are sorted only after both encodes so that the combined vector is
                    // ordered before it is stored.
                    creat.sortIndices();
                    creat.trim();
                    eTs.add(new Pair<>(creat, 1));

                    // Example: (d, c) -> class -1 (no, d is not preferable over c)
                    SparseVector datex = new SparseVector();
                    se.encode(exc, altleft, datex);
                    se.encode(exc, excright, datex);
                    datex.sortIndices();
                    datex.trim();
                    eTs.add(new Pair<>(datex, -1));
                }
            }
            // Counts original examples; eTs grows by twice the number of non-true alternatives for
            // each one.
            ++count;
            if (count % 1000 == 0) {
                System.out.println("count = " + count + ", enc ts size = " + eTs.size() + " sv enc size = " + se.size());
            }
        }

        // Both encoders are frozen once every training pair is encoded, and the classifier reuses
        // them at prediction time.
        pe.freeze();
        se.freeze();

        ProblemDefinition subDef = new EncodedMulticlassDefinition();
        System.out.println("Training preference-binarized...");
        // The sub algorithm sees labels 1 and -1, and its result is cast, so anything other than a
        // BinaryNumericClassifier fails here with a ClassCastException.
        BinaryNumericClassifier sc = (BinaryNumericClassifier) af.create(argv[offset], argv, offset + 1).train(subDef, eTs);

        return new PreferenceClassifier<>(sc, classes, isRestricted, se, pe, (MulticlassDefinition)pd);
    }

    /**
     * A classifier, obtained by preference binarization, that assigns a score to a candidate class using the learned
     * preference classifier.
     */
    static class PreferenceClassifier<I, V> extends Classifier<I, V> {
        private static final long serialVersionUID = 0L;
        private BinaryNumericClassifier cl;
        /**
         * Lists all classes seen in training, used as candidates for inputs that are not
         * restricted.
         */
        private V[] fullRange;
        private boolean isRestricted;
        private SparseVectorClassEncoder enc;
        private IntPairEncoder penc;
        private MulticlassDefinition def;
        /**
         * Receives each classify input's encoding and is kept across calls.
         */
        private SparseVector rep;

        PreferenceClassifier(BinaryNumericClassifier cl, V[] fullRange, boolean isRestricted, SparseVectorClassEncoder enc, IntPairEncoder penc, MulticlassDefinition def) {
            this.rep = new SparseVector();
            this.cl = cl;
            this.fullRange = fullRange;
            this.isRestricted = isRestricted;
            this.enc = enc;
            this.penc = penc;
            this.def = def;
        }

        /**
         * Returns the candidate with the greatest score s = cl(representation with alt's left
         * code) − cl(representation with alt's right code); strict > keeps the earliest of tied
         * candidates, and empty alts gives null. For example, scores 0.7−0.2=0.5 and 0.3−0.1=0.2
         * pick the first candidate.
         */
        private V apply(SparseVector representation, V[] alts) {
            V r = null;
            SparseVector rep2 = new SparseVector();
            double sr = Double.NEGATIVE_INFINITY;

            for (V alt : alts) {
                double s = 0;
                int ealt = def.encodeClass(alt);
                int altleft = penc.encode(LEFT, ealt);
                int altright = penc.encode(RIGHT, ealt);

                /*
                 * Positive: rep + alt -> margin Negative: alt + rep -> margin Score = clambda(rep + alt) -
                 * clambda(alt + rep)
                 */
                rep2.clear();
                enc.encode(representation, altleft, rep2);
                rep2.sortIndices();
                s += cl.apply(rep2);

                rep2.clear();
                enc.encode(representation, altright, rep2);
                rep2.sortIndices();
                s -= cl.apply(rep2);

                if (s > sr) {
                    r = alt;
                    sr = s;
                }
            }

            return r;
        }

        public V classify(I input) {
            // Restricted inputs are scored only over their own range; the flag is fixed at
            // training time, so inputs must be the same kind of instance seen then.
            Object[] alts = isRestricted ? ((RestrictedInstance) input).range : fullRange;
            def.encodeInstance(input, rep);
            return apply(rep, (V[]) alts);
        }

        /**
         * Only classify is implemented; this override and those below throw
         * UnsupportedOperationException.
         */
        @Override
        public V classifyByFeatures(FeatureList fl) {
            throw new UnsupportedOperationException("Unimplemented");
        }

        @Override
        public V classifyRestricted(I input, Collection<V> alternatives) {
            throw new UnsupportedOperationException("Unimplemented");
        }

        @Override
        public V classifyByFeaturesRestricted(FeatureList fl, Collection<V> alternatives) {
            throw new UnsupportedOperationException("Unimplemented");
        }

        @Override
        public void computeScores(I instance, double[] scores) {
            throw new UnsupportedOperationException("Unrestricted scoring not supported.");
        }

        @Override
        public void computeScoresRestricted(I instance, Collection<V> alternatives, double[] scores) {
            throw new UnsupportedOperationException("Unimplemented");
        }

        @Override
        public void computeScoresByFeatures(FeatureList fl, double[] scores) {
            throw new UnsupportedOperationException("Unrestricted scoring not supported.");
        }

        /**
         * Restricted scoring by features also throws, so classify's single best candidate is the
         * only output this classifier gives.
         */
        @Override
        public void computeScoresByFeaturesRestricted(FeatureList fl, Collection<V> alternatives, double[] scores) {
            throw new UnsupportedOperationException("Unimplemented");
        }
    }
}
