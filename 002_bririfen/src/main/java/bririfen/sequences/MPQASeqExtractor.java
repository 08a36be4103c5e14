/*
 * Writes MPQA expression annotations as token-per-line IOB sequences, one block per sentence
 * followed by a blank line. For each sentence, createStartMap and createEndMap index the
 * expressions by their first and last nodes. extractSequences then walks the tokens in order,
 * opening an expression at its start node and closing it at its end node, so at most one
 * expression is open at a time. Optional feature columns and per-expression holder columns are
 * appended before each token line is printed. main reads a document list, picks a reader by mode
 * and writes every text into one UTF-8 file.
 */
package bririfen.sequences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import bririfen.io.LKReader;
import bririfen.io.MPQAAgent;
import bririfen.io.MPQAAgentInstance;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQAReaderEPE;
import bririfen.io.MPQASentence;
import bririfen.io.MPQAText;

import se.evsavia.cs.nlp.nlputils.core.SetMap;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class MPQASeqExtractor {
	/**
	 * Keys each expression by the last node of its span. Several expressions can end at the same
	 * node, so a set map keeps them all. An empty span fails on get(size-1).
	 */
	public static SetMap<DepNode,MPQAExpression> createEndMap(MPQASentence sen){
		SetMap<DepNode,MPQAExpression> out = new SetMap<DepNode,MPQAExpression>();
		for (MPQAExpression e:sen.exprs){
			out.put(e.span.get(e.span.size()-1), e);
		}
		return out;
	}

	/**
	 * For example, starts=true, type "ese" and a positive polarity with usePolarity give
	 * "B-ese-pos". A null expression always gives "O".
	 */
	private static String createIOBLabel(boolean starts, MPQAExpression e, boolean usePolarity){
		if (e == null) return "O";
		String out = starts ? "B-" : "I-";
		if (!usePolarity) out += e.type;
		else out += e.type + "-"+getPolString(e);
		return out;
	}


	/**
	 * Checks run in order, so a label containing both "positive" and "negative" yields "pos".
	 * Expressions of type "os" get "obj" whatever their polarity. Any polarity not matched by a
	 * check throws.
	 */
	private static String getPolString(MPQAExpression e){
		if (e.type.equals("os")) return "obj";
		if (e.polarity == null) return "neu";
		String pol = e.polarity.trim();
		if (pol.equals("")) return "neu";
		if (pol.contains("neutral")) return "neu";
		if (pol.contains("positive")) return "pos";
		if (pol.contains("negative")) 	return "neg";
		if (pol.contains("both")) return "neu";
		throw new RuntimeException("Unhandled polarity label: |"+e.polarity+"|");
	}

	/**
	 * Keeps one expression per start node, the one with the longest span. On equal lengths the
	 * earlier one in sen.exprs stays, since only a strictly longer span replaces it.
	 */
	private static HashMap<DepNode,MPQAExpression> createStartMap(MPQASentence sen){
		HashMap<DepNode,MPQAExpression> out = new HashMap<DepNode,MPQAExpression>();

		for (MPQAExpression expr:sen.exprs){
			DepNode n = expr.span.get(0);
			if (out.containsKey(n)){
				MPQAExpression other = out.get(n);
				if (expr.span.size() > other.span.size()) out.put(n, expr);
			} else 	out.put(n, expr);
		}


		return out;
	}



	public static void extractSequences(MPQAText text, PrintWriter pw, boolean usePolarity, boolean extractHolders, boolean printFeatures)throws IOException{
		//for each sentence

		for (MPQASentence sen: text.sentences){
			//create map start -> expr
			HashMap<DepNode,MPQAExpression> startMap = createStartMap(sen);
			SetMap<DepNode,MPQAExpression> endMap = createEndMap(sen);
			// While an expression is open, startMap is not consulted, so expressions that start
			// inside it get no labels.
			MPQAExpression currentExpr = null;

			//for each token
			StringBuilder[] sbs = new StringBuilder[sen.dg.nodes.length];
			// Index 0 is skipped, so sbs[0] stays null, and every later loop over sbs also starts
			// at 1.
			for (int i=1; i<sen.dg.nodes.length; i++){
				DepNode n = sen.dg.nodes[i];
				if (n.pos == null) throw new RuntimeException("pos = null: "+n);
				if (n.word.equals(".") && !n.pos.equals(".")) {}

				boolean starts = false;
				// check for start
				if (currentExpr == null){
					MPQAExpression e = startMap.get(n);
					if (e != null){
						currentExpr = e;
						starts = true;
					}
				}
				//create label: starts -> B; currentExpr != null -> I; else O
				String label = createIOBLabel(starts, currentExpr, usePolarity);
				//check node is end of current expr
				if (currentExpr != null){
					// The end check runs after the label is built, so the final token still gets
					// I, or B for a one-token span. If the end node never matches, the expression
					// stays open until the sentence ends.
					HashSet<MPQAExpression> es = endMap.get(n);
					if (es != null && es.contains(currentExpr)) currentExpr = null;
				}

				// slClues is indexed like dg.nodes, so entry i is this token's clue. isDom and dom
				// are always written as "_".
				String subjClue = sen.slClues.get(i);
				if (subjClue == null) subjClue = "_";
				String isDom = "_";
				String dom = "_";

				//write
				sbs[i] = new StringBuilder();
				sbs[i].append(n.word);
				sbs[i].append("\t");
				// With printFeatures the columns are word, POS, lemma, clue, isDom, dom and label;
				// without it they are only word and label.
				if (printFeatures){
					sbs[i].append(n.pos);
					sbs[i].append("\t");
					sbs[i].append(n.lemma);
					sbs[i].append("\t");
					sbs[i].append(subjClue);
					sbs[i].append("\t");
					sbs[i].append(isDom);
					sbs[i].append("\t");
					sbs[i].append(dom);
					sbs[i].append("\t");
				}
				sbs[i].append(label);
			}

			// Each expression adds one column to every token, in the order of sen.exprs. That
			// order must be by start position, or an exception is thrown.
			if (extractHolders) {
				MPQAExpression prev = null;
				for (MPQAExpression expr:sen.exprs){
					if (prev != null && expr.span.get(0).position < prev.span.get(0).position){
						throw new RuntimeException("illegal expression order: "+sen);
					}
					if (expr.nestedSource == null || expr.nestedSource.size() == 0){
						for (int i=1; i<sbs.length; i++) sbs[i].append("\t_");
					} else {
						// The last agent in nestedSource is taken as the holder. Implicit and
						// writer holders are marked only by a tag on the first token.
						MPQAAgent holder = expr.nestedSource.get(expr.nestedSource.size()-1);
						if (holder.isImplicit){
							sbs[1].append("\t<I>");
							for (int i=2; i<sbs.length; i++) sbs[i].append("\t_");
						} else if (holder.isWriter){
							sbs[1].append("\t<W>");
							for (int i=2; i<sbs.length; i++) sbs[i].append("\t_");
						} else if (holder.instances == null || holder.instances.size() == 0){
							for (int i=1; i<sbs.length; i++) sbs[i].append("\t_");
						} else {
							//else, B/I/_
							boolean[] coveredTokens = new boolean[sbs.length];
							for (MPQAAgentInstance ai:holder.instances){
								if (ai.containingSentence != sen) continue;
								for (DepNode n:ai.span) coveredTokens[n.position] = true;

							}
							
							boolean inside = false;
							for (int i=1; i<coveredTokens.length; i++){
								if (coveredTokens[i]){
									if (inside) {
										sbs[i].append("\tI");
									} else {
										sbs[i].append("\tB");
									}
									inside = true;
								} else {
									sbs[i].append("\t_");
									inside = false;
								}
							}
							
						}
					}
					
					prev = expr;
				}
			}

			// Tokens print in order, then a blank line ends the sentence, and the writer is
			// flushed after each sentence.
			for (int i=1; i<sbs.length; i++) pw.println(sbs[i]);


			pw.println();
			pw.flush();
		}
	}

	public static void main(String[] argv){
		// Arguments are the mode (lk or ese), corpus directory, subjectivity lexicon file,
		// document list file and output file.
		String mode = argv[0];
		String dir = argv[1];
		String subjLexFile = argv[2];
		String docListFile = argv[3];
		String outFile = argv[4];

		try{

			ArrayList<String> selectedFiles = new ArrayList<String>();

			BufferedReader br = Ax.openFileReader(docListFile);
			for (String fn = br.readLine(); fn != null; fn = br.readLine()) {
				// The greedy pattern keeps only what follows the last "docs/". Names starting with
				// "wsj" then get the "xbank_" prefix.
				fn = fn.replaceAll(".*docs/","");
				if (fn.startsWith("wsj")) fn = "xbank_"+fn;
				selectedFiles.add(fn);
			}
			br.close();
			System.out.println(selectedFiles);
			selectedFiles.remove("20020203/20.46.36-9539");

			Iterator<MPQAText> r;
			if( mode.equals("lk")) {
				r = new LKReader(dir,subjLexFile,selectedFiles);
			} else if (mode.equals("ese")) {
				r = new MPQAReaderEPE(dir,subjLexFile,selectedFiles,null,null);
			} else throw new RuntimeException("illegal reader mode: must be lk or ese");

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outFile),"UTF-8"));
			try {

			while (r.hasNext()) { 
				MPQAText text = r.next();

				// The first 23 characters of text.source are dropped to form the ID in the header
				// line.
				String shortSrc = text.source.substring(23);
				System.out.println(text.source);
				pw.println("<MPQA TEXT ID=\""+shortSrc+"\">");

				// Runs without polarity and without holder columns, but with feature columns.
				extractSequences(text,pw,false,false,true);
			}
			} finally {
			pw.close();
			}

		}catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

}
