/*
 * Holds a labelled list of Span objects, plus optional properties, and provides operations over
 * them: it scores a gold layer against a predicted one, maps between character offsets and token
 * indices, shifts spans when text is inserted or deleted, filters spans, and renders text as HTML.
 * Most methods read or change the public spans list directly. Methods that edit character offsets
 * leave token indices stale until one of the token-index methods runs again. The comparison
 * methods treat this layer as gold and the argument as predicted. They work on copies of both span
 * lists, so neither layer's list is reordered or shortened.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.evsavia.cs.nlp.nlputils.core.PRFStats;

public class AnnotationLayer implements Iterable<Span> {
	
	/**
	 * Name of the layer; splitBySpanType gives each sub-layer the label shared by its spans.
	 */
	public String label;
	
	public ArrayList<Span> spans = new ArrayList<Span>();

	/**
	 * Created lazily by setProperty, so it stays null until the first property is set; getProperty
	 * and toString both handle null.
	 */
	public HashMap<String, Object> properties;
	
	public AnnotationLayer() {}
	
	public AnnotationLayer(String label) {
		this();
		this.label = label;
	}
	
	/**
	 * Groups spans into one new layer per distinct span label, keeping each group's original
	 * order, and returns the layers sorted by label; the Span objects are shared, not copied.
	 */
	public List<AnnotationLayer> splitBySpanType() {
		HashMap<String, AnnotationLayer> tmp = new HashMap<String, AnnotationLayer>();
		for (Span span : spans) {
			AnnotationLayer al = tmp.get(span.label);		
			if (al == null) {
				al = new AnnotationLayer(span.label);
				tmp.put(span.label, al);
			}
			al.spans.add(span);
		}
		// A TreeSet orders the labels, so the output order does not depend on HashMap iteration.
		TreeSet<String> alKeys = new TreeSet<String>(tmp.keySet());
		ArrayList<AnnotationLayer> toReturn = new ArrayList<AnnotationLayer>();
		for (String key : alKeys) {
			toReturn.add(tmp.get(key));
		}
		return toReturn;
	}
	
	/**
	 * @param predictedLayer  The predicted spans; the spans in this layer are considered gold standard.
	 */
	public CompareResult compare(AnnotationLayer predictedLayer) {
		CompareResult toReturn = new CompareResult();
		
		toReturn.nInGold = this.spans.size();
		toReturn.nPredicted = predictedLayer.spans.size();
		ArrayList<Span> gold = new ArrayList<Span>(this.spans);
		ArrayList<Span> predicted = new ArrayList<Span>(predictedLayer.spans);
		
		// Both copies are sorted with Span.LengthOrder, and the greedy passes below visit spans in
		// that order, so earlier predicted spans claim gold spans first.
		Collections.sort(gold, Span.LengthOrder.instance());
		Collections.sort(predicted, Span.LengthOrder.instance());
		// Remove exact matches.
		for (Iterator<Span> I = gold.iterator(); I.hasNext(); ) {
			Span goldSpan = I.next();
			// removeMatch consumes the first predicted span that matches, so each predicted span
			// can satisfy at most one gold span.
			if (removeMatch(predicted, goldSpan)) {
				I.remove();
				toReturn.nCorrect++;
				toReturn.weightedPScore += 1.0;
				toReturn.weightedRScore += 1.0;
			}
		}
		// Now find partial matches.
		// TODO: Avoid this O(n^2) stuff!!!
		for (Iterator<Span> I = predicted.iterator(); I.hasNext(); ) {
			Span predictedSpan = I.next();
			double bestfs = 0.0;
			Span bestMatch = null;
			for (Iterator<Span> II = gold.iterator(); II.hasNext(); ) {
				Span goldSpan = II.next();
				int intersectionLength = predictedSpan.intersectionLength(goldSpan);
				
				// For example, predicted length 4, gold length 2 and overlap 2 give p=0.5, r=1.0
				// and f=2*0.5*1.0/1.5≈0.667.
				double p = intersectionLength / (double) predictedSpan.length();
				double r = intersectionLength / (double) goldSpan.length();
				double f = p + r == 0.0 ? 0.0 : 2*p*r/(p+r);
				
				// Strictly greater means the first gold span reaching the best F wins ties, and a
				// pair with zero overlap never becomes a match.
				if (f > bestfs) {
					bestfs = f;
					bestMatch = goldSpan;
				}				
			}
			if (bestMatch != null) {
				// The matched gold span is removed so a later predicted span cannot pair with it
				// again.
				gold.remove(bestMatch);
				
				int overlap = predictedSpan.intersectionLength(bestMatch);
				// A partial match adds its fractional precision and recall, while exact matches
				// added 1.0 each; nCorrect still counts exact matches only.
				toReturn.weightedPScore += overlap / (double) predictedSpan.length();
				toReturn.weightedRScore += overlap / (double) bestMatch.length();
				toReturn.nPartialMatches++;
				
				I.remove();
			}
		}
		return toReturn;
	}
	
	/**
	 * Scans both layers in Span.ByLeftOrder like a merge over token indices and returns nine
	 * numbers: weighted precision, weighted recall, their harmonic mean, exact matches with equal
	 * label and token bounds, predicted count, gold count, the raw weighted precision and recall
	 * sums, and the number of overlapping pairs.
	 */
	public double[] compareApprox(AnnotationLayer predictedLayer) {
		// Divide score by number of predicted spans, but do not rescale (multiply) by the score
		// corresponding to the best partial match.
		double[] toReturn = new double[9];
		
		ArrayList<Span> gold = new ArrayList<Span>(this.spans);
		ArrayList<Span> predicted = new ArrayList<Span>(predictedLayer.spans);
		
		Collections.sort(gold, Span.ByLeftOrder.instance());
		Collections.sort(predicted, Span.ByLeftOrder.instance());
	
		int nGold = gold.size();
		int nPredicted = predicted.size();
		int nCorrect = 0;
		
		int nOverlap = 0;
		double weightedPScore = 0;
		double weightedRScore = 0;
	
		
		if (nGold != this.spans.size())
			throw new RuntimeException("e1");
		if (nPredicted != predictedLayer.spans.size())
			throw new RuntimeException("e1");
		
		
		ListIterator<Span> I = predicted.listIterator();
		if (I.hasNext()) {
			Span predictedSpan = I.next();
			for (Iterator<Span> II = gold.iterator(); II.hasNext(); ) {
				
				Span goldSpan = II.next();
				
				// Skips predicted spans that end at or before this gold span's start token; if
				// none remain, the whole scan ends.
				while (predictedSpan.tokenEnd <= goldSpan.tokenStart) {
					if (I.hasNext())
						predictedSpan = I.next();
					else {
						predictedSpan = null;
						break;
					}
				}
				if (predictedSpan == null)
					break;
	
				// Each predicted span that starts before this gold span ends is scored here and
				// then consumed, so a predicted span counts against at most one gold span.
				while (predictedSpan.tokenStart < goldSpan.tokenEnd) {
	
					if (goldSpan.label.equals(predictedSpan.label))
						if (goldSpan.tokenStart == predictedSpan.tokenStart && goldSpan.tokenEnd == predictedSpan.tokenEnd)
							nCorrect++;
	
					double currentInterLen = goldSpan.intersectionLengthTokens(predictedSpan);
					
					if (currentInterLen > 0) {
						// For example, a 2-token overlap with a 4-token predicted span and a
						// 2-token gold span adds 0.5 to precision and 1.0 to recall.
						weightedPScore += currentInterLen / (double) predictedSpan.lengthTokens();
						
						weightedRScore += currentInterLen / goldSpan.lengthTokens();
						nOverlap++;
					}
	
					if (I.hasNext())
						predictedSpan = I.next();
					else {
						predictedSpan = null;
						break;
					}
				}
				if (predictedSpan == null)
					break;
			}
		}
		// Averages divide by the full counts, so unmatched spans on either side lower the scores;
		// with an empty layer these divisions produce NaN.
		toReturn[0] = weightedPScore / nPredicted;
		toReturn[1] = weightedRScore / nGold;
		toReturn[2] = 2*toReturn[0]*toReturn[1] / (toReturn[0] + toReturn[1]);
		
		toReturn[3] = nCorrect;
		toReturn[4] = nPredicted;
		toReturn[5] = nGold;
		
		toReturn[6] = weightedPScore;
		toReturn[7] = weightedRScore;
		
		toReturn[8] = nOverlap;
		
		return toReturn;
	}
	
	/**
	 * Matches greedily and one to one: each gold span, in left order, takes the still-unused
	 * predicted span with the largest token overlap, the first one on ties, and that predicted
	 * span is removed. A pair counts as correct when the overlap equals both token lengths.
	 */
	public PRFStats compareApproxPRF(AnnotationLayer predictedLayer) {
		ArrayList<Span> gold = new ArrayList<Span>(this.spans);
		ArrayList<Span> predicted = new ArrayList<Span>(predictedLayer.spans);
		Collections.sort(gold, Span.ByLeftOrder.instance());
		Collections.sort(predicted, Span.ByLeftOrder.instance());
	
		PRFStats prf = new PRFStats();
		prf.nInGold = gold.size();
		prf.nGuesses = predicted.size();
		for (Span goldSpan : gold) {
			Span bestMatch = null;
			int bestOverlap = 0;
			for (Span predictedSpan : predicted) {
				int overlap = goldSpan.intersectionLengthTokens(predictedSpan);
				if (overlap > bestOverlap) {
					bestMatch = predictedSpan;
					bestOverlap = overlap;
				}
			}
			if (bestOverlap > 0) {
				predicted.remove(bestMatch);
				
				if (goldSpan.lengthTokens() == bestOverlap && goldSpan.lengthTokens() == bestMatch.lengthTokens())
					prf.nCorrect += 1.0;
				// For example, a 3-token gold span matched by a 5-token prediction with overlap 3
				// adds 1.0 to propFound and 0.6 to propGuessed, and leaves nCorrect unchanged.
				prf.propFound += bestOverlap / (double) goldSpan.lengthTokens();
				prf.propGuessed += bestOverlap / (double) bestMatch.lengthTokens();
				prf.nOverlap++;
			}
		}
		return prf;
	}
	
	/**
	 * Removes from l the first span for which Span.matches holds against gold, and reports whether
	 * one was found.
	 */
	private boolean removeMatch(ArrayList<Span> l, Span gold) {
		for (Iterator<Span> I = l.iterator(); I.hasNext(); ) {
			Span ptest = I.next();
			if (ptest.matches(gold)) {
				I.remove();
				return true;
			}
		}
		return false;
	}
	
	private boolean findPartialMatch(ArrayList<Span> l, Span gold) {
		for (Span ptest : l) {
			if (gold.matchesPartially(ptest)) {
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		String toReturn = "(AnnotationLayer(" + label + ")";
		if (properties != null)
			toReturn += ", properties = " + properties;
		toReturn += ": " + spans + ")";
		return toReturn;
	}
	
	/**
	 * Prints one line per character of text with its offset, followed by every span whose start
	 * equals that offset; spans starting outside the text never appear.
	 */
	public void printDetailed(String text) {
		for (int i = 0; i < text.length(); i++) {
			System.out.print(i + ": " + text.charAt(i));
			for (Span span : spans) {
				if (span.start == i)
					System.out.print(" " + span);
			}
			System.out.println();
		}
	}
	
	
	/**
	 * Removes spans with a negative start or end, or with start equal to end, and returns them in
	 * their original order.
	 */
	public ArrayList<Span> removeEmptySpans() {
		ArrayList<Span> trash = new ArrayList<Span>();
		for (Iterator<Span> I = spans.iterator(); I.hasNext(); ) {
			Span span = I.next();
			if ((span.start < 0 || span.end < 0) || span.start == span.end) {
				trash.add(span);
				I.remove();
			}
		}
		return trash;
	}
	
	/**
	 * The pattern must match the whole label, so "NP.*" removes NP and NPS but not XNP; spans with
	 * a null label are always kept, and the removed spans are returned.
	 */
	public ArrayList<Span> removeSpansByLabel(String labelPattern) {
		Pattern labelPat = Pattern.compile(labelPattern);
		ArrayList<Span> removed = new ArrayList<Span>();
		for (Iterator<Span> I = spans.iterator(); I.hasNext(); ) {
			Span span = I.next();
			if (span.label != null) {
				Matcher m = labelPat.matcher(span.label);
				if (m.matches()) {
					removed.add(span);
					I.remove();
				}
			}
		}
		return removed;
	}
	
	/**
	 * Assumes the text is the tokens joined by exactly one separator character, so token i covers
	 * [spanStart, spanEnd) and the next token starts at spanEnd+1; tokenEnd is exclusive. Spans
	 * with start equal to end keep -1 for both indices, and spans ending past the last token keep
	 * tokenEnd -1.
	 */
	public void findTokenIndices(String[] tokens) {
		for (Span span : spans) {
			// The reset lets the loop below use -1 to mean not yet assigned.
			span.tokenStart = -1;
			span.tokenEnd = -1;
		}
		int offset = 0;
		for (int i = 0; i < tokens.length; i++) {
			int spanStart = offset;
			int spanEnd = offset + tokens[i].length();
			offset = spanEnd + 1;
			
			for (int j = 0; j < spans.size(); j++) {
				Span span = spans.get(j);
				
				if (span.start == span.end)
					continue;
				
				if (span.tokenStart != -1 && span.tokenEnd != -1)
					continue;
				if (span.tokenStart == -1) {
					// A start that falls in the separator gap is assigned to the previous token:
					// with tokens "ab","cd", a start of 2 fails at i=0 and becomes tokenStart 0 at
					// i=1.
					if (span.start < spanStart) {
						span.tokenStart = i-1;
					}
					else if (span.start == spanStart || span.start < spanEnd) {
						span.tokenStart = i;
					}
				}
				
				// The first token whose end reaches the span end closes it: with tokens "ab","cd",
				// span [0,4) gets tokenEnd 2 at i=1 because 4 <= 5.
				if (span.tokenEnd == -1 && span.end <= spanEnd)
					span.tokenEnd = i + 1;
			}
		}
	}
	
	
	/**
	 * Uses given token start and end offsets instead of assuming single separators. After trimming
	 * whitespace, tokenStart comes from a lower search of starts and tokenEnd from an upper search
	 * of ends plus one, capped at the token count. A span that is empty after trimming, or that
	 * starts past the last token, gets tokenEnd equal to tokenStart.
	 */
	void findTokenIndicesNew(String tokens[], String text, int[] starts, int[] ends) {
		for (Span span : this) {
			
			// Skip leading and trailing whitespace of the span.
			int orgStart = span.start;
			while (orgStart < span.end && orgStart < text.length()) {
				if (!Character.isWhitespace(text.charAt(orgStart)))
					break;
				orgStart++;
			}
			int orgEnd = span.end;
			// The bound check keeps charAt(orgEnd-1) inside the text when span.end lies beyond it.
			while (orgEnd > orgStart && orgEnd <= text.length()) {
				if (!Character.isWhitespace(text.charAt(orgEnd-1)))
					break;
				orgEnd--;
			}
			
			
			span.tokenStart = findIndexBSearch(starts, orgStart, true);
			if (orgStart < orgEnd && span.tokenStart < starts.length) {
				span.tokenEnd = findIndexBSearch(ends, orgEnd, false) + 1;
				if (span.tokenEnd > tokens.length)
					span.tokenEnd = tokens.length;
			}
			else {
				span.tokenEnd = span.tokenStart;
			}
		}
	}
	
	
	/**
	 * Binary search in an ascending array: returns an index holding key if there is one.
	 * Otherwise, findLower returns the nearest element below key (-1 if key precedes all), and the
	 * other mode returns the nearest element above (-1 if key follows all); an empty array gives
	 * -1. Example: a={0,4,8} with key 5 ends with L=1, R=2, giving 1 or 2.
	 */
	private static int findIndexBSearch(int[] a, int key, boolean findLower) {
		if (a.length==0)
			return -1;
		if (key < a[0]) {
			if (findLower)
				return -1;
			return 0;
		}
		else if (key > a[a.length-1]) {
			if (findLower)
				return a.length-1;
			return -1;
		}

		int L = 0;
		int R = a.length-1;
		int mid = (L+R)/2;
		while (L < mid && mid < R) {
			if (a[mid] == key)
				return mid;
			if (a[L] == key)
				return L;
			if (a[R] == key)
				return R;
			if (key < a[mid])
				R = mid;
			else
				L = mid;
			mid = (L+R)/2;
		}
		
		// Here R is L+1 and a[L] < key < a[R]; a one-element array skips this block and returns
		// mid, which is 0.
		if (L < R) {
			if (a[L] == key)
				return L;
			if (a[R] == key)
				return R;
			if (findLower)
				return L;
			return R;
		}
		return mid;
	}

	
	/**
	 * Reverses findTokenIndices under the same one-separator layout: with tokens "ab","cd", token
	 * range [1,2) becomes characters [3,5). Every span needs valid token indices, because -1 makes
	 * the array access throw.
	 */
	public void findCharIndices(String[] tokens) {
		int[] starts = new int[tokens.length];
		int[] ends = new int[tokens.length];
		int offset = 0;
		for (int i = 0; i < tokens.length; i++) {
			starts[i] = offset;
			ends[i] = offset + tokens[i].length();
			offset = ends[i] + 1;
		}
		for (Span span : spans) {
			span.start = starts[span.tokenStart];
			span.end = ends[span.tokenEnd - 1];
		}
	}
	
	/*
	 * It is probably up to the user to make sure that there are no overlapping spans in this 
	 * layer and the added one. Call findTokenIndices and similar methods at the end
	 * of sequences of a add and modification operations.
	 */
	public void merge(AnnotationLayer layer) {
		// The same Span objects then belong to both layers, so edits through either layer affect
		// both.
		spans.addAll(layer.spans);
	}
	
	
	/**
	 * Wraps each span that has an fgColor or bgColor property in a styled font element, adding
	 * italics when font is "it". Spans are ordered with Span.NestingOrder, and any span starting
	 * before the end of the last written one is skipped, so overlapping or nested spans are not
	 * rendered.
	 */
	public String toColoredHTML(String text) {
		StringBuffer toReturn = new StringBuffer();
	
		ArrayList<Span> tmpSpans = new ArrayList<Span>();
		for (Span span : spans) {
			if (span.properties != null && (span.properties.containsKey("fgColor") || span.properties.containsKey("bgColor")))
				tmpSpans.add(span);
		}
		Collections.sort(tmpSpans, Span.NestingOrder.instance());
	
		int pos = 0;
		for (Span span : tmpSpans) {
			if (span.start < pos)
				continue;
			String fgColor = (String)span.properties.get("fgColor");
			String bgColor = (String)span.properties.get("bgColor");
			String font = (String)span.properties.get("font");
	
			toReturn.append(text.substring(pos, span.start));
			if (font != null && font.equals("it"))			
				toReturn.append("<i>");
			toReturn.append("<font style='");
			if (fgColor != null) 
				toReturn.append("color: " + fgColor);
			if (fgColor != null && bgColor != null)
				toReturn.append(";");
			if (bgColor != null) 
				toReturn.append("background-color: " + bgColor);
			toReturn.append("'>");
			toReturn.append(text.substring(span.start, span.end) + "</font>");
			if (font != null && font.equals("it"))			
				toReturn.append("</i>");
			pos = span.end;
		}
		toReturn.append(text.substring(pos));
	
		return toReturn.toString();
	}
	
	/**
	 * Uses the same ordering and skipping as toColoredHTML but covers every span: each is enclosed
	 * in bold brackets followed by its label as a bold subscript.
	 */
	public String toBracketedHTML(String text) {
		StringBuffer toReturn = new StringBuffer();
		
		ArrayList<Span> tmpSpans = new ArrayList<Span>();
		tmpSpans.addAll(spans);
		
		Collections.sort(tmpSpans, Span.NestingOrder.instance());
		
		System.out.println("tmpSpans = " + tmpSpans);
		
		int pos = 0;
		for (Span span : tmpSpans) {
			if (span.start < pos)
				continue;
			String font = span.properties == null ? null : (String)span.properties.get("font");
			
			toReturn.append(text.substring(pos, span.start));
			toReturn.append("<b>[</b>");		
			if (font != null && font.equals("it"))			
				toReturn.append("<i>");
			toReturn.append(text.substring(span.start, span.end));
			if (font != null && font.equals("it"))			
				toReturn.append("</i>");
			toReturn.append("<b>]<sub>" + span.label + "</sub></b>");
			pos = span.end;
		}
		toReturn.append(text.substring(pos));

		return toReturn.toString();
	}
	
	public Iterator<Span> iterator() {
		return spans.iterator();
	}
	
	public void add(Span span) {
		spans.add(span);
	}

	public void clear() {
		spans.clear();
	}
	
	/**
	 * A span with start <= pos < end grows at its end, spans starting after pos move right, and
	 * spans ending at or before pos stay put. For example, inserting 3 characters at 5 turns [2,8)
	 * into [2,11), [5,7) into [5,10) and [6,9) into [9,12).
	 */
	public void insertAt(int length, int pos) {
		for (Span span : spans) {
			if (span.start <= pos && span.end > pos) {
				span.end += length;
			}
			else if (span.start > pos) {
				span.start += length;
				span.end += length;
			}
		}
	}
	
	/**
	 * An endpoint inside the deleted range moves to from, and an endpoint at or after to moves
	 * left by to - from. For example, deleting [4,6) turns [2,5) into [2,4), [5,9) into [4,7) and
	 * [6,8) into [4,6).
	 */
	public void deleteAt(int from, int to) {
		int length = to - from;
		for (Span span : spans) {
			if (from < span.start && span.start < to)
				span.start = from;
			else if (span.start >= to)
				span.start -= length;				
			if (to > span.end && span.end > from)
				span.end = from;
			else if (span.end > from)
				span.end -= length;
		}
	}
	
	
	public void setProperty(String key, Object value) {
		if (properties == null)
			properties = new HashMap<String, Object>(1);
		properties.put(key, value);
	}
	
	public Object getProperty(String key) {
		if (properties == null)
			return null;
		return properties.get(key);
	}

	
	
	/**
	 * Returns false for an empty layer; otherwise returns whether any span overlaps newSpan
	 * according to Span.overlaps.
	 */
	public boolean overlaps(Span newSpan) {
		for (Span span : this) {
			if (span.overlaps(newSpan))
				return true;
		}
		return false;
	}
	
	
	public void trimPunctuationTokens(AnnotatedText referrer) {
		for (Span span : this) {
			span.trimPunctuationTokens(referrer);
		}
	}
	
	
	/**
	 * Drops every span that some other span includes according to Span.includes. The identity
	 * check stops a span from removing itself, but two distinct spans that include each other are
	 * both dropped. Collecting them in a set first avoids changing spans while iterating over it.
	 */
	public void removeCoveredSpans() {
		HashSet<Span> trash = new HashSet<Span>();
		for (Span span : this) {
			for (Span other : this) {
				if (span != other && span.includes(other)) {
					trash.add(other);
				}
			}
		}
		spans.removeAll(trash);
	}
	
	
	/**
	 * Runs compareApprox with one gold span and an empty predicted layer, printing both layers and
	 * the resulting array.
	 */
	public static void main(String[] args) {
		AnnotationLayer gold = new AnnotationLayer();
		Span goldSpan = new Span();
		goldSpan.tokenStart = 10;
		goldSpan.tokenEnd = 12;
		goldSpan.label = "label2";
		gold.add(goldSpan);
		
		AnnotationLayer pred = new AnnotationLayer();
	
		System.out.println(gold);
		System.out.println(pred);
		System.out.println(Arrays.toString(gold.compareApprox(pred)));
	}
}
