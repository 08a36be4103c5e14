/*
 * A labelled region of a text with character offsets start..end, where the overlap tests treat end
 * as exclusive. It can also carry token indices, which hold -1 until set, and an optional property
 * map created on first use. The comparison helpers either require equal labels or ignore labels,
 * as each method states. Emptiness is tested per method. Three comparators order spans by length,
 * by nesting for tag output, or from the left.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.util.Comparator;
import java.util.HashMap;

import se.evsavia.cs.nlp.nlputils.core.Ax;

public class Span {
	public String label;
	public String id;
	public int start;
	public int end;
	public int tokenStart = -1;
	public int tokenEnd = -1;
	public HashMap<String, Object> properties;
	
	public Span(){
		
	}
	
	public Span(int start, int end){
		this.start = start;
		this.end = end;
	}
	
	public Span(int start, int end, String label){
		this(start, end);
		this.label = label;
	}
	
	/**
	 * Token indices and properties are not compared.
	 */
	public boolean matches(Span s){
		return start == s.start && end == s.end && label.equals(s.label);
	}
	
	public boolean includes(Span s){
		return start <= s.start && end >= s.end;
	}
	
	/**
	 * A reversed span, with end before start, counts as length 0.
	 */
	public int length(){
		return Math.max(end - start, 0);
	}
	public int lengthTokens(){
		return Math.max(tokenEnd - tokenStart, 0);
	}
	
	/**
	 * True when this span's start lies in [s.start, s.end) or its end lies in (s.start, s.end].
	 * For example, [2,6) against s=[4,9) is true through the end test.
	 */
	public boolean matchesPartially(Span s){
		if(!label.equals(s.label))
			return false;
		if(start >= s.start && start < s.end)
			return true;
		if(end > s.start && end <= s.end){
			return true;
		}
		return false;
	}
	
	/**
	 * With equal labels, [2,6) and [4,9) give max(2,4)=4 to min(6,9)=6, so 2. A label mismatch or
	 * an empty span gives 0.
	 */
	public int intersectionLength(Span s){
		if(!label.equals(s.label)){
			return 0;
		}
		if(start >= end){
			return 0;
		}
		if(s.start >= s.end){
			return 0;
		}
		if(!overlaps(s)){
			return 0;
		}
		int is = Math.max(start, s.start);
		int ie = Math.min(end, s.end);
		return Math.max(ie - is, 0);		
	}

	/**
	 * Works like intersectionLength over token indices. Unset tokens (-1,-1) give 0 because start
	 * is not below end.
	 */
	public int intersectionLengthTokens(Span s){
		if(!label.equals(s.label)){
			return 0;
		}
		if(tokenStart >= tokenEnd){
			return 0;
		}
		if(s.tokenStart >= s.tokenEnd){
			return 0;
		}
		if(!overlapsTokensUnlabeled(s)){
			return 0;
		}
		int is = Math.max(tokenStart, s.tokenStart);
		int ie = Math.min(tokenEnd, s.tokenEnd);
		return Math.max(ie - is, 0);		
	}
	
	public boolean overlapsTokens(Span s){
		if(!label.equals(s.label)){
			return false;
		} else {
			return overlapsTokensUnlabeled(s);
		}
	}
	
	/**
	 * Ignores labels; an empty token range never overlaps.
	 */
	public boolean overlapsTokensUnlabeled(Span s){
		if(tokenStart >= tokenEnd){
			return false;
		}
		if(s.tokenStart >= s.tokenEnd){
			return false;
		}
		if(tokenStart >= s.tokenStart && tokenStart < s.tokenEnd){
			return true;
		}
		if(s.tokenStart >= tokenStart && s.tokenStart < tokenEnd){
			return true;			
		}
		return false;		
	}
	
	/**
	 * Shrinks this span in place to its overlap with s. If s is empty or the spans do not overlap,
	 * this span becomes empty at its old start.
	 */
	public void doIntersect(Span s){
		if(!label.equals(s.label)){
			throw new IllegalArgumentException("Labels must match");
		}
		if(start >= end){
			return;
		}
		if(s.start >= s.end){
			end = start;
			return;
		}
		if(!overlaps(s)){
			end = start;
			return;
		}
		int is = Math.max(start, s.start);
		int ie = Math.min(end, s.end);
		start = is;
		end = ie;
		return;
	}
	
	/**
	 * Empty spans never overlap anything. Because end is exclusive, [2,6) and [6,8) do not
	 * overlap.
	 */
	public boolean overlaps(Span s){
		if(start >= end){
			return false;
		}
		if(s.start >= s.end){
			return false;
		}
		if(start >= s.start && start < s.end){
			return true;
		}
		if(s.start >= start && s.start < end){
			return true;			
		}
		return false;
	}
	
	/**
	 * Unlike Ax.isPunc(String), an empty string is not punctuation here, so trimming stops at an
	 * empty token.
	 */
	private static boolean isPunc(String x) {
		if(x.length() == 0){
			return false;
		} else {
			for(int i = x.length() - 1; i >= 0; i--){
				if(!Ax.isPunc(x.charAt(i))){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Moves both token boundaries inward past tokens made only of punctuation, looked up in
	 * at.tokens. The range may end up empty.
	 */
	public void trimPunctuationTokens(AnnotatedText at){
		if(tokenStart == -1 || tokenEnd == -1){
			throw new RuntimeException("not tokenized");
		}
		while(tokenStart < tokenEnd && isPunc(at.tokens[tokenStart]))
			tokenStart++;
		while(tokenStart < tokenEnd && isPunc(at.tokens[tokenEnd - 1]))
			tokenEnd--;
	}

	public String toString(){
		String s = "(";
		if(id != null){
			s += "[" + id + "] ";
		}
		s += label + ", chars=[" + start + ", " + end + "]";
		if(properties != null){
			s += ", properties: " + properties;
		}
		// Tokens are shown once either index is set, since -1 means unset.
		if(tokenStart > -1 || tokenEnd > -1){
			s += ", tokens=[" + tokenStart + ", " + tokenEnd + "]";
		}
		s += ")";
		return s;
	}
	
	public void setProperty(String key, Object val){
		if(properties == null){
			properties = new HashMap<>(1);
		}
		properties.put(key, val);
	}
	
	public boolean hasProperty(String key){
		if(properties == null){
			return false;
		} else {
			return properties.containsKey(key);
		}
	}
	
	public Object getProperty(String key){
		if(properties == null){
			return null;
		} else {
			return properties.get(key);
		}
	}
	/**
	 * Longer spans come first, and equal lengths go by ascending start. For example, [0,10) comes
	 * before [5,8), and [1,3) before [4,6).
	 */
	public static class LengthOrder implements Comparator<Span> {
		private static LengthOrder instance = new LengthOrder();
		private LengthOrder(){
			
		}
		
		public static LengthOrder instance(){
			return instance;
		}
		@Override
		public int compare(Span o1, Span o2) {
			int len1 = o1.end - o1.start;
			int len2 = o2.end - o2.start;
			if(len1 < len2){
				return 1;
			} else if(len1 > len2){
				return -1;
			} else {
				return Double.compare(o1.start, o2.start);
			}
		}
	}
	
	/**
	 * Disjoint spans go left to right, an enclosing span goes before any span inside it, and equal
	 * extents tie. Crossing spans such as [0,5) and [3,8) throw. An empty span like [3,3) comes
	 * before [3,6), because its end does not pass that start.
	 */
	public static class NestingOrder implements Comparator<Span> {
		private static NestingOrder instance = new NestingOrder();
		private NestingOrder(){}
		public static NestingOrder instance(){
			return instance;
		}
		@Override
		public int compare(Span o1, Span o2) {
			if(o1.start == o2.start && o1.end == o2.end){
				return 0;
			}
			if(o1.end <= o2.start){
				return -1;
			}
			if(o2.end <= o1.start){
				return 1;
			}
			if(o1.start <= o2.start && o1.end >= o2.end){
				return -1;
			}
			if(o1.start >= o2.start && o1.end <= o2.end){
				return 1;
			}
			throw new RuntimeException("Not nestable!");
		}
	}

	/**
	 * Ascending by start, then by token start, end and token end, each compared by int
	 * subtraction.
	 */
	public static class ByLeftOrder implements Comparator<Span> {
		private static ByLeftOrder instance = new ByLeftOrder();
		private ByLeftOrder(){}
		public static ByLeftOrder instance(){
			return instance;
		}
		@Override
		public int compare(Span o1, Span o2) {
			
			if(o1.start != o2.start){
				return o1.start - o2.start;
			}
			if(o1.tokenStart != o2.tokenStart){
				return o1.tokenStart - o2.tokenStart;
			}
			if(o1.end != o2.end){
				return o1.end - o2.end;
			}
			return o1.tokenEnd - o2.tokenEnd;
			
		}
	}

}
