/*
 * Holds a document's text together with annotation layers, and keeps the layers' character offsets
 * in step as the text is edited. Each edit method first rewrites text, then tells every layer how
 * offsets moved. insertTextAt, deleteTextAt and replaceTextAt refuse to run once tokens, poss or
 * lemmas is set. tokenize fills tokens; findTokenIndices then maps each token back to its
 * character range and hands those ranges to the layers. The private static helpers build small
 * fixtures and throw RuntimeException when a span or text differs from what is expected.
 */
package se.evsavia.cs.nlp.nlputils.annotations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
An AnnotatedText object represents the text of a document, together
with annotation layers.  It also contains a map of properties, which
can contain arbitrary values (perhaps of heterogeneous types)
keyed by strings.

The text can only be modified as long as it has not been tokenized.
@see AnnotationLayer

*/
public class AnnotatedText
{

    /** The text of the document */
    public String text;

    /** Arbitrary properties of the document */
    public HashMap<String, Object> properties = new HashMap<String, Object>();

    /** The annotation layers for the text */
    public List<AnnotationLayer> layers = new ArrayList<AnnotationLayer>();

    /**
     * Null until tokenize runs; findTokenIndices and findCharIndices check this null state.
     */
    public String[] tokens;
    /**
     * A non-null value here also blocks insertTextAt, deleteTextAt and replaceTextAt.
     */
    public String[] poss;
    public String[] lemmas;

    /**
     * Character offsets of tokens[i] in text, start inclusive and end exclusive, filled by
     * findStartEndIndices; both arrays are as long as tokens.
     */
    public int[] tokenStarts;
    public int[] tokenEnds;

    @Override
    public String toString()
    {
	return "[AnnotatedText:\nText:\n" + text + "\nProperties:\n" + properties + "\nLayers:\n" + layers + "]";
    }

    /**
     * Builds a new list from what each layer's splitBySpanType yields, keeping the original layer
     * order, so the loop never modifies the list it iterates.
     */
    public void splitLayers()
    {
	ArrayList<AnnotationLayer> newLayers = new ArrayList<AnnotationLayer>();
	for (AnnotationLayer layer : layers)
	{
	    newLayers.addAll(layer.splitBySpanType());
	}
	layers = newLayers;
    }

    /**
     * Returns null both for an absent name and for a name stored with a null value, since HashMap
     * allows null values.
     */
    public Object getProperty(String name)
    {
	return properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
	properties.put(name, value);
    }

    /**
       Tokenize the text at whitespace (as defined by java.util.StringTokenizer).
       Must be called before findTokenIndices; a tokenized text can no longer be modified.
    */
    public void tokenize()
    {
	// A StringTokenizer with no delimiters given splits at space, tab, newline, carriage return
	// and form feed.
	tokenize(new StringTokenizer(text));
    }

    /**
     * Overwrites any earlier tokens; a tokenizer that yields nothing gives an empty array, which
     * still counts as tokenized.
     */
    public void tokenize(StringTokenizer st)
    {
	ArrayList<String> tok = new ArrayList<String>();
	while (st.hasMoreTokens())
	{
	    tok.add(st.nextToken());
	}
	tokens = tok.toArray(new String[0]);
    }


    /**
     * Walks the text once, placing each token at the first non-whitespace character after the
     * previous token's end. Example: text "  ab cd" with tokens ab, cd gives starts 2, 5 and ends
     * 4, 7. A token that does not match the text at that spot aborts through getEnd.
     */
    private void findStartEndIndices()
    {
	if (tokens == null)
	{
	    throw new IllegalStateException("Text must be tokenized!");
	}
	tokenStarts = new int[tokens . length];
	tokenEnds = new int[tokens . length];
	int end = 0;
	for (int i = 0; i < tokens . length; i++)
	{
	    tokenStarts[i] = getNext(end);
	    tokenEnds[i] = end = getEnd(tokens[i], tokenStarts[i]);
	}
    }

    /**
     * Returns e itself when it already sits on non-whitespace, or text.length() when only
     * whitespace remains.
     */
    private int getNext(int e)
    {
	int l = text . length();
	while (e < l && Character . isWhitespace(text . charAt(e))) e++;
	return e;
    }

    private int getEnd(String token, int start)
    {
	// Clamping to the remaining length keeps substring in range near the end of text; a token
	// longer than what remains then fails the comparison with a RuntimeException instead of a
	// StringIndexOutOfBoundsException.
	int len = Math . min(text . length() - start, token . length());
	String ss = text . substring(start, start + len);
	if (!token . equals(ss))
	{
	    // Prints up to 100 characters either side of the position, plus the rest of the text, to
	    // show where tokens and text diverge.
	    System.out.println(getContext(start));
	    System.out.println("position = " + start);
	    System.out.println("ss = " + text . substring(start));
	    throw new RuntimeException(token + " != " + ss);
	}
	return start + len;
    }

    private String getContext(int pos)
    {
	int s = Math . max(0, pos - 100);
	int e = Math . min(text . length(), pos + 100);
	return text . substring(s, e);
    }

    /**
       Find token indices for all annotations based on the characters.
       Method can be called multiple times.
       Will generate an IllegalStateException if text is not tokenized.
       @see AnnotationLayer.findTokenIndicesNew
    */
    public void findTokenIndices()
    {
	if (tokens == null)
	{
	    throw new IllegalStateException("Text must be tokenized!");
	}

	// Offsets are rebuilt from the current tokens before any layer sees them.
	findStartEndIndices();
	for (AnnotationLayer layer : layers)
	{
	    layer . findTokenIndicesNew(tokens, text, tokenStarts, tokenEnds);
	}
    }

    /**
       Find character indices for all annotations based on the tokens.
       Method can be called multiple times.
       Will generate an IllegalStateException if text is not tokenized.
       @see AnnotationLayer.findCharIndices
    */
    public void findCharIndices()
    {
	if (tokens == null)
	{
	    throw new IllegalStateException("Text must be tokenized!");
	}
	// Unlike findTokenIndices, this passes only the tokens and leaves tokenStarts and tokenEnds
	// untouched.
	for (AnnotationLayer layer : layers)
	{
	    layer . findCharIndices(tokens);
	}
    }

    public void insertTextAt(String s, int pos)
    {
	// Only the layers are adjusted below, never the token arrays, so editing is refused once any
	// of them exists.
	if (tokens != null || poss != null || lemmas != null)
	{
	    throw new IllegalStateException("Cannot modify a tokenized text!");
	}
	// pos equal to text.length() is allowed and appends.
	if (pos < 0 || pos > text . length())
	{
	    throw new IllegalArgumentException("Cannot insert outside text!");
	}
	StringBuilder sb = new StringBuilder(text);
	sb . insert(pos, s);
	text = sb . toString();
	// Each layer gets the inserted length and position; inserting "ab" at 3 passes (2, 3).
	for (AnnotationLayer layer : layers)
	{
	    layer . insertAt(s . length(), pos);
	}
    }

    public void deleteTextAt(int start, int end)
    {
	if (tokens != null || poss != null || lemmas != null)
	{
	    throw new IllegalStateException("Cannot modify a tokenized text!");
	}
	if (start > end)
	{
	    throw new IllegalArgumentException("start > end!");
	}
	// start == end passes and deletes nothing, but the layers are still called with the empty
	// range.
	if (start < 0 || end > text . length())
	{
	    throw new IllegalArgumentException("Cannot delete outside text!");
	}
	StringBuilder sb = new StringBuilder(text);
	sb . delete(start, end);
	text = sb . toString();
	for (AnnotationLayer layer : layers)
	{
	    layer . deleteAt(start, end);
	}
    }

    public void replaceTextAt(String s, int start, int end)
    {
	if (tokens != null || poss != null || lemmas != null)
	{
	    throw new IllegalStateException("Cannot modify a tokenized text!");
	}
	if (start > end)
	{
	    throw new IllegalArgumentException("start > end!");
	}
	if (start < 0 || end > text . length())
	{
	    throw new IllegalArgumentException("Cannot replace outside text!");
	}
	StringBuilder sb = new StringBuilder(text);
	sb . replace(start, end, s);
	text = sb . toString();
	// Layers see the replacement as a deletion of [start, end) followed by an insertion of
	// s.length() characters at start, in that order.
	for (AnnotationLayer layer : layers)
	{
	    layer . deleteAt(start, end);
	    layer . insertAt(s . length(), start);
	}
    }

    /**
       Splits a replacement string into its literal text and its group references.
       The references are keyed by the negated position in the literal text, so that
       iterating the map inserts from the end backwards and earlier positions stay valid.
    */
    private Pair<TreeMap<Integer, ArrayList<Integer>>, StringBuilder> createReplacement(final String replacement)
    {
	StringBuilder replacementText = new StringBuilder();
	TreeMap<Integer, ArrayList<Integer>> grps = new TreeMap<Integer, ArrayList<Integer>>();
	for (int i = 0; i < replacement . length(); i++)
	{
	    // A backslash takes the next character literally, so \$ yields '$'; a backslash or '$' as
	    // the last character makes charAt(i + 1) throw StringIndexOutOfBoundsException.
	    if (replacement . charAt(i) == '\\')
	    {
		replacementText . append(replacement . charAt(i + 1));
		i++;
	    }
	    else if (replacement . charAt(i) == '$')
	    {
		// Only one digit is read, so $12 means group 1 followed by a literal '2'.
		int id = replacement . charAt(i + 1) - '0';
		if (id < 0 || id > 9)
		{
		    throw new IllegalArgumentException("Ref id must be 0-9!");
		}
		// Position 0 gives key 0 and position 3 gives key -3, so the TreeMap's ascending order
		// visits the highest positions first.
		ArrayList<Integer> refs = grps . get(-replacementText . length());
		if (refs == null)
		{
		    refs = new ArrayList<Integer>(1);
		    grps . put(-replacementText . length(), refs);
		}
		// Adding at the front reverses references that share a spot. replaceInternal inserts each
		// of them at the same offset, so the original order comes back: "$1$2" gives key 0 with
		// list [2, 1].
		refs . add(0, id);
		i++;
	    }
	    else
	    {
		replacementText . append(replacement . charAt(i));
	    }
	}
	return new Pair<TreeMap<Integer, ArrayList<Integer>>, StringBuilder>(grps, replacementText);
    }

    /**
     * Counts every '(' that is not directly after a backslash, outside a character class, and that
     * opens a capturing group. The result is only used to find the group numbers that follow.
     */
    private int getNBrackets(String regex)
    {
	int n = 0;
	int inClass = 0;
	for (int i = 0; i < regex . length(); i++)
	{
	    if (regex . charAt(i) == '\\')
	    {
		// Skips the escaped character, so \( and \[ are never counted.
		i++;
	    }
	    else if (regex . charAt(i) == '[')
	    {
		// inClass counts nesting depth, because Java allows classes inside classes such as
		// [a[bc]]; a ']' at depth zero is ignored.
		inClass++;
	    }
	    else if (regex . charAt(i) == ']' && inClass > 0)
	    {
		inClass--;
	    }
	    else if (regex . charAt(i) == '(' && inClass == 0
		     && (i + 1 == regex . length() || regex . charAt(i + 1) != '?'
			 // among "(?" constructs only named groups capture
			 || i + 3 < regex . length() && regex . charAt(i + 2) == '<'
			 && regex . charAt(i + 3) != '=' && regex . charAt(i + 3) != '!'))
	    {
		// Example: a(b)(?:c)(?<n>d)(?<=e) counts 2.
		n++;
	    }
	}
	return n;
    }

    public void replaceAll(final String regex, final String replacement)
    {
	// Empty groups 1 and 3 stand for the absent contexts, so $0 maps to group 2 (the whole match)
	// and $n to group n + 2. For regex (a)b the after group is 3 + 1 = 4.
	Pattern p = Pattern . compile("()(" + regex + ")()");
	replaceInternal(p, 2, 3 + getNBrackets(regex), replacement, true);
    }

    public void replaceAllContext(final String regex, final String beforeContext, final String afterContext, final String replacement)
    {
	// The contexts are part of the match and so are consumed: find resumes past the after context,
	// and that text cannot serve as the next match's before context.
	Pattern p = Pattern . compile("(" + beforeContext + ")(" + regex + ")(" + afterContext + ")");
	int nb = getNBrackets(beforeContext);
	// With beforeContext (a)(b) and regex c, nb is 2, the match is group 4 and the after context
	// is group 5.
	replaceInternal(p, 2 + nb, 3 + nb + getNBrackets(regex), replacement, true);
    }

    public void replaceFirst(final String regex, final String replacement)
    {
	Pattern p = Pattern . compile("()(" + regex + ")()");
	// Same group layout as replaceAll; the false flag stops after the first match.
	replaceInternal(p, 2, 3 + getNBrackets(regex), replacement, false);
    }
    
    /**
       Group 1 of the pattern is the before context, regexOff is the group of the matched
       text and groups the after context; both contexts are kept, and the layers are shifted
       for the replaced part in between.
    */
    private void replaceInternal(Pattern regex, int regexOff, int groups, final String replacement, boolean all) 
    {
	Matcher m = regex . matcher(text);
	Pair<TreeMap<Integer, ArrayList<Integer>>, StringBuilder> repl = createReplacement(replacement);

	// Collects the rewritten text; text itself is replaced only after the loop, so m keeps
	// scanning the original.
	StringBuffer sb = new StringBuffer();
	// Net length change from earlier matches. It converts offsets in the original text to the
	// layers' offsets, which already reflect those matches.
	int shift = 0;
	while (m . find())
	{
	    StringBuilder sb2 = new StringBuilder();
	    // sb2 is built as before context, replacement, after context; offRepl marks where the
	    // replacement begins.
	    sb2 . append(m . group(1));
	    int offRepl = sb2 . length();
	    sb2 . append(repl . right);
	    for (Map . Entry<Integer, ArrayList<Integer>> entry : repl . left . entrySet())
	    {
		for (Integer grp : entry . getValue())
		{
		    // Each group value goes at offRepl plus its position in the literal text (the key is
		    // negated); an unmatched optional group inserts nothing.
		    String g = m . group(grp + regexOff);
		    sb2 . insert(offRepl - entry . getKey(), g == null ? "" : g);
		}
	    }
	    sb2 . append(m . group(groups));
	    
	    // Length of the finished replacement alone: literal text plus group values, without either
	    // context.
	    int delInsLen = sb2 . length() - offRepl - m . group(groups) . length();
	    // delStart and delEnd bound the matched middle part, excluding both contexts, in the
	    // layers' current offsets.
	    int delStart = shift + m . start() + offRepl;
	    int delEnd = shift + m . end() - m . group(groups) . length();
	    for (AnnotationLayer layer : layers)
	    {
		// The new text is inserted first, so the old part moves right by delInsLen before it is
		// deleted. In main, "12" at 1..3 replaced by X gives insertAt(1, 1) then deleteAt(2, 4),
		// and shift becomes -1 for the next match at 11..13.
		layer . insertAt(delInsLen, delStart);
		layer . deleteAt(delStart + delInsLen, delEnd + delInsLen);
	    }
	    shift += sb2 . length() - (m . end() - m . start());
	    // quoteReplacement keeps '$' and '\' in sb2 literal, because group references were already
	    // resolved above.
	    m . appendReplacement(sb, Matcher . quoteReplacement(sb2 . toString()));
	    if (!all) break;
	}
	// Adds the text after the last match, or the whole text if nothing matched.
	m . appendTail(sb);
	text = sb . toString();
    }

    /**
     * Trims punctuation tokens of the spans in all layers.
     */
    public void trimPunctuationTokens()
    {
	for (AnnotationLayer layer : layers)
	{
	    // Each layer receives this whole object rather than only the tokens.
	    layer . trimPunctuationTokens(this);
	}
    }

    /**
     * Fixture of twenty digits with one span (2, 6); throws RuntimeException naming the inserted
     * string and position if the span's start or end differs from eS or eE.
     */
    private static void testIns(String s, int p, int eS, int eE)
    {
	AnnotatedText at = new AnnotatedText();
	at . text = "01234567890123456789";
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	Span cs = new Span(2, 6, "s1");
	ant . spans . add(cs);
	at . insertTextAt(s, p);
	if (cs . start != eS)
	{
	    throw new RuntimeException("when inserting " + s + " at " + p + ": start is incorrect: should be " + eS + ", was " + cs . start);
	}
	if (cs . end != eE)
	{
	    throw new RuntimeException("when inserting " + s + " at " + p + ": end is incorrect: should be " + eE + ", was " + cs . end);
	}
    }

    /**
     * Same check as testIns, on text 0123 with span (1, 2).
     */
    private static void testIns2(String s, int p, int eS, int eE)
    {
	AnnotatedText at = new AnnotatedText();
	at . text = "0123";
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	Span cs = new Span(1, 2, "s1");
	ant . spans . add(cs);
	at . insertTextAt(s, p);
	if (cs . start != eS)
	{
	    throw new RuntimeException("when inserting " + s + " at " + p + ": start is incorrect: should be " + eS + ", was " + cs . start);
	}
	if (cs . end != eE)
	{
	    throw new RuntimeException("when inserting " + s + " at " + p + ": end is incorrect: should be " + eE + ", was " + cs . end);
	}
    }

    /**
     * Deletes [s, e) from the twenty-digit fixture with span (2, 6) and checks the span against eS
     * and eE.
     */
    private static void testDel(int s, int e, int eS, int eE)
    {
	AnnotatedText at = new AnnotatedText();
	at . text = "01234567890123456789";
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	Span cs = new Span(2, 6, "s1");
	ant . spans . add(cs);
	at . deleteTextAt(s, e);
	if (cs . start != eS)
	{
	    throw new RuntimeException("when deleting from " + s + " to " + e + ": start is incorrect: should be " + eS + ", was " + cs . start);
	}
	if (cs . end != eE)
	{
	    throw new RuntimeException("when deleting from " + s + " to " + e + ": end is incorrect: should be " + eE + ", was " + cs . end);
	}
    }

    /**
     * The expected text comes from String.replaceAll or replaceFirst on the same input, so the
     * regex methods must match the JDK's output. Spans are labelled s0, s1 and so on, and are
     * compared by index against eSpans; layers are printed before and after.
     */
    private static void testRepl(String t, int[][] spans, String regex, String replacement, int[][] eSpans, boolean all)
    {
	AnnotatedText at = new AnnotatedText();
	at . text = t;
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	for (int i = 0; i < spans . length; i++)
	{
	    ant . add(new Span(spans[i][0], spans[i][1], "s" + i));
	}
	System.out.println("*** At start of testRepl(" + regex + ", " + replacement + ")");
	RawXMLAnnotation . instance() . printLayers(at);
	String eT = null;
	if (all)
	{
	    eT = at . text . replaceAll(regex, replacement);
	    at . replaceAll(regex, replacement);
	}
	else
	{
	    eT = at . text . replaceFirst(regex, replacement);
	    at . replaceFirst(regex, replacement);
	}
	if (!eT . equals(at . text))
	{
	    throw new RuntimeException("when replacing " + regex + " with " + replacement + ": replacement went wrong: " + at . text + " != " + eT);
	}
	RawXMLAnnotation . instance() . printLayers(at);
	for (int i = 0; i < eSpans . length; i++)
	{
	    Span cs = ant . spans . get(i);
	    if (cs . start != eSpans[i][0])
	    {
		throw new RuntimeException("when replacing " + regex + " with " + replacement + ": start is incorrect: should be " + eSpans[i][0] + ", was " + cs . start);
	    }
	    if (cs . end != eSpans[i][1])
	    {
		throw new RuntimeException("when replacing " + regex + " with " + replacement + ": end is incorrect: should be " + eSpans[i][1] + ", was " + cs . end);
	    }
	}
    }

    /**
     * Unlike testRepl, no expected text is compared; only span offsets are checked, after the
     * object and its layers are printed.
     */
    private static void testReplC(String t, int[][] spans, String beforeContext, String regex, String afterContext, String replacement, int[][] eSpans, boolean all)
    {
	AnnotatedText at = new AnnotatedText();
	at . text = t;
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	for (int i = 0; i < spans . length; i++)
	{
	    ant . add(new Span(spans[i][0], spans[i][1], "s" + i));
	}
	System.out.println("*** At start of testReplC(" + regex + ", " + replacement + ")");
	RawXMLAnnotation . instance() . printLayers(at);
	if (all)
	{
	    at . replaceAllContext(regex, beforeContext, afterContext, replacement);
	}
	else
	{
	    at  . replaceFirst(regex, replacement);
	}
	System . out . println(at);
	RawXMLAnnotation . instance() . printLayers(at);
	for (int i = 0; i < eSpans . length; i++)
	{
	    Span cs = ant . spans . get(i);
	    if (cs . start != eSpans[i][0])
	    {
		throw new RuntimeException("when replacing " + regex + " with " + replacement + ": start is incorrect: should be " + eSpans[i][0] + ", was " + cs . start);
	    }
	    if (cs . end != eSpans[i][1])
	    {
		throw new RuntimeException("when replacing " + regex + " with " + replacement + ": end is incorrect: should be " + eSpans[i][1] + ", was " + cs . end);
	    }
	}
    }

    /**
     * Runs a capture-group replacement on a URL and only prints the resulting text; nothing is
     * asserted, and the layer holds no spans.
     */
    static void testHTTP()
    {
	AnnotatedText at = new AnnotatedText();
	at . text = "testar/testar http://www.host.example/~user/test abc/def / ghi";
	AnnotationLayer ant = new AnnotationLayer();
	at . layers . add(ant);
	at . replaceAll("(http:[^ ]*?)\\/", "$1__SLASH__");
	System . out . println(at . text);
    }

    /**
     * Runs one case: both occurrences of 12 become X, and span (2, 6) must end as (2, 4).
     */
    public static void main(String[] args)
    {
	testRepl("0123456789012345789", new int[][] {{2, 6}}, "12", "X", new int[][] {{2, 4}}, true);
    }
}
