/*
 * Turns a multiclass problem into one binary problem per distinct training label, with that
 * label's examples as class 1 and the rest as class 2. The per-label jobs share the encoded
 * training list and run on a fixed thread pool. Each trains a fresh algorithm built from the
 * arguments after the options. The binary classifiers go into a ClasswiseClassifier in the same
 * order as the label array. With two or fewer labels, the inner algorithm is trained directly on
 * the original problem.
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
import se.evsavia.cs.nlp.nlputils.core.SetMap;
import se.evsavia.cs.nlp.nlputils.ml_long.AlgorithmFactory;
import se.evsavia.cs.nlp.nlputils.ml_long.Classifier;
import se.evsavia.cs.nlp.nlputils.ml_long.EncodedMulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.LearningAlgorithm;
import se.evsavia.cs.nlp.nlputils.ml_long.MulticlassDefinition;
import se.evsavia.cs.nlp.nlputils.ml_long.RestrictedInstance;
import se.evsavia.cs.nlp.nlputils.ml_long.SparseVector;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.BinaryNumericClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.ClasswiseClassifier;
import se.evsavia.cs.nlp.nlputils.ml_long.classifiers.UnaryClassifier;

public class ClasswiseBinarizer<I,V> extends LearningAlgorithm<MulticlassDefinition<I,V>,I,V>
{
    /**
     * When enabled, each instance must be a RestrictedInstance. Negatives for a class are then
     * limited to the classes listed in the ranges of that class's examples.
     */
    private static final boolean USE_RESTRICTION = false;

    private AlgorithmFactory af = new AlgorithmFactory();
    private String[] argv;
    private int offset;
    private int nthreads = 1;
    private boolean quiet = false;
    
    /**
     * Leading nThreads and quiet options are read in pairs. The first other token names the inner
     * algorithm, and everything after it goes to that algorithm's constructor.
     */
    public ClasswiseBinarizer(String[] argv, int pos)
    {
	for (int i=pos; i<argv.length; i++)
	{
	    if (argv[i].equals("nThreads"))
	    {
		nthreads = Integer.parseInt(argv[++i]);
	    }
	    else if (argv[i].equals("quiet"))
	    {
		quiet = Boolean.parseBoolean(argv[++i]);
	    }
	    else
	    {
		this.argv = argv;
		this.offset = i;
		break;
	    }
	}
	if (quiet) AlgorithmFactory.setVerbosity(0);
    }

    @Override
    public Classifier<I,V> train(MulticlassDefinition<I,V> problem, List<Pair<I,V>> training)
    {
	SetMap<Integer,Integer> restrictions = null;
	if (USE_RESTRICTION)
	    restrictions = new SetMap<>();
	
	// HashSet iteration order decides the order of both the classifiers and the labels handed to
	// ClasswiseClassifier.
	HashSet<V> labels = new HashSet<>();
	ArrayList<Pair<SparseVector,Integer>> ts = new ArrayList<>();
	for (Pair<I,V> e: training)
	{
	    SparseVector a = new SparseVector();
	    problem.encodeInstance(e.left, a);
	    int y = problem.encodeClass(e.right);
	    ts.add(new Pair<>(a, y));
	    labels.add(e.right);
	    
	    if (USE_RESTRICTION)
	    {
		RestrictedInstance r = (RestrictedInstance) e.left;
		for (Object b: r.range)
		{
		    int br = problem.encodeClass((V) b);
		    restrictions.put(y, br);
		}
	    }
	}

	Object[] value = labels.toArray();
	BinaryNumericClassifier[] classifiers = new BinaryNumericClassifier[value.length];

	if (!quiet) System.out.println("ClasswiseBinarizer: number of classes is " + labels.size() + ": " + labels);
	
	// No binarization is needed for two or fewer classes.
	if (value.length <= 2)
		return af.create(argv[offset], argv, offset+1).train(problem, training);
	
	ExecutorService exec = Executors.newFixedThreadPool(nthreads);
	Future<Classifier>[] futures = new Future[value.length];
	
	for (int pos1=0; pos1<value.length; pos1++)
	{
	    int y1 = problem.encodeClass((V) value[pos1]);
	    HashSet<Integer> restr = USE_RESTRICTION ? restrictions.get(y1) : null;
	    futures[pos1] = exec.submit(new TrainSubclassifierJob(ts, (V) value[pos1], y1, restr));
	}
	
	// Results are collected in submission order. Any failure, including the type check below,
	// shuts the pool down and rethrows it wrapped.
	for (int pos1=0; pos1<value.length; pos1++)
	{
	    try
	    {
		Classifier classifier = futures[pos1].get();
		if (!(classifier instanceof BinaryNumericClassifier))
		    throw new RuntimeException("Illegal classifier type: " + classifier.getClass().getName());
		classifiers[pos1] = (BinaryNumericClassifier) classifier;
	    }
	    catch (Exception e)
	    {
		exec.shutdownNow();
		throw new RuntimeException(e);
	    }
	}
	exec.shutdown();
	// Waits at most 10 seconds; an interruption is only printed.
	try { exec.awaitTermination(10, TimeUnit.SECONDS); }
	catch (Exception e) { e.printStackTrace(); }
	
	return new ClasswiseClassifier<>(problem, classifiers, value);
    }

    private class TrainSubclassifierJob implements Callable<Classifier>
    {
	private ArrayList<Pair<SparseVector,Integer>> ts;
	private V value;
	/**
	 * Holds the encoded class id passed from train, not a position.
	 */
	private int pos1;
	private HashSet<Integer> restr;

	TrainSubclassifierJob(ArrayList<Pair<SparseVector,Integer>> ts, V value, int pos1, HashSet<Integer> restr)
	{
	    this.ts = ts;
	    this.value = value;
	    this.pos1 = pos1;
	    this.restr = restr;
	}
	
	@Override
	public Classifier call()
	{
	    ArrayList<Pair<SparseVector,Integer>> data = new ArrayList<>();
	    
	    int numPos = 0;
	    int numNeg = 0;
	    for (Pair<SparseVector,Integer> e: ts)
	    {
		if (e.right.equals(pos1))
		{
		    data.add(new Pair<SparseVector,Integer>(e.left, 1));
		    numPos++;
		}
		else if (restr == null || restr.contains(e.right))
		{
		    data.add(new Pair<SparseVector,Integer>(e.left, 2));
		    numNeg++;
		}
	    }

	    if (!quiet) System.out.println("Training " + value + " vs rest (" + numPos + " / " + numNeg + ")");
	    
	    // Sorting by label puts all class-1 examples before class-2 ones.
	    Collections.sort(data, Pair.BY_RIGHT);

	    // With no negatives the inner learner is not run, and a UnaryClassifier for class 1 is
	    // returned.
	    if (numNeg == 0)
	    {
		if (!quiet) System.out.println("Warning: no negative examples");
		return new UnaryClassifier<>(1);
	    }
	    else
	    {
		// Each job gets its own algorithm instance from the factory, so jobs share no learner
		// state.
		EncodedMulticlassDefinition problem1 = new EncodedMulticlassDefinition();
		return af.create(argv[offset], argv, offset+1).train(problem1, data);
	    }
	}
    }
}
