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

public class AnnotatedText {
  public String text;
  public HashMap<String,Object> properties = new HashMap<String,Object>();
  public List<AnnotationLayer> layers = new ArrayList<AnnotationLayer>();
  public String [] tokens;
  public String [] poss;
  public String [] lemmas;
  
  public String toString() {
    return "[AnnotatedText:\nText:\n" + text + "\nProperties:\n" +
        properties + "\nLayers:\n" + layers + "]";
  }
  
  public Object getProperty(String p) {
    return properties.get(p);
  }
  
  public void setProperty(String p, Object o) {
    properties.put(p, o);
  }
  
  public void tokenize() {
    tokenize(new StringTokenizer(text));
  }
  
  public void tokenize(StringTokenizer st) {
    ArrayList<String> tmp = new ArrayList<String>();
    while(st.hasMoreTokens()) {
      tmp.add(st.nextToken());
    }
    tokens = tmp.toArray(new String[0]);
  }
  
  public void findTokenIndices() {
    if(tokens == null) {
      throw new IllegalStateException("Text must be tokenized!");
    }
    for(AnnotationLayer layer : layers) {
      layer.findTokenIndices(tokens);
    }
  }
  
  public void findCharIndices() {
    if(tokens == null) {
      throw new IllegalStateException("Text must be tokenized!");
    }
    for(AnnotationLayer layer : layers) {
      layer.findCharIndices(tokens);
    }
  }
  
  /**
   * Insert text on position <code>pos</code>, and update
   * annotations accordingly. This does not work with tokenized
   * text.
   * @param toInsert the text to insert
   * @param pos the position where to insert (0..length)
   */
  public void insertTextAt(String toInsert, int pos) {
    // Edits shift only the layer spans. The token, POS and lemma arrays would go stale, so editing
    // is blocked once any of them is set.
    if(tokens != null || poss != null || lemmas != null) {
      throw new IllegalStateException("Cannot modify a tokenized text!");
    }
    if(pos < 0 || pos > text.length()) {
      throw new IllegalArgumentException("Cannot insert outside text!");
    }
    // 1. modify text
    StringBuilder sb = new StringBuilder(text);
    sb.insert(pos, toInsert);
    text = sb.toString();
    // 2. modify annotations
    for(AnnotationLayer al : layers) {
      al.insertAt(toInsert.length(), pos);
    }
  }


  /**
   * Delete text between <code>start</code> and <code>end</code>,
   * and update annotations accordingly.
   * @param start start position (0..length)
   * @param end end position (start..length)
   */
  public void deleteTextAt(int start, int end) {
    if(tokens != null || poss != null || lemmas != null) {
      throw new IllegalStateException("Cannot modify a tokenized text!");
    }
    if(start > end) {
      throw new IllegalArgumentException("start > end!");
    }
    if(start < 0 || end > text.length()) {
      throw new IllegalArgumentException("Cannot delete outside text!");
    }
    // 1. modify text
    StringBuilder sb = new StringBuilder(text);
    sb.delete(start, end);
    text = sb.toString();
    // 2. modify annotations
    for(AnnotationLayer al : layers) {
      al.deleteAt(start, end);
    }
  }
  
  /**
   * replace text between <code>start</code> and <code>end</code>,
   * and update annotations accordingly.
   * @param start start position (0..length)
   * @param end end position (start..length)
   */
  public void replaceTextAt(String replaceString, int start, int end) {
    if(tokens != null || poss != null || lemmas != null) {
      throw new IllegalStateException("Cannot modify a tokenized text!");
    }
    if(start > end) {
      throw new IllegalArgumentException("start > end!");
    }
    if(start < 0 || end > text.length()) {
      throw new IllegalArgumentException("Cannot replace outside text!");
    }
    // 1. modify text
    StringBuilder sb = new StringBuilder(text);
    sb.replace(start, end, replaceString);
    text = sb.toString();
    // 2. modify annotations
    for(AnnotationLayer al : layers) {
      // Spans are adjusted as a removal of [start,end) followed by an insertion of
      // replaceString.length() chars at start.
      al.deleteAt(start, end);
      al.insertAt(replaceString.length(), start);
    }
  }
  
  /**
   * make sure all references are in descending order
   * @param replace the replacement string, possibly with $0..$9 references
   * @return the references keyed by negated insert position, and the literal text
   */
  private Pair<TreeMap<Integer,ArrayList<Integer>>,StringBuilder> createReplacement(String replace) {
    // Each key is the negated literal offset of a reference. Ascending TreeMap order therefore
    // visits offsets from last to first, so splicing in a later group never shifts an earlier
    // insertion point. Example: "y$3xz$2$1y" gives literal "yxzy" and refs {-3: [1, 2], -1: [3]}.
    StringBuilder sb = new StringBuilder();
    TreeMap<Integer,ArrayList<Integer>> refs = new TreeMap();
    for(int i = 0; i < replace.length(); i ++) {
      if(replace.charAt(i) == '\\') {
        // A backslash takes the next char literally. A trailing backslash or '$' has no next char
        // and throws StringIndexOutOfBoundsException.
        sb.append(replace.charAt(i+1));
        i++;
      } else if(replace.charAt(i) == '$') {
        int refID = replace.charAt(i+1) - '0';
        if(refID < 0 || refID > 9) {
          throw new IllegalArgumentException("Ref id must be 0-9!");
        }
        ArrayList<Integer> al = refs.get(-sb.length());
        if(al == null) {
          al = new ArrayList(1);
          refs.put(-sb.length(),al);
        }
        // Refs are prepended because all refs at one offset are inserted at the same point.
        // Inserting [1, 2] in turn yields group 2 then group 1, which matches "$2$1".
        al.add(0, refID);
        i++;
      } else {
        sb.append(replace.charAt(i));
      }
    }
    return new Pair(refs,sb);
  }
  
  /**
   * Callers use this count to find the group numbers of the wrapper groups. Only unescaped '('
   * that open a capturing group outside a character class are counted.
   */
  private int getNBrackets(String s) {
    //count number of capturing groups in s.
    int ret = 0;
    int classDepth = 0;
    for(int i = 0; i < s.length(); i ++) {
      if(s.charAt(i) == '\\') {
        //skip this
        i++;
        continue;
      }
      if(s.charAt(i) == '[') {
        classDepth++;
      } else if(s.charAt(i) == ']' && classDepth > 0) {
        classDepth--;
      } else if(s.charAt(i) == '(' && classDepth == 0 && isCapturing(s, i)) {
        ret ++;
      }
    }
    return ret;
  }

  private boolean isCapturing(String s, int i) {
    if(i + 1 >= s.length() || s.charAt(i + 1) != '?') return true;
    // among "(?" constructs only named groups capture
    return i + 3 < s.length() && s.charAt(i + 2) == '<'
        && s.charAt(i + 3) != '=' && s.charAt(i + 3) != '!';
  }

  /**
   * Replace all in substring.
   * Backreferences are supported ($1 .. $9).
   * @param regex the regular expression. The whole match must be enclosed
   * in parens; otherwise you will get nondescript NPEs during replacement.
   * E.g. foo(bar) is ok, but foo[ ]?bar is not.
   * @param replace the replacement. The first match will always be group 1, etc.
   * But they are sorted longest first so if you have (...)(.)(...) matches
   * 1.1-3, 1.4-6, and 1.7-10 will be group 1, 2, 3.
   */
  public void replaceAll(String regex, String replace) {
    //need to find out how many brackets there are in regex so we can refer to it
    //properly later.
    int nBrackets = 2 + getNBrackets(regex) + 1;
    // Group layout: 1 is the empty left "()", 2 is the whole user match, then come the user's
    // groups, and last is the empty right "()". For "(2)(.)(4)", nBrackets = 2+3+1 = 6, $0 maps to
    // group 2 and $1 to group 3.
    replaceInternal(Pattern.compile("()(" + regex + ")()"), 2, nBrackets, replace, true);
  }
  
  /**
   * Replace matches in a certain context. That is, the resulting regex will be:
   * (before)(target)(after)
   * @param target the match
   * @param before left context
   * @param after right context
   * @param replace replacement string
   */
  public void replaceAllContext(String target, String before, String after, String replace) {
    String regex = "(" + before + ")(" + target + ")(" + after + ")";
    // g1 is the group number of target and g3 that of after. Each wrapper adds one group after
    // those counted inside before and target.
    int g1 = 1 + getNBrackets(before) + 1;
    int g3 = g1 + getNBrackets(target) + 1;
    replaceInternal(Pattern.compile(regex),g1,g3,replace,true);
  }
  
  /**
   * Replace first match.
   * Backreferences are supported ($1 .. $9).
   * @param regex the regular expression. The whole match must be enclosed
   * in parens; otherwise you will get nondescript NPEs during replacement.
   * E.g. foo(bar) is ok, but foo[ ]?bar is not.
   * @param replace the replacement. The first match will always be group 1, etc.
   * But they are sorted longest first so if you have (...)(.)(...) matches
   * 1.1-3, 1.4-6, and 1.7-10 will be group 1, 2, 3.
   */
  public void replaceFirst(String regex, String replace) {
    //need to find out how many brackets there are in regex so we can refer to it
    //properly later.
    int nBrackets = 2 + getNBrackets(regex) + 1;
    replaceInternal(Pattern.compile("()(" + regex + ")()"), 2, nBrackets, replace, false);
  }

  
  /**
   * For each match, the new text is the left context, then the literal replacement with groups
   * spliced in, then the right context. Layers are updated match by match in coordinates of the
   * partly rewritten text.
   */
  private void replaceInternal(Pattern p, int g1, int g3, String tmp, boolean all) {
    Matcher m = p.matcher(this.text);
    Pair<TreeMap<Integer,ArrayList<Integer>>,StringBuilder> replaceData = createReplacement(tmp);
    StringBuffer sb = new StringBuffer();
    // This is the net length change from earlier matches. this.text is left unchanged until the
    // end, so match offsets need this shift to address layer coordinates.
    int lenDiffSoFar = 0;
    // Matches never overlap. The right context is consumed, so it cannot serve as the left context
    // of the next match.
    while(m.find()) {
      StringBuilder replacementSB = new StringBuilder();
      replacementSB.append(m.group(1));
      int nInserted = replacementSB.length();
      replacementSB.append(replaceData.right);
      for(Map.Entry<Integer,ArrayList<Integer>> replaceThis : replaceData.left.entrySet()) {
        for(Integer replaceWith : replaceThis.getValue()) {
          // nInserted - key equals the left-context length plus the reference's literal offset. $n
          // resolves to group n + g1.
          String grp = m.group(replaceWith + g1);
          replacementSB.insert(nInserted - replaceThis.getKey(),
              grp == null ? "" : grp);
        }
      }
      // here replacementSB is the (possibly padded) replacement.
      // we need to push the substitution down in the layers
      replacementSB.append(m.group(g3));
      int nFinal = replacementSB.length();
      int g3Length = m.group(g3).length();
      // This is the length of the part that replaces the target. For "90123" with "0" to "XX":
      // nInserted 0, nFinal 2, g3Length 0, pivotpoint 2, replaceStart 1, replaceEnd 2.
      int pivotpoint = nFinal - nInserted - g3Length;
      int replaceStart = m.start() + lenDiffSoFar + nInserted;
      int replaceEnd = m.end() + lenDiffSoFar - g3Length;
      for(AnnotationLayer al : layers) {
        // Inserting first moves the old target to [replaceStart+pivotpoint,
        // replaceEnd+pivotpoint), where it is then deleted. In the example, 2 chars go in at 1 and
        // [3,4) is removed.
        al.insertAt(pivotpoint, replaceStart);
        //adjust
        al.deleteAt(replaceStart + pivotpoint, replaceEnd + pivotpoint);
      }
      // In the example this adds 2 - 1 = 1.
      lenDiffSoFar += nFinal - (m.end() - m.start());
      // Groups are already substituted, so the text is quoted to keep any '$' or '\' in it
      // literal.
      m.appendReplacement(sb, Matcher.quoteReplacement(replacementSB.toString()));
      // With all false, only the first match is replaced; appendTail still copies the rest of the
      // text.
      if(!all) break;
    }
    m.appendTail(sb);
    this.text = sb.toString();
  }
  /**
   * test inserting (3a)
   */
  private static void testIns(String toInsert, int pos, int eFrom, int eTo) {
    AnnotatedText at = new AnnotatedText();
    at.text = "01234567890123456789";
    AnnotationLayer al = new AnnotationLayer();
    at.layers.add(al);
    Span s = new Span(2, 6, "s1");
    al.spans.add(s);
    at.insertTextAt(toInsert, pos);
    if(s.start != eFrom) {
      throw new RuntimeException("when inserting " + toInsert + " at " + pos + ": start is incorrect: should be " +
      eFrom + ", was " + s.start);
    }
    if(s.end != eTo) {
      throw new RuntimeException("when inserting " + toInsert + " at " + pos + ": end is incorrect: should be " +
      eTo + ", was " + s.end);
    }
  }
  
  private static void testIns2(String toInsert, int pos, int eFrom, int eTo) {
    AnnotatedText at = new AnnotatedText();
    at.text = "0123";
    AnnotationLayer al = new AnnotationLayer();
    at.layers.add(al);
    Span s = new Span(1, 2, "s1");
    al.spans.add(s);
    at.insertTextAt(toInsert, pos);
    if(s.start != eFrom) {
      throw new RuntimeException("when inserting " + toInsert + " at " + pos + ": start is incorrect: should be " +
      eFrom + ", was " + s.start);
    }
    if(s.end != eTo) {
      throw new RuntimeException("when inserting " + toInsert + " at " + pos + ": end is incorrect: should be " +
      eTo + ", was " + s.end);
    }
  }

  /**
   * test deleting (3b)
   */
  private static void testDel(int from, int to, int eFrom, int eTo) {
    AnnotatedText at = new AnnotatedText();
    at.text = "01234567890123456789";
    AnnotationLayer al = new AnnotationLayer();
    at.layers.add(al);
    Span s = new Span(2, 6, "s1");
    al.spans.add(s);
    at.deleteTextAt(from, to);
    if(s.start != eFrom) {
      throw new RuntimeException("when deleting from " + from + " to " + to + ": start is incorrect: should be " +
      eFrom + ", was " + s.start);
    }
    if(s.end != eTo) {
      throw new RuntimeException("when deleting from " + from + " to " + to + ": end is incorrect: should be " +
      eTo + ", was " + s.end);
    }
  }
  
  /**
   * Checks the text against String.replaceAll/replaceFirst, then checks each layer span against
   * eSpans in order.
   */
  private static void testRepl(String text, int[][] spans, String match, String replace, int[][] eSpans, boolean all) {
    AnnotatedText at = new AnnotatedText();
    at.text = text;
    AnnotationLayer al = new AnnotationLayer();
    at.layers.add(al);
    for(int i = 0; i < spans.length; i ++) {
      al.add(new Span(spans[i][0], spans[i][1], "s" + i));
    }
    String rep = null;
    if(all) {
     rep = at.text.replaceAll(match, replace);
     at.replaceAll(match, replace);
    } else {
      rep = at.text.replaceFirst(match, replace);
      at.replaceFirst(match, replace);
    }
    if(!rep.equals(at.text)) {
      throw new RuntimeException("when replacing " + match + " with " + replace +
          ": replacement went wrong: " + at.text + " != " + rep);
    }

    final String failMsg = "when replacing " + match + " with " + replace; 
    for(int i = 0; i < eSpans.length; i++) {
      int [] e = eSpans[i];
      Span s = al.spans.get(i);
      if (s.start != e[0]) {
        throw new RuntimeException(failMsg + ": start is incorrect: should be " +
            e[0] + ", was " + s.start);
      }
      if (s.end != e[1]) {
        throw new RuntimeException(failMsg + ": end is incorrect: should be " +
            e[1] + ", was " + s.end);
      }
    }
  }
  
  private static void testReplC(String text, int[][] spans, String left, String match, String right, String replace, int[][] eSpans, boolean all) {
    AnnotatedText at = new AnnotatedText();
    at.text = text;
    AnnotationLayer al = new AnnotationLayer();
    at.layers.add(al);
    for(int i = 0; i < spans.length; i ++) {
      al.add(new Span(spans[i][0], spans[i][1], "s" + i));
    }
    System.out.println("*** At start of testReplC(" + match + ", " + replace + ")");
    RawXMLAnnotation.instance().printLayers(at);
    if(all) {
     at.replaceAllContext(match, left, right, replace);
    } else {
      at.replaceFirst(match, replace);
    }
    System.out.println(at);
    RawXMLAnnotation.instance().printLayers(at);

    final String failMsg = "when replacing " + match + " with " + replace; 
    for(int i = 0; i < eSpans.length; i++) {
      int [] e = eSpans[i];
      Span s = al.spans.get(i);
      if (s.start != e[0]) {
        throw new RuntimeException(failMsg + ": start is incorrect: should be " +
            e[0] + ", was " + s.start);
      }
      if (s.end != e[1]) {
        throw new RuntimeException(failMsg + ": end is incorrect: should be " +
            e[1] + ", was " + s.end);
      }
    }
  }

  static void testHTTP() {
    AnnotatedText at = new AnnotatedText();
    at.text = "testar/testar http://www.host.example/~someone/test abc/def / ghi";
    AnnotationLayer layer = new AnnotationLayer();
    at.layers.add(layer);
    at.replaceAll("(http:[^ ]*?)\\/", "$1__SLASH__");
    System.out.println(at.text);
  }

  public static void main(String [] args) {
    
    testHTTP();
    System.exit(0);
    String text = "0123456789012345789";
    int [][] spans = { { 2, 6 }, { 10, 11 } };

    testRepl(text, spans, "0", "X", spans, true);
    testRepl(text, spans, "1", "X", spans, true);
    testRepl(text, spans, "2", "X", spans, true);
    testRepl(text, spans, "5", "X", spans, true);
    testRepl(text, spans, "6", "X", spans, true);
    testRepl(text, spans, "7", "X", spans, true);
    testIns2("XX", 1, 1, 4);
    testRepl("90123", new int[][] { {1,2} }, "0", "XX", new int[][] { {1,3} }, true);
    testRepl(text, new int[][] {{2,6},{10,11}}, "0", "XX", new int[][] { {3,7}, {11,12} }, false);
    testRepl(text, new int[][] {{2,6},{10,11},{14,18}}, "0", "XX", new int[][] { {3,7}, {11,13}, {16,20} }, true);
    testRepl(text, new int[][] {{2,6},{10,11},{11,15}}, "(2)(.)(4)", "y$3xz$2$1y", new int[][] { {2,10}, {14,15}, {15,23} }, true);

    testReplC("90123", new int[][] { {1,2} }, "9", "0", "1", "X", new int[][] { {1,2} }, true);
    testReplC("90123", new int[][] { {2,4} }, "((9)(0))", "((((1)))((2)))", "3", "$5X$2", new int[][] { {2,5} }, true);
  }
}
