/*
 * Turns instances into sparse binary feature vectors for a multiclass learner, and maps the
 * learner's class IDs back to string labels. An extractor fills one shared FeatureList. Each
 * feature value gets an integer ID, and each (slot, value ID, class ID) triple is turned by a
 * FeatureEncoder into one vector index with weight 1.0. argmax, findNBest and maxLoss build one
 * vector per class and score it with a Model. Training examples are read in order through reset,
 * hasNextExample and nextExample until freeze discards them. The list and triples buffers are
 * reused by every encoding call, so one call must finish before the next begins.
 */
import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntIterator;

import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Scanner;
import java.util.TreeSet;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.FeatureDeclaration;
import se.evsavia.cs.nlp.nlputils.ml.FeatureEncoder;
import se.evsavia.cs.nlp.nlputils.ml.FeatureExtractor;
import se.evsavia.cs.nlp.nlputils.ml.FeatureList;
import se.evsavia.cs.nlp.nlputils.ml.FeatureTriple;
import se.evsavia.cs.nlp.nlputils.ml.Model;
import se.evsavia.cs.nlp.nlputils.ml.ProblemDefinition;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml.algorithms.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml.algorithms.LearningAlgorithm;

/** 
 * Problem definition for examples that have exactly one target
 * class.
 */
public class TwoClassDefinition<I> extends ProblemDefinition<I,String> implements Serializable
{
    private static final long serialVersionUID = 0l;
	/**
	 * Fills list from a raw instance; any return value other than 1 makes the encoding methods
	 * return null, or -1 in findNBest.
	 */
	protected FeatureExtractor<I,?> extractor;
    /**
     * Reused buffer whose features array is overwritten on each extraction; its length equals the
     * number of declared features.
     */
    protected FeatureList list;    
    /**
     * Label to 1-based class ID; Trove returns 0 for a missing key, which encodeClass and encode
     * read as an unknown class.
     */
    protected TObjectIntHashMap classIDs;
    /**
     * classes[id - 1] holds the label whose class ID is id.
     */
    protected String[] classes;
    /**
     * One triple per declared feature slot, with fe fixed to the slot index; only cl and val are
     * rewritten per call.
     */
    protected FeatureTriple[] triples;
    protected FeatureEncoder encoder = new FeatureEncoder();
    
    /**
     * Training examples as (instance, label) pairs; null after freeze.
     */
    protected ArrayList<Pair<I,String> > exs;
    /**
     * Position of the next example that nextExample returns.
     */
    protected int index = 0;
    /**
     * Once true, getID stops assigning IDs to unseen feature values.
     */
    protected boolean frozen = false;

    /**
     * Feature value to 1-based value ID, grown by getID while not frozen.
     */
    protected TObjectIntHashMap ids = new TObjectIntHashMap();
    protected Comparator<Triple<String,SparseVector,Double> > ordering = new NBestComp();
    /**
     * Scratch set for findNBest, ordered by ordering so the highest score comes first.
     */
    protected TreeSet<Triple<String,SparseVector,Double> > sorted = new TreeSet<Triple<String,SparseVector,Double> >(ordering); 

    // Copies the features of an already extracted feature list.
    public static final FeatureExtractor<FeatureList,String> ID = new FeatureExtractor<FeatureList,String>()
    {
        @Override
        public int extractFeatures(FeatureList source, FeatureList target)
        {
            System.arraycopy(source.features, 0, target.features, 0, source.features.length);
            return 1;
        }
    };

    // Copies the elements of an object array as features.
    public static final FeatureExtractor<Object[],Object> COPY = new FeatureExtractor<Object[],Object>()
    {
        @Override
        public int extractFeatures(Object[] values, FeatureList<Object> target)
        {
            System.arraycopy(values, 0, target.features, 0, values.length);
            return 1;
        }
    };

    public FeatureExtractor getFeatureExtractor()
    {
    	return this.extractor;
    }
 
    public FeatureList getFeatureList()
    {
    	return this.list;
    }
    
    protected TwoClassDefinition()
    {
    }

    /**
     * Class IDs follow array order from 1, so {"A","B"} gives A=1 and B=2. The example list stays
     * null until init is called, so addExample and the iteration methods need init first.
     */
    public TwoClassDefinition(FeatureDeclaration decl, FeatureExtractor<I,?> 
			      extractor, String[] _classes)
    {		
		this.extractor = extractor;
		list = new FeatureList<String>(decl);
		classIDs = new TObjectIntHashMap();
		for (int i=0; i<_classes.length; i++)
		    classIDs.put(_classes[i], i+1);
		classes = _classes;
		triples = new FeatureTriple[decl.size()];
		for (int i=0; i<triples.length; i++)
		{
		    triples[i] = new FeatureTriple();
		    triples[i].fe = i;
		}
    }

    public TwoClassDefinition(FeatureDeclaration decl, FeatureExtractor<I,?> 
			      extractor, String[] _classes, 
			      ArrayList<Pair<I,String> > _exs)
    {
		this(decl, extractor, _classes);
		exs = _exs;
    }

    /**
     * Builds the class set from the examples' labels, giving each new label the next ID: labels B,
     * A, B give B=1 and A=2. At least one example is required, because the first label's runtime
     * class sets the array type.
     */
    public TwoClassDefinition(FeatureDeclaration decl, FeatureExtractor<I,?> 
			      extractor, ArrayList<Pair<I,String> > _exs)
    {
        exs = _exs;
        this.extractor = extractor;
        list = new FeatureList<String>(decl);
        classIDs = new TObjectIntHashMap();
        for (Pair<I,String> x : _exs)
        {
            if (!classIDs.containsKey(x.right))
            {
                int i = classIDs.size() + 1;
                classIDs.put(x.right, i);
            }
        }       

        classes = (String[]) Array.newInstance(_exs.iterator().next().right.getClass(), 
                             classIDs.size());
        // Trove iterates in no fixed order, so each label is placed by its ID rather than by
        // iteration position.
        for (TObjectIntIterator it = classIDs.iterator(); it.hasNext(); )
        {
            it.advance();
            classes[it.value()-1] = (String)it.key();
        }
        triples = new FeatureTriple[decl.size()];
        for (int i=0; i<triples.length; i++)
        {
            triples[i] = new FeatureTriple();
            triples[i].fe = i;
        }
    }

    /**
     * Exact match costs 0, a shared two-character prefix costs 0.5 and anything else costs 1. For
     * example, "ABx" against "ABy" gives 0.5. Labels shorter than two characters never share a
     * prefix, and a null gold label ends the process.
     */
    public double cost(String gold, String guess)
    {
    	if (gold == null)
        {
            System.out.println("y = null!!!");
            new RuntimeException("y = null").printStackTrace();
            System.exit(1);
        }
    	if (gold.equals(guess))
    	    return 0.0;
    	if (gold.regionMatches(0, guess, 0, 2))
    	    return 0.5;
    	return 1.0;
    }

    public void reset()
    {
        index = 0;
    }

    /**
     * Returns examples in list order and advances the cursor; callers check hasNextExample first,
     * because get throws past the end.
     */
    public Pair<I,String> nextExample()
    {
        return exs.get(index++);
    }

    public boolean hasNextExample()
    {
        return index < exs.size();
    }

    protected void init(ArrayList<Pair<I,String> > _exs)
    {
        exs = _exs;
    }

    public void addExample(I x, String y)
    {
        exs.add(new Pair<I,String>(x,y));
    }

    public int length()
    {
        return exs.size();
    }

    /**
     * Discards the examples and locks both the value-ID map and the encoder. After this, unseen
     * feature values map to ID 0 instead of enlarging the feature space.
     */
    public void freeze()
    {
        exs = null;
        frozen = true;
        sorted.clear();
        encoder.freeze();
    }

    /**
     * A Trove lookup of 0 means the value is unseen. While not frozen, the value gets size + 1, so
     * the third distinct value gets 3. Once frozen, every unseen value returns 0 and shares that
     * ID.
     */
    protected int getID(Object o)
    {
        int id = ids.get(o);
        if (!frozen && id == 0)
        {
            id = ids.size() + 1;
            ids.put(o, id);
        }
        return id;
    }

    protected int getFID(FeatureTriple ft)
    {
        return encoder.encodeFeature(ft);
    }

    /**
     * Unknown labels give -1 rather than Trove's 0.
     */
    public int encodeClass(String _class)
    {
        int id = classIDs.get(_class);
        return id == 0 ? -1 : id;
    }

    /**
     * Expects a 1-based ID as produced by encodeClass.
     */
    public String decodeClass(int id)
    {
        return classes[id - 1];
    }

    /**
     * Class-free encoding: every triple gets cl 0, so the result has one index per feature slot,
     * each with weight 1.0.
     */
    public SparseVector encodeInstance(I x)
    {
        if (extractor.extractFeatures(x, list) != 1)
            return null;
        SparseVector sv = new SparseVector();
        for (int i=0; i<list.features.length; i++)
        {
            triples[i].cl = 0;
            triples[i].val = getID(list.features[i]);
            sv.put(getFID(triples[i]), 1.0);
        }
        return sv;
    }

    /**
     * Same as encodeInstance, but uses a list that is already filled and skips extraction; the
     * list must not have more features than there are triples.
     */
    public SparseVector encodeFeatures(FeatureList features)
    {
        SparseVector sv = new SparseVector();
        for (int i=0; i<features.features.length; i++)
        {
            triples[i].cl = 0;
            triples[i].val = getID(features.features[i]);
            sv.put(getFID(triples[i]), 1.0);
        }
        return sv;
    }
    
    /**
     * Class-conditioned encoding: the same value IDs as encodeInstance, combined with the label's
     * class ID. Returns null before extraction when the label is unknown.
     */
    public SparseVector encode(I x, String _class)
    {
        int cid = classIDs.get(_class);
        if (cid == 0) // Unknown class
            return null;       
        if (extractor.extractFeatures(x, list) != 1)
            return null;
        SparseVector sv = new SparseVector();
        for (int i=0; i<list.features.length; i++)
        {
            triples[i].cl = cid;
            triples[i].val = getID(list.features[i]);
            sv.put(getFID(triples[i]), 1.0);
        }
        return sv;
    }

    public void setMaxFeatureIndex(int max)
    {
        encoder.setMaxIndex(max, false);
    }

    /**
     * Value IDs are computed once; then, for each class, only cl is changed and the vector is
     * rebuilt and scored. Because the comparison is strict, ties keep the earlier class.
     */
    public Pair<String,SparseVector> argmax(I x, Model model)
    {
        if (extractor.extractFeatures(x, list) != 1)
            return null;
        int bestClass = -1;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int i=0; i<list.features.length; i++)
            triples[i].val = getID(list.features[i]);
        SparseVector sv = new SparseVector();
        for (int c=0; c<classes.length; c++)
        {
            sv.clear();
            for (int i=0; i<list.features.length; i++)
            {
                triples[i].cl = c+1;
                sv.put(getFID(triples[i]), 1.0);
            }
            double score = model.score(sv);
            if (score > bestScore)
            {
                bestScore = score;
                bestClass = c;
            }
        }
        // sv was reused for every class inside the loop, so the winner's vector is rebuilt here
        // for the result.
        sv.clear();
        for (int i=0; i<list.features.length; i++)
        {
            triples[i].cl = bestClass + 1;
            sv.put(getFID(triples[i]), 1.0);
        }
        return new Pair<String,SparseVector>(classes[bestClass], sv);
    }

    /**
     * Fills the caller's parallel arrays, which need room for min(n, number of classes) entries.
     * When n covers every class, all classes are written in class-ID order without sorting and the
     * class count is returned. Otherwise the n highest-scoring classes are written in descending
     * score order and n is returned.
     */
    public int findNBest(I x, Model model, int n, String[] targets, SparseVector[] vec, double[] scores)
    {
        if (extractor.extractFeatures(x, list) != 1)
            return -1;
        for (int i=0; i<list.features.length; i++)
            triples[i].val = getID(list.features[i]);
        if (n >= classes.length)
        {
            for (int c=0; c<classes.length; c++)
            {
                vec[c] = new SparseVector();
                for (int i=0; i<triples.length; i++)
                {
                    triples[i].cl = c+1;
                    vec[c].put(getFID(triples[i]), 1.0);
                }
                scores[c] = model.score(vec[c]);
                targets[c] = classes[c];
            }
            return classes.length;
        }
        // sorted is a field shared across calls, so entries from the previous call are removed
        // first.
        sorted.clear();
        for (int c=0; c<classes.length; c++)
        {
            SparseVector sv = new SparseVector();
            for (int i=0; i<triples.length; i++)
            {
                triples[i].cl = c+1;
                sv.put(getFID(triples[i]), 1.0);
            }
            double score = model.score(sv);
            Triple<String,SparseVector,Double> nbest = 
                new Triple<String,SparseVector,Double>(classes[c], sv, score);
            sorted.add(nbest);            
        }
        int i = 0;
        // Iteration follows NBestComp, so index 0 receives the highest score.
        for (Triple<String,SparseVector,Double> best : sorted)
        {
            targets[i] = best.first;
            vec[i] = best.second;
            scores[i] = best.third;
            i++;
            if (i == n)
                return n;
        }
        return 0;
    }

    /**
     * Loss-augmented search that picks the class maximising model score plus cost against the gold
     * label y. With a score of 1.0 for the gold label and 0.8 for an unrelated label, the totals
     * are 1.0 + 0 and 0.8 + 1, so the unrelated label wins.
     */
    public Pair<String,SparseVector> maxLoss(I x, String y, Model model)
    {
        if (extractor.extractFeatures(x, list) != 1)
            return null;
        int bestClass = -1;
        double bestScore = Double.NEGATIVE_INFINITY;
        SparseVector sv = new SparseVector();
        for (int i=0; i<list.features.length; i++)
            triples[i].val = getID(list.features[i]);
        for (int c=0; c<classes.length; c++)
        {
            sv.clear();
            String _class = classes[c];
            for (int i=0; i<list.features.length; i++)
            {
                triples[i].cl = c+1;
                sv.put(getFID(triples[i]), 1.0);
            }
            // cost(y, _class) is 0 for the gold label, so wrong labels are favoured by up to 1.0.
            double score = model.score(sv) + cost(y, _class);
            if (score > bestScore)
            {
                bestScore = score;
                bestClass = c;
            }
        }
        sv.clear();
        for (int i=0; i<list.features.length; i++)
        {
            triples[i].cl = bestClass + 1;
            sv.put(getFID(triples[i]), 1.0);
        }
        return new Pair<String,SparseVector>(classes[bestClass], sv);
    }

    /**
     * Arguments are the training file, test file, algorithm name and parameter string. Each line
     * is label|f1|f2|..., and the first training line fixes the feature count as F0 to Fn-1.
     */
    public static void main(String args[])
    {
        try
        {
            Scanner s = new Scanner(new FileInputStream(args[0]));
            ArrayList<Pair<FeatureList , String>> a = new ArrayList<Pair<FeatureList,String> >(); 
            HashSet<String> temp = new HashSet<String>();
            FeatureDeclaration fd = null;
            try
            {
            while (s.hasNextLine())
            {
                // The limit of 2 splits only at the first bar, keeping every remaining bar in the
                // feature part.
                String[] line = s.nextLine().split("\\|", 2);
                String[] feats = line[1].split("\\|");
                if (fd == null)
                {
                    fd = new FeatureDeclaration();
                    for (int i=0; i<feats.length; i++)
                        fd.addFeature("F" + i);
                }
                FeatureList x = new FeatureList<String>(fd, feats);
                a.add(new Pair<FeatureList,String>(x, line[0]));
				temp.add(line[0]);
            }
            }
            finally
            {
                s.close();
            }
            
            // Class IDs follow the hash set's iteration order, not the order in the file.
            String[] classes =  temp.toArray(new String[0]);
            System.out.println("Number of classes: " + classes.length);
            // Training instances are already FeatureLists, so the ID extractor just copies them
            // into the definition's buffer.
            TwoClassDefinition def = new TwoClassDefinition(fd, ID, classes);
            def.init(a);
            String algorithm = args[2];
            String params = args[3];
            LearningAlgorithm la = new AlgorithmFactory<String>().create(algorithm, params);
            long start = System.currentTimeMillis();            
            Classifier classifier = la.train(def);    
            System.out.println("Training time: " + 
                    (System.currentTimeMillis() - start));
            Scanner testing = new Scanner(new FileInputStream(args[1]));
            int n = 0, correct = 0, classified = 0, gold = 0, correctNU = 0, allCorrect = 0;
            long total = 0;
            double score = 0.0;
            try
            {
            while (testing.hasNextLine())
            {
                n++;
                if (n % 100 == 0)
                {
                	System.out.print(".");
                    System.out.flush();
                }
                String[] line = testing.nextLine().split("\\|", 2);
                String[] feats = line[1].split("\\|");
                FeatureList<String> x = new FeatureList<String>(fd, feats);
                start = System.currentTimeMillis();
                String y = (String) classifier.classify(x);
                total += System.currentTimeMillis() - start;
                if (y.equals(line[0]))
                    correct++;
                // Adds each line's cost, so avgCost is the mean cost per test line; an empty test
                // file leaves n at 0 and gives NaN averages.
                score = (score + def.cost(line[0], y));
                // Stats:
                if (!y.equals("UNKNOWN") && y.equals(line[0]))
                    correctNU++;
                if (!y.equals("UNKNOWN") && !line[0].equals("UNKNOWN"))
                    allCorrect++;
                if (!y.equals("UNKNOWN"))
                    classified++;
                if (!line[0].equals("UNKNOWN"))
                    gold++;
            }
            }
            finally
            {
                testing.close();
            }
            double acc = (double)correct / (double)n;
            double avgCost = score / (double)n;
            System.out.println();
            System.out.println("Accuracy: " + correct + "/" + n + " = " + acc);
            System.out.println("Classification time: " + total);
            System.out.println();
            System.out.println("Cost: " + score + "/" + n  + " = " + avgCost);
            System.out.println("Classification time: " + total);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sorts by descending score. Equal scores fall back to hash codes and never compare as 0, so
     * the TreeSet keeps tied triples instead of dropping them as duplicates.
     */
    protected class NBestComp implements Comparator<Triple<String,SparseVector,Double> >, Serializable 
    {
        private static final long serialVersionUID = 0l;

        public int compare(Triple<String,SparseVector,Double> o1, 
                Triple<String,SparseVector,Double> o2)
        {
            int res = - Double.compare((double)o1.third, (double)o2.third);
            if (res != 0)
                return res;
            else
                return o1.hashCode() > o2.hashCode() ? 1 : -1;
        }
    }
} // TwoClassDefinition
