/*
 * Runs EPEPipeline's three modes in order on the test data, checking the files and the evaluation
 * text they leave, and then checks MPQASentenceReranker.cost on hand-built sentences. The pipeline
 * test shares one work directory across -train1, -train2 and -eval, run in that order. It resets
 * EPEReader.TREE_ONLY in finally.
 */
package bririfen.fullsystem;

import static bririfen.io.TestData.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bririfen.io.EPEReader;
import bririfen.io.MPQAAgent;
import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.opinions.Out;

/** The full pipeline's three steps, and the reranker's costs. */
class EPEPipelineTest {

	@Test
	void trainsInTwoStepsThenEvaluates(@TempDir Path tmp) throws Exception {
		Path work = Files.createDirectory(tmp.resolve("work"));
		// The arguments after the mode are the same for all three steps; only the training steps
		// also take the template and holder files.
		String[] common = { "EPE", "tree", "c:xpos;f:xpos;l:lemma", data("database.mpqa.2.0"), data("subj.tff"),
				data("files.txt"), data("epe"), work.toString() };
		String[] tail = { data("seq.tmpl"), data("holder.xml") };
		String eval;
		try {
			Out.of(() -> EPEPipeline.main(args("-train1", common, tail)));
			assertTrue(Files.exists(work.resolve("seq.kbest")));
			Out.of(() -> EPEPipeline.main(args("-train2", common, tail)));
			assertTrue(Files.exists(work.resolve("reranker.model")));
			eval = Out.of(() -> EPEPipeline.main(args("-eval", common)));
		} finally {
			// "tree" sets this for every later reading in the JVM
			EPEReader.TREE_ONLY = false;
		}
		// two evaluations: reranked with all models, then the 1-best without polarities
		assertEquals(2, eval.split("Sentences: 4\nExpressions:\n").length - 1, eval);
		assertTrue(eval.contains("Polarity:\nExact: P = 0.0000"), eval);
	}

	/**
	 * Builds the mode, then common, then tail; tail may be empty, as it is for -eval.
	 */
	private static String[] args(String mode, String[] common, String... tail) {
		ArrayList<String> l = new ArrayList<String>();
		l.add(mode);
		l.addAll(java.util.Arrays.asList(common));
		l.addAll(java.util.Arrays.asList(tail));
		return l.toArray(new String[0]);
	}

	/**
	 * Makes a one-token ds expression on node pos, with the given polarity and a single nested
	 * holder, and adds it to s.
	 */
	private static MPQAExpression expr(MPQASentence s, DepGraph dg, int pos, String pol, MPQAAgent holder) {
		MPQAExpression e = new MPQAExpression();
		e.type = "ds";
		e.polarity = pol;
		e.span = new ArrayList<>();
		e.span.add(dg.nodes[pos]);
		e.start = e.end = pos;
		e.containingSentence = s;
		e.nestedSource = new ArrayList<MPQAAgent>();
		e.nestedSource.add(holder);
		s.exprs.add(e);
		return e;
	}

	@Test
	void costWeighsOneMinusPartialF1OfEachLevel() {
		DepGraph dg = new DepGraph(new String[][] { { "John", "NNP", "john" }, { "hates", "VBZ", "hate" }, { "rain", "NN", "rain" } });
		MPQAAgent w = new MPQAAgent();
		// The same writer agent is the holder in the gold sentence and in each guess.
		w.isWriter = true;
		// none gets no expression and stands for a prediction that finds nothing; all four
		// sentences share one graph.
		MPQASentence gold = new MPQASentence(), same = new MPQASentence(), otherPol = new MPQASentence(), none = new MPQASentence();
		for (MPQASentence s : new MPQASentence[] { gold, same, otherPol, none }) s.dg = dg;
		expr(gold, dg, 2, "negative", w);
		expr(same, dg, 2, "negative", w);
		expr(otherPol, dg, 2, "positive", w);
		double[] all = { 1, 1, 1, 0 };
		assertEquals(0.0, MPQASentenceReranker.cost(gold, same, all));
		// right span and holder, wrong polarity: only the polarity level costs
		assertEquals(1.0, MPQASentenceReranker.cost(gold, otherPol, all));
		// With the third weight at 0, the polarity mismatch no longer costs anything, so that
		// weight belongs to the polarity level.
		assertEquals(0.0, MPQASentenceReranker.cost(gold, otherPol, new double[] { 1, 1, 0, 0 }));
		// nothing found: each weighted level costs its full weight
		assertEquals(3.5, MPQASentenceReranker.cost(gold, none, new double[] { 2, 1, 0.5, 0 }));
	}
}
