package bririfen.sequences;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import bririfen.io.MPQAExpression;
import bririfen.io.MPQASentence;

import se.evsavia.cs.nlp.depsrl.format.CoNLL2008Format;
import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;

/**
 * Reads the k-best file SeqLabeler -kbest writes together with a CoNLL-2008 file holding the
 * same sentences in the same order. Per sentence: the token line, the gold spans
 * label,tokStart,tokEnd, then per hypothesis its index, score, six counts and spans, then "---".
 */
public class SeqCandidateReader {

	/**
	 * Reads at most nsen sentences (-1 = all), each with its first N candidates (N < 1 = all). The
	 * two unnamed arguments are unused.
	 */
	public static ArrayList<SentenceData> readSentences(String nbestFile, String synsemFile, Object a, Object b, int N, int nsen) throws IOException {
		ArrayList<SentenceData> out = new ArrayList<SentenceData>();
		BufferedReader nb = Ax.openFileReader(nbestFile, "UTF-8");
		try {
		BufferedReader ss = Ax.openFileReader(synsemFile, "UTF-8");
		try {
		String tokens;
		while (nsen < 0 || out.size() < nsen) {
			tokens = nb.readLine();
			if (tokens == null) break;
			Triple<DepGraph, DepGraph, List<PAStructure>> g = CoNLL2008Format.readNextGraph(ss);
			if (g == null) throw new IOException(synsemFile + " ends before sentence " + (out.size() + 1) + " of " + nbestFile + ": " + tokens);
			DepGraph dg = g.first;
			String words = dg.toTokenString().trim();
			if (!words.equals(tokens.trim()))
				throw new IOException("Sentence " + (out.size() + 1) + " of " + nbestFile + " is \"" + tokens
						+ "\" but " + synsemFile + " has \"" + words + "\"");
			ArrayList<PAStructure> pas = new ArrayList<PAStructure>(g.third);
			ArrayList<String> slClues = new ArrayList<String>();
			for (int i = 0; i < dg.nodes.length; i++) slClues.add(null);

			SentenceData sd = new SentenceData();
			sd.text = tokens;
			sd.goldSpans = new MPQASentence();
			sd.goldSpans.dg = dg;
			sd.goldSpans.pas = pas;
			sd.goldSpans.slClues = slClues;
			AnnotationLayer gold = readSpans(nb.readLine());
			for (Span s : gold) {
				MPQAExpression e = new MPQAExpression();
				e.type = s.label;
				e.span = new ArrayList<>();
				for (int i = s.start; i < s.end; i++) e.span.add(dg.nodes[i + 1]);
				e.containingSentence = sd.goldSpans;
				sd.goldSpans.exprs.add(e);
			}
			setTokenSpans(sd.goldSpans);

			String line;
			while ((line = nb.readLine()) != null && !line.trim().equals("---")) {
				double score = Double.parseDouble(nb.readLine().trim());
				nb.readLine(); // the six counts
				AnnotationLayer l = readSpans(nb.readLine());
				if (N >= 1 && sd.candidates.size() >= N) continue;
				Candidate c = Candidate.fromLayer(l, score, dg, slClues);
				c.mpqaSentence.pas = pas;
				setTokenSpans(c.mpqaSentence);
				c.stats = sd.goldSpans.compareExpressions(c.mpqaSentence);
				sd.candidates.add(c);
			}
			out.add(sd);
		}
		} finally {
			ss.close();
		}
		} finally {
			nb.close();
		}
		return out;
	}

	/** Spans "label,tokStart,tokEnd" separated by spaces; start and end are token offsets. */
	public static AnnotationLayer readSpans(String line) throws IOException {
		AnnotationLayer l = new AnnotationLayer();
		if (line == null) throw new IOException("k-best file ends inside a sentence");
		for (String t : line.trim().split(" ")) {
			if (t.isEmpty()) continue;
			String[] p = t.split(",");
			Span s = new Span(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			s.label = p[0];
			l.add(s);
		}
		return l;
	}

	/** Sets each expression's start and end to the positions of its first and last token. */
	static void setTokenSpans(MPQASentence sen) {
		for (MPQAExpression e : sen.exprs) {
			if (e.span.isEmpty()) continue;
			e.start = e.span.get(0).position;
			e.end = e.span.get(e.span.size() - 1).position;
		}
	}
}
