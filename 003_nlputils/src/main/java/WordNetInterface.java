/*
 * Runs the WordNet command-line tool to turn a lemma and part of speech into a sparse vector of
 * synset offsets, each weighted by how often its sense occurs. callwn collects the offsets for
 * each sense and normalised sense priors. createSV weights each sense's offsets by that sense's
 * prior. The remaining methods read lemma.pos lines from files, then print or classify the
 * resulting vectors. Each lookup starts two external processes.
 */
import gnu.trove.TIntArrayList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.evsavia.cs.nlp.nlputils.core.Aux;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Strings;
import se.evsavia.cs.nlp.nlputils.framenet.FrameNet;
import se.evsavia.cs.nlp.nlputils.ml.Classifier;
import se.evsavia.cs.nlp.nlputils.ml.SparseVector;

public class WordNetInterface 
{
    static final String WN_COMMAND = "/slask/program/WordNet-3.0/bin/wn";
    /**
     * Captures the digits between braces in the tool's output; callwn takes these as synset
     * offsets.
     */
    static Pattern ssPattern = Pattern.compile("\\{([0-9]+)\\}");
    static final String[] POSITIVE = 
    {"acne.n", "gout.n", "ebola.n", "lumbago.n", "carbuncle.n", "beriberi.n",
        "caries.n", "sarcoma.n", "dystrophy.n", "polyp.n", "bruise.n",
        "anemia.n", "headache.n", "botulism.n", "stye.n", "sty.n", "cyst.n",
        "gonorrhea.n", "gonorrhoea.n", "inflammation.n"};    

    /**
     * Arguments are passed as separate argv entries with no shell, so lemmas are never re-split on
     * spaces. Stdin is closed at once and stdout is read fully before stderr. An interrupted wait
     * restores the interrupt flag and still returns the output.
     */
    private static String runWordNet(String... args) throws IOException
    {
        String[] cmd = new String[args.length + 1];
        cmd[0] = WN_COMMAND;
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).start();
        p.getOutputStream().close();
        String out = readAll(p.getInputStream());
        // Stderr is drained and discarded.
        readAll(p.getErrorStream());
        try
        {
            p.waitFor();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return out;
    }

    /**
     * Reads to end of stream using the platform default charset, and always closes the reader.
     */
    private static String readAll(InputStream in) throws IOException
    {
        Reader r = new InputStreamReader(in);
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int len;
        try
        {
            while ((len = r.read(buf)) != -1)
                sb.append(buf, 0, len);
        }
        finally
        {
            r.close();
        }
        return sb.toString();
    }

    /**
     * pos must be v, n or a; anything else throws. The output is split at "Sense k" headings, and
     * piece 0 is the text before the first heading, so n = pieces - 1. Each prior starts at 1 and
     * adds the count in parentheses from that sense's overview line, then all priors are
     * normalised. Counts 3 and 0 give 4 and 1, so the priors are 0.8 and 0.2.
     */
    static Pair<int[][], double[]> callwn(String lemma, String pos) throws IOException
    {        
        final String post;
        if (pos.equals("v"))
            post = "-hypev";
        else if (pos.equals("n"))
            post = "-hypen";
        else if (pos.equals("a"))
            post = "-synsa";
        else
            throw new RuntimeException("!!!");
        String[] senses = runWordNet(lemma, "-o", post).split("\\s*Sense [0-9]+\\s*");
        int n = senses.length - 1;
        int[][] req = new int[n][];
        TIntArrayList l = new TIntArrayList();
        for (int i=0; i<n; i++)
        {
            l.reset();
            Matcher m = ssPattern.matcher(senses[i+1]);
            while (m.find())
            {
                l.add(Integer.parseInt(m.group(1)));
            }
            req[i] = l.toNativeArray();
        }
        // The overview is split into one section per part of speech, and only the section starting
        // with the matching word is used.
        String[] overview = runWordNet(lemma, "-over").trim().split("Overview of ");
        final String over;
        if (pos.equals("v"))
            over = "verb";
        else if (pos.equals("n"))
            over = "noun";
        else if (pos.equals("a"))
            over = "adj";
        else
            over = null;
        double[] priors = new double[n];
        Arrays.fill(priors, 1.0);
		for (String ovw : overview)
        {
            if (ovw.startsWith(over))
            {
                String[] eol = ovw.trim().split("\n");
                // The first four lines of the section are skipped and each later line is taken as
                // one sense, so their count must equal the sense count found above.
                if (eol.length - 4 != n)
                {
                    throw new IllegalArgumentException("Illegal: " 
                            + lemma + "." + pos);
                }
                for (int i=4; i<eol.length; i++)
                {
                    // Strips the leading sense number and dot, so a frequency count, if present,
                    // starts the line; lines without one keep a prior of 1.
                    eol[i] = eol[i].replaceFirst("[0-9]+\\.\\s+", "");
                    
                    int indexL = eol[i].indexOf(')');
                    if (!eol[i].startsWith("("))
                        continue;
                    int en = Integer.parseInt(eol[i].substring(1, indexL));
                    priors[i-4] += en;                    
                }                
            }
        }
        double sum = 0.0;
        for (int i=0; i<n; i++)
            sum += priors[i];
        for (int i=0; i<n; i++)
            priors[i] = priors[i] / sum;
        
        return new Pair<int[][], double[]>(req, priors);
    }
    
    /**
     * Every offset listed for sense i is stored with sense i's prior; indices are sorted before
     * the vector is returned.
     */
    static SparseVector createSV(String word, String pos) throws IOException
    {
        Pair<int[][], double[]> rep = callwn(word, pos);
        SparseVector sv = new SparseVector();
        for (int i=0; i<rep.left.length; i++)
        {
            double val = 1.0;
            for (int j=0; j<rep.left[i].length; j++)
            {
                sv.put(rep.left[i][j], val * rep.right[i]);
            }
        }
        sv.sortIndices();
        return sv;
    }
    
    /**
     * str is lemma.pos, split at the first dot; spaces become underscores before lookup. The
     * output is id followed by the vector text, with its first "(1.0) " removed.
     */
    static void test(String str, String id) throws IOException
    {
        int indexA = str.indexOf('.');
        SparseVector sv = createSV(str.substring(0,indexA).
                replaceAll(" ", "_"), str.substring(indexA + 1));
        System.out.println(id + " " + 
                sv.toString().replaceFirst("\\(1\\.0\\) ", ""));
    }   
    
    /**
     * Loads a set of frame names, a serialised classifier and a file of lemma.pos lines. Each
     * lemma's vector is classified into a set of frames, and frames present in all_frames are
     * printed.
     */
    static void testLemmas() throws Exception 
    {
        HashSet<String> all_frames = new HashSet<String>();
        Aux.readLines("all_frames", all_frames);

        ObjectInputStream objectInput = new ObjectInputStream(new FileInputStream("multilabel_classifier"));        
        Classifier classifier = (Classifier)objectInput.readObject();
        objectInput.close();        
        
        FrameNet fn = new FrameNet("/slask/fn13/frXML/frames.xml", 
                "/slask/fn13/frXML/frRelation.xml", true);
        
        Scanner sc = new Scanner(new File("/slask/testpl/fn2b/train"));

        try {
        while (sc.hasNextLine()) {
            String line = sc.nextLine();
            String[] split = line.split("\\.");
            String lemma = split[0];
            String pos = split[1];

            SparseVector sv;
            // A failed WordNet lookup for one line is reported on stderr and that line is skipped.
            try {
                sv = createSV(lemma, pos);
            } catch (Exception e) {
                System.err.println("Problem: "+line);
                continue;
            }

            Set<String> frames = (Set<String>) classifier.classify(sv);

            for (String frame: frames) 
                if (all_frames.contains(frame)) {
                    List<String> lus = null;
                    
                    if (lus == null || !lus.contains(frame)) {
                        System.out.println("New: "+ line + "\t" + frame);
                    } else {
                        System.out.println("In FN: "+line+"\t"+frame);
                    }
                }
        }
        } finally {
            sc.close();
        }
    }
    
    /**
     * For each lemma.pos test line, prints a 0/1 label followed by the vector text; lines whose
     * lookup fails are reported and skipped.
     */
    public static void main(String[] args) 
    {
    try
    {
	    FrameNet fn = new FrameNet("/slask/fn13/frXML/frames.xml", 
	                    "/slask/fn13/frXML/frRelation.xml", true);
	        
	    Scanner sc = new Scanner(new File("/slask/testpl/fn2b/test"));
	    
	    while (sc.hasNextLine()) {
	        String line = sc.nextLine();
	        String[] split = line.split("\\.");
	        String lemma = split[0];
	        String pos = split[1];
	
	        SparseVector sv;
	        try {
	            sv = createSV(lemma, pos);
	        } catch (Exception e) {
	            System.err.println("Problem: "+line);
	            continue;
	        }

	        String vector = sv.toString().replaceFirst("\\(1\\.0\\) ", "");
	        
	        List<String> lus = null;
                    
	        int inFNInt = 0; 
	        
	        if (lus != null) {
	            if (lus.contains("Self_motion")) {
	                inFNInt = 1;
	            } 
	        }
	        System.out.println(inFNInt+" "+vector);
	  }
	    System.exit(0);
	    
	    FrameNet fn1 = new FrameNet("/slask/fn13/frXML/frames.xml", 
	            "/slask/fn13/frXML/frRelation.xml", true);
	        
	    HashMap<String, PrintWriter> writers = new HashMap<String, PrintWriter>();
	    
	    // Opens one writer per frame, named after the frame, in the frames directory.
	    for (String f: fn1.getAllFrames()) {
	        writers.put(f, new PrintWriter("frames/"+f+".txt"));
	    }
	    
	    
	    ArrayList<String> candidates = null;
	    
	    for (String line: candidates) {
	        int i = line.indexOf('.');
	        String lemma = line.substring(0, i).replaceAll(" ", "_");
	        String pos = line.substring(i + 1);
	
	        // Only v, n and a pass, because callwn throws a RuntimeException for other tags, and
	        // the catch below handles only IllegalArgumentException.
	        if (!pos.matches("v|n|a")) 
	        	continue;
	       
	        List<String> lus = null;
	       
	        SparseVector sv;
	        try {
	            sv = createSV(lemma, pos);
	        } catch (IllegalArgumentException e) {
	        	System.err.println("Failed: "+line);
	        	continue;
	        }

	        String vector = sv.toString().replaceFirst("\\(1\\.0\\) ", "");
	            
	        System.out.println(Strings.join(lus, "#")+"|"+vector);
	    }
	    for (String f: fn1.getAllFrames()) {
	        writers.get(f).close();
	    }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
}
