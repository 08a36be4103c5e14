/*
 * Trains and evaluates a pipeline over MPQA-style annotated documents, and main picks the stage
 * from the first argument. Stage one shuffles the file list with a fixed seed. It trains a
 * sequence labeler on all files and one on each of four cross-validation training sets, tags each
 * held-out fold with its own fold model, and merges the k-best candidates. Stage two trains a
 * polarity classifier, a holder link classifier and a reranker that reads the merged candidates
 * and both models. Evaluation tags the evaluation files with the full-data sequence model and
 * scores the reranker. Stages share state only through files in the work directory and the static
 * EPEReader.TREE_ONLY flag, and most steps skip work whose output file already exists.
 */
package bririfen.fullsystem;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Random;

import bririfen.io.EPEFeatureSpec;
import bririfen.io.EPEReader;
import bririfen.io.LKReader;
import bririfen.io.MPQAReaderEPE;
import bririfen.io.MPQAText;
import bririfen.locallink.LocalLinkClassifier;
import bririfen.polarity.BaselinePolarityClassifier;
import bririfen.sequences.MPQASeqExtractor;

import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Strings;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.opinions.SeqLabeler;

/**
 * complete pipeline for MPQA EPE annotations, from training down to prediction
 * 
 */

public class EPEPipeline {

    /**
     * Platform path separator used to build every path under the work directory.
     */
    private static final String DIR_SEP = System.getProperty("file.separator");
    /**
     * Sentinel fold index that cannot collide with a real fold number 0..nfolds-1; it makes
     * generateSeqCandidates use the seq_eval file names and the full-data seq.model.
     */
    private static final int EVAL = Integer.MIN_VALUE;


    /**
     * Returns (trainingSets, folds), where right[i] is fold i as a contiguous block in list order
     * and left[i] is every other fold joined. Example: 10 files and 4 folds give foldSize 2, so
     * folds hold files 0-1, 2-3, 4-5 and 6-9, and the last fold takes the remainder. With fewer
     * files than folds, foldSize is 0 and every file lands in the last fold; nfolds of 0 throws on
     * the division.
     */
    private static Pair<ArrayList<String>[],ArrayList<String>[]>
            makeCVSplit(ArrayList<String> files, int nfolds) {
        //generate folds
        ArrayList<String>[] folds = new ArrayList[nfolds];
        for (int i=0; i<nfolds; i++) {
            folds[i] = new ArrayList<String>();
        }

        // Integer division rounds down, so up to nfolds-1 files are left for the loop below.
        int foldSize = files.size() / nfolds;
        for (int i=0; i<nfolds; i++) {
            for(int j=i*foldSize; j<(i+1)*foldSize; j++) {
                folds[i].add(files.get(j));
            }
        }
        // Leftover files from the rounded-down division all go to the last fold, so it can be up
        // to nfolds-1 files larger than the others.
        for (int j=foldSize*nfolds; j<files.size(); j++) {
            folds[nfolds-1].add(files.get(j));
        }

        // generate training sets
        ArrayList<String>[] trainingSets = new ArrayList[nfolds];
        // Fold i's training set is the union of all other folds, so no file is both trained on and
        // tagged within the same fold.
        for (int i=0; i<nfolds; i++) {
            trainingSets[i] = new ArrayList<String>();
            for (int j=0; j<nfolds; j++) {
                if (j != i) trainingSets[i].addAll(folds[j]);
            }
        }

        return new Pair<ArrayList<String>[],ArrayList<String>[]>(trainingSets, folds);
    }

    /**
     * Mode "EPE" (case-sensitive) uses MPQAReaderEPE with epeDir and the feature spec. Any other
     * mode uses LKReader, which receives neither of them.
     */
    private static Iterator<MPQAText> makeTextIterator(String mode, String dir, String subjLexFile, ArrayList<String> files, String epeDir, EPEFeatureSpec featureSpec)
        throws IOException {

        if (mode.equals("EPE")) return new MPQAReaderEPE(dir, subjLexFile, files, epeDir, featureSpec);

        // fix for LKReader
        ArrayList<String> l = new ArrayList<String>(files);
        // Sorting a copy leaves the caller's shuffled list untouched while LKReader gets the names
        // in sorted order.
        Collections.sort(l);
        ListIterator<String> it = l.listIterator();
        while (it.hasNext()) {
            String s = it.next();
            // The greedy ".*" strips everything up to the last "docs/", and the next line turns
            // the first remaining slash into an underscore, e.g. "x/docs/a/b" becomes "a/b" and
            // then "a_b".
            s = s.replaceFirst(".*docs/", ""); //lkml
            s = s.replaceFirst("/", "_");
            it.set(s);
        }

        return new LKReader(dir, subjLexFile, l);
    }

    
    /**
     * Here prefix is the sequence file itself, and the model goes to prefix + ".model". Extraction
     * and training are guarded separately, so an existing sequence file is reused as is, even if a
     * model still has to be trained from it.
     */
    private static void trainSeqLabeler(ArrayList<String> selectedFiles, String prefix, String mode, String dir, String subjLexFile, String epeDir, String seqTemplate, EPEFeatureSpec featureSpec)
            throws IOException {
        // extract sequences
        if (!new File(prefix).exists()) {
            PrintWriter pw = Ax.openFileWriter(prefix, "UTF-8"); // seq file

            Iterator<MPQAText> it = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

            while (it.hasNext()) {
                MPQAText text = it.next();
                System.out.println(text.source);
                // The same extraction call and flags are used in generateSeqCandidates, so
                // training and tagging files share one format.
                MPQASeqExtractor.extractSequences(text, pw, false, false, true);
            }

            pw.close();
        }

        // train sequence labeler
        String modelFile = prefix + ".model";
        if (!new File(modelFile).exists()) {

            String secondOrder = "false";
            String costType = "1";
            String methodName = "OnlineAlgorithm";
            String methodArgs = "nRounds=10 printDots=100 useNewLinear=true modelSize=1400000 PAUpdate C=0.1 sorted=true sqrt=true maximizeLoss=true";

            // The slot order is positional and must match what SeqLabeler.train reads; slot 0 is
            // left null.
            String[] argv = new String[] {
                    null, // nBest
                    prefix, // trainFile
                    seqTemplate, // templateFile
                    modelFile, // modelFile
                    secondOrder,
                    costType,
                    methodName, methodArgs
            };

            SeqLabeler.train(argv);
        }
    }

    /**
     * Here prefix is the work directory. Example: fold 2 writes seq_fold2 and tags it into
     * seq_fold2.kbest with seq2.model, while EVAL writes seq_eval and seq_eval.kbest with
     * seq.model. Each file is produced only if absent, and k is passed as the candidate count.
     */
    private static void generateSeqCandidates(ArrayList<String> selectedFiles, String prefix, int fold, int k, String mode, String dir, String subjLexFile, String epeDir, EPEFeatureSpec featureSpec)
            throws IOException {
        // each fold has its own seq_fold file and kbest file (which are then merged)
        String foldSeqFile = fold != EVAL ? // seq test file
                                prefix + DIR_SEP + "seq_fold" + fold :
                                prefix + DIR_SEP + "seq_eval";
        String candFile = foldSeqFile + ".kbest";
        
        // extract foldSeqFile
        if (!new File(foldSeqFile).exists()) {
            PrintWriter pw = Ax.openFileWriter(foldSeqFile, "UTF-8");
  
            Iterator<MPQAText> it = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

            while (it.hasNext()) {
                MPQAText text = it.next();
                System.out.println(text.source);
                MPQASeqExtractor.extractSequences(text, pw, false, false, true);
            }

            pw.close();
        }
        
        // make kbest candidates
        if (!new File(candFile).exists()) {
            // Fold models were trained without their fold, so the candidates for each file come
            // from a model that never saw it.
            String modelFile = fold!=EVAL ? prefix + DIR_SEP + "seq" + fold + ".model" : prefix + DIR_SEP + "seq.model";
            SeqLabeler.tagKBest(
                    new String[] { null, modelFile, "" + k,
                                    foldSeqFile, // testFile
                                    candFile });
        }
    }

    /**
     * Concatenates seq_fold0.kbest through seq_fold{nfolds-1}.kbest, in fold order, into
     * seq.kbest, so every fold must be tagged first. An existing merged file is kept even if fold
     * files change.
     */
    private static void mergeSeqCandidates(String prefix, int nfolds)
            throws IOException {
        // merge candidate files
        String candFileMerged = prefix + DIR_SEP + "seq.kbest";
        if (!new File(candFileMerged).exists()) {
            PrintWriter pw = Ax.openFileWriter(candFileMerged, "UTF-8");
            for (int i=0; i<nfolds; i++) {
                String candFileFold = prefix + DIR_SEP + "seq_fold" + i + ".kbest";
                for (String line : Ax.readLines(candFileFold))  {
                    pw.println(line);
                }
            }
            pw.close();
        }
    }

    /**
     * Training data comes from the text iterator passed next to argv, and the reading-related argv
     * slots stay null. The model goes to prefix + ".model", i.e. pol.model in the work directory,
     * where trainReranker and evalReranker look for it.
     */
    private static void trainPolarityClassifier(ArrayList<String> selectedFiles, String prefix, String mode, String dir, String subjLexFile, String epeDir, EPEFeatureSpec featureSpec)
            throws IOException {

        String modelFile = prefix + ".model";
        if (!new File(modelFile).exists()) {
            Iterator<MPQAText> it = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

            String methodName = "OnlineAlgorithm";
            String methodArgs = "nRounds=10 printDots=1000 PAUpdate C=1 sorted=true maximizeLoss=true";

            String[] argv = new String[] {
                    null, // dir
                    null, // subjLexFile
                    null, // offset
                    null, // epeDir
                    modelFile,
                    methodName, methodArgs
                    };

            BaselinePolarityClassifier.train(argv, it);
        }
    }

    /**
     * Returns the text between '>' and '<' on the first line containing "<model>", and throws if
     * no such line exists.
     */
    private static String getModelName(String confFile)
            throws IOException {
        for (String line : Ax.readLines(confFile)) {
            if (line.contains("<model>"))
                return Strings.extractBetween(line, '>', '<');
        }
        throw new RuntimeException("model file name not found");
    }

    /**
     * Writes prefix + ".model", i.e. holder.model in the work directory, which the reranker steps
     * read as the link model. holderConf sits in slot 4, after the four null slots.
     */
    private static void trainHolderExtractor(ArrayList<String> selectedFiles, String prefix, String mode, String dir, String subjLexFile, String epeDir, String holderConf, EPEFeatureSpec featureSpec)
            throws IOException {
        String modelFile = prefix + ".model";
        if (!new File(modelFile).exists()) {
            Iterator<MPQAText> it = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

            String[] argv = new String[] {
                    null, // dir
                    null, // subjLexFile
                    null, // offset
                    null, // epeDir
                    holderConf,
                    modelFile };

            LocalLinkClassifier.train(argv, it);
        }
    }

    /**
     * Needs seq.kbest from stage one, plus pol.model and holder.model, which trainPipelinePart2
     * trains just before this call. nseq 64 matches the K used to generate the candidates.
     */
    private static void trainReranker(ArrayList<String> selectedFiles, String prefix, String mode, String dir, String subjLexFile, String epeDir, EPEFeatureSpec featureSpec)
            throws IOException {
        String modelFile = prefix + DIR_SEP + "reranker.model";
        if (!new File(modelFile).exists()) {
            Iterator<MPQAText> r = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

            String costWeights = "1/0/0/0";
            String cands = prefix + DIR_SEP + "seq.kbest";
            int nseq = 64; // candidates
            int nsrcseq = 1;
            int npolseq = 1;
            String polintModel = prefix + DIR_SEP + "pol.model";
            String linkModel = prefix + DIR_SEP + "holder.model";
            boolean useBigrams = false;
            boolean useSyn = true;
            boolean useSpan = true;
            boolean useSem = false;
            String algName = "OnlineAlgorithm";
            String algArgs = "nRounds=8 printDots=100 useNewLinear=true modelSize=1000000 PAUpdate C=0.005 maximizeLoss=true sorted=true sqrt=true";

            String[] argv = new String[] {
                    null, // dir
                    null, // conf
                    null, // offset
                    subjLexFile,
                    null, // srcModel
                    null, // tgtModel
                    null, // fdrModel
                    null, // frdModel
                    cands,
                    "" + nseq,
                    "" + nsrcseq,
                    "" + npolseq,
                    linkModel,
                    polintModel,
                    null, // files to exclude
                    null, // nBestPrefixSuffix
                    "" + useBigrams,
                    "" + useSyn,
                    "" + useSpan,
                    "" + useSem,
                    costWeights,
                    algName, algArgs,
                    modelFile // output
                    };

            // The iterator r supplies the texts, and the argv slots for files to exclude and the
            // n-best prefix/suffix are left null.
            MPQASentenceReranker.train(argv, r);
        }
    }

    /**
     * Expects argv[1] through argv[10] as read below, with argv[0] being the mode flag main
     * consumed. Any exception prints its stack trace and exits with status 1.
     */
    public static void trainPipelinePart1(String[] argv) {
        try {
            // 4-fold cross-validation; the training is split into two parts

            String mode = argv[1]; // LKML or EPE
            String graphMode = argv[2]; // tree or graph
            EPEFeatureSpec epeFeatureSpec = new EPEFeatureSpec(argv[3]);
            String dir = argv[4]; // mpqa docs
            String subjLexFile = argv[5];
            String selectedFiles = argv[6];
            String epeDir = argv[7];
            String workDir = argv[8];
            String seqTemplate = argv[9];
            String holderConf = argv[10];

            final int NFOLDS = 4;
            final int K = 64;

            // TREE_ONLY is static and is only ever set to true here, never reset, so it must be
            // set before any reader is created.
            if (graphMode.equals("tree")) EPEReader.TREE_ONLY = true;
            else if(!graphMode.equals("graph"))
                throw new RuntimeException("must specify graph or tree");

            // A fixed seed applied after sorting gives the same order whatever order the list file
            // uses, so trainPipelinePart2 sees the same shuffled files as this stage.
            Random rand = new Random(0);

            // train
            ArrayList<String> selected = new ArrayList<String>();
            Ax.readLines(selectedFiles, selected);
            Collections.sort(selected);
            Collections.shuffle(selected, rand);

            // store list of files
            Ax.printToFile(workDir+DIR_SEP+"files", Strings.join(selected,"\n"), "UTF-8");

            // left holds the four training sets and right the four held-out folds.
            Pair<ArrayList<String>[],ArrayList<String>[]> cvSplit = makeCVSplit(selected, NFOLDS);

            // The full-data model seq.model is not used for cross-validation candidates;
            // evalPipeline uses it to tag the evaluation files.
            trainSeqLabeler(selected, workDir+DIR_SEP+"seq", mode, dir, subjLexFile, epeDir, seqTemplate, epeFeatureSpec);
            for (int i=0; i<NFOLDS; i++) {
                trainSeqLabeler(cvSplit.left[i], workDir+DIR_SEP+"seq"+i, mode, dir, subjLexFile, epeDir, seqTemplate, epeFeatureSpec);
            }

            // Candidates for every file in the training list come from the fold model that
            // excluded it, and merging them yields seq.kbest for the reranker.
            for (int i=0; i<NFOLDS; i++) {
                generateSeqCandidates(cvSplit.right[i], workDir, i, K, mode, dir, subjLexFile, epeDir, epeFeatureSpec);
            }
            mergeSeqCandidates(workDir, NFOLDS);
        } catch (Exception e) {
            e.printStackTrace();  System.exit(1); 
        }
    }

    /**
     * Same argument layout and file order as trainPipelinePart1, whose seq.kbest must already
     * exist in the work directory.
     */
    public static void trainPipelinePart2(String[] argv) {
        try {
            String mode = argv[1]; // LKML or EPE
            String graphMode = argv[2]; // tree or graph
            EPEFeatureSpec epeFeatureSpec = new EPEFeatureSpec(argv[3]);
            String dir = argv[4]; // mpqa docs
            String subjLexFile = argv[5];
            String selectedFiles = argv[6];
            String epeDir = argv[7];
            String workDir = argv[8];
            String seqTemplate = argv[9];
            String holderConf = argv[10];

            final int NFOLDS = 4;
            final int K = 64;

            if (graphMode.equals("tree")) EPEReader.TREE_ONLY = true;
            else if(!graphMode.equals("graph"))
                throw new RuntimeException("must specify graph or tree");

            Random rand = new Random(0);

            // train
            ArrayList<String> selected = new ArrayList<String>();
            Ax.readLines(selectedFiles, selected);
            Collections.sort(selected);
            Collections.shuffle(selected, rand);

            // Polarity and holder models must come before the reranker, which reads both.
            trainPolarityClassifier(selected, workDir+DIR_SEP+"pol", mode, dir, subjLexFile, epeDir, epeFeatureSpec);
            trainHolderExtractor(selected, workDir+DIR_SEP+"holder", mode, dir, subjLexFile, epeDir, holderConf, epeFeatureSpec);

            trainReranker(selected, workDir, mode, dir, subjLexFile, epeDir, epeFeatureSpec);
        } catch (Exception e) {
            e.printStackTrace();  System.exit(1); 
        }
    }

    /**
     * Runs the reranker evaluation twice over fresh iterators, because the first call consumes r.
     * The second run sets argv[8] (nseq) to 1 and argv[12] (the polarity model) to null. Unlike
     * the training steps, nothing here is skipped when outputs exist.
     */
    private static void evalReranker(ArrayList<String> selectedFiles, String prefix, String mode, String dir, String subjLexFile, String epeDir, EPEFeatureSpec featureSpec)
            throws IOException {
        String rerankerFile = prefix + DIR_SEP + "reranker.model";
        Iterator<MPQAText> r = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);

        // eval
        String expid = "expid";
        boolean detailed = false;
        String cands = prefix + DIR_SEP + "seq_eval.kbest";
        // These -1 counts replace the 64 used in training.
        int nseq = -1;
        int nsrcseq = -1;
        int npolseq = -1;
        String polintModel = prefix + DIR_SEP + "pol.model";
        String linkModel = prefix + DIR_SEP + "holder.model";
        String[] argv = { null,
                  null, // dir
                  subjLexFile,
                  null, // srcModel
                  null, // tgtModel
                  null, // fdrModel
                  null, // frdModel
                  cands,
                  ""+nseq,
                  ""+nsrcseq,
                  ""+npolseq,
                  linkModel,
                  polintModel,
                  rerankerFile,
                  expid,
                  ""+detailed,
                  null, // output
                  "false"
                  };
        MPQASentenceReranker.eval(argv, r);

        int nRuns = 1;

        // With nRuns of 1 the loop body runs once.
        for (int p=0; p<nRuns; p++) {
            // A new iterator is needed because the previous eval call consumed r.
            r = makeTextIterator(mode, dir, subjLexFile, selectedFiles, epeDir, featureSpec);
            argv[8] = "1"; // 1-best sequence only
            argv[12] = null; // no polarity model

            argv[17] = "true";
            MPQASentenceReranker.eval(argv, r);
        }

        // clear
        new File("expr_"+expid+".prf").delete();
        new File("link_"+expid+".prf").delete();
        new File("pol_"+expid+".prf").delete();
    }

    /**
     * The evaluation list is sorted but not shuffled. Existing seq_eval and seq_eval.kbest files
     * are reused, so they must be removed when the evaluation list or seq.model changes. It needs
     * seq.model, pol.model, holder.model and reranker.model from both training stages.
     */
    public static void evalPipeline(String[] argv) {
        try {
            String mode = argv[1]; // LKML or EPE
            String graphMode = argv[2]; // tree or graph
            EPEFeatureSpec epeFeatureSpec = new EPEFeatureSpec(argv[3]);
            String dir = argv[4]; // mpqa docs
            String subjLexFile = argv[5];
            String selectedFiles = argv[6];
            String epeDir = argv[7];
            String workDir = argv[8];

            if (graphMode.equals("tree")) EPEReader.TREE_ONLY = true;
            else if(!graphMode.equals("graph"))
                throw new RuntimeException("must specify graph or tree");

            final int K = 64;

            ArrayList<String> selected = new ArrayList<String>();
            Ax.readLines(selectedFiles, selected);
            Collections.sort(selected);

            generateSeqCandidates(selected, workDir, EVAL, K, mode, dir, subjLexFile, epeDir, epeFeatureSpec);
            evalReranker(selected, workDir, mode, dir, subjLexFile, epeDir, epeFeatureSpec);
        } catch (Exception e) {
            e.printStackTrace();  System.exit(1); 
        }
    }

    /**
     * argv[0] selects the stage; any other value throws, and an empty argv fails on the index.
     */
    public static void main(String[] argv) {
        if (argv[0].equals("-train1")) trainPipelinePart1(argv);
        else if (argv[0].equals("-train2")) trainPipelinePart2(argv);
        else if (argv[0].equals("-eval")) evalPipeline(argv);
        else throw new RuntimeException("mode?");
    }

}
