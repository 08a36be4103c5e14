/*
 * Represents one opinion expression: its type, polarity, intensity, source chain and token span.
 * It offers comparisons by token-level overlap, offset coverage, annotation equality and position
 * order. setCharSpan fills the start/end offsets from the span's first and last tokens, and
 * getSpanCoverage needs those offsets set on both expressions.
 */
package bririfen.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class MPQAExpression implements Serializable {
    private static final long serialVersionUID = 0L;

    public String type;
    public String polarity;
    public String intensity;
    public String exprIntensity;
    public ArrayList<MPQAAgent> nestedSource;
    public ArrayList<DepNode> span;
    public MPQASentence containingSentence;
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;

    static final boolean CHAR_EVAL = true;

    /**
     * Compares inclusive token ranges; they intersect exactly when either start lies inside the
     * other range. For example, [3,5] and [5,8] overlap, but [3,4] and [5,8] do not. Both spans
     * must be non-empty.
     */
    public boolean overlaps(MPQAExpression other) {
        int start = span.get(0).position;
        int end = span.get(span.size()-1).position;
        int ostart = other.span.get(0).position;
        int oend = other.span.get(other.span.size()-1).position;
        if(start >= ostart && start <= oend) return true;
        if(ostart >= start && ostart <= end) return true;
        return false;
    }

    /**
     * Every span node must be an EPEDepNode, or the cast fails. An empty span leaves the offsets
     * untouched. Offsets that were already set to different values are reported on stdout and then
     * overwritten.
     */
    public void setCharSpan() {
        if(span.isEmpty()) return;
        int sstart = ((EPEDepNode)span.get(0)).start;
        int send = ((EPEDepNode)span.get(span.size()-1)).end;
        if(!((start == Integer.MIN_VALUE || start == sstart) && (end == Integer.MIN_VALUE || end == send)))
            System.out.println(this + " / " + span + " / " + start + "," + end);

        start = sstart;
        end = send;

    }



    /**
     * Returns the share of this expression's offset range that the other covers. For example, this
     * [0,9] and other [5,20] give (9-5+1)/10 = 0.5.
     */
    public double getSpanCoverage(MPQAExpression other) {
        int start = this.start;
        int end = this.end;
        int ostart = other.start;
        int oend = other.end;
        if(start == Integer.MIN_VALUE || end == Integer.MIN_VALUE) {
            System.out.println(this);
            System.out.println(span);
            throw new RuntimeException("expr start/end not set");
        }
        if(ostart == Integer.MIN_VALUE || oend == Integer.MIN_VALUE) {
            System.out.println(other);
            System.out.println(other.span);
            System.out.println(this);
            System.out.println(span);
            throw new RuntimeException("oexpr start/end not set");
        }
        int maxstart = Math.max(start,ostart);
        int minend = Math.min(end,oend);
        if(maxstart > minend) {
            return 0.0;
        }
        int intersectionLength = minend - maxstart + 1;
        int length = end - start + 1;
        return (double)intersectionLength / (double)length;
    }

    @Override
    public String toString() {
        // The span is shown half-open, with the last position plus one; an empty or null span is
        // left out.
        StringBuilder out = new StringBuilder("(" + type);
        if(span != null && !span.isEmpty()) {
            int start = span.get(0).position;
            int end = span.get(span.size()-1).position + 1;
            out.append(" " + start + "," + end);
        }
        if(polarity != null) {
            out.append(" p=" + polarity);
        }
        if(intensity != null) {
            out.append(" i=" + intensity);
        }
        out.append(")");
        return out.toString();
    }
    public String toWordString() {
        StringBuilder out = new StringBuilder();
        if(span.size() > 0) {
            for(int i = 0; i < span.size(); i++) {
                if(i > 0) {
                    out.append(" ");
                }
                out.append(span.get(i).word);
            }
            return out.toString();
        } else {
            return "(empty)";
        }
    }

    public String toStringDetailed() {
        int sstart = span.get(0).position;
        int send = span.get(span.size() - 1).position + 1;
        StringBuilder out = new StringBuilder("(" + type + " " + sstart
                + "," + send + " [" + start + "," + end + "]");
        out.append(" [" + toWordString() + "],");
        if(polarity != null) {
            out.append(" p=" + polarity);
        }
        if(intensity != null) {
            out.append(" i=" + intensity);
        }
        if(nestedSource != null && nestedSource.size() > 0) {
            MPQAAgent ai = nestedSource.get(nestedSource.size()-1);
            out.append(" [a=" + ai.mpqaID + "]");
        }
        out.append(")");
        return out.toString();
    }

    /**
     * Types must match, and type must be non-null. Two null spans count as equal, while one null
     * span makes the annotations unequal.
     */
    public boolean equalsAnnotation(MPQAExpression e2) {
        if(!type.equals(e2.type)) return false;
        if(span == null) {
            if(e2.span == null) {
                return true;
            } else {
                return false;
            }
        }
        if(e2.span == null) return false;
        if(span.get(0).position != e2.span.get(0).position) return false;
        int l = span.size();
        if(e2.span.size() != l) return false; // only first token, length and last token are compared
        if(span.get(l-1).position != e2.span.get(l-1).position) {
            return false;
        }
        return true;
    }

    /**
     * The span list is copied, but the node objects are shared with the original. The source chain
     * and containing sentence are not carried over.
     */
    @Override
    public MPQAExpression clone() {
        MPQAExpression out = new MPQAExpression();
        out.type = type;
        out.exprIntensity = exprIntensity;
        out.intensity = intensity;
        out.polarity = polarity;
        out.span = span == null ? null : (ArrayList<DepNode>)span.clone();
        out.start = start;
        out.end = end;
        out.nestedSource = null;
        return out;
    }

    /**
     * Empty spans sort first, ordered by type among themselves. Non-empty spans sort by start
     * ascending, then by end descending so that longer spans come first, then by type. For
     * example, spans (2,5), (2,3) and (4,6) sort in that order.
     */
    public static final Comparator<MPQAExpression> EXPR_POS_COMP =
            new Comparator<MPQAExpression>() {
                @Override
                public int compare(MPQAExpression o1, MPQAExpression o2) {
                    if(o1.span.isEmpty()) {
                        if(o2.span.isEmpty()) {
                            return o1.type.compareTo(o2.type);
                        } else {
                            return -1;
                        }
                    } else if(o2.span.isEmpty()) {
                        return 1;
                    }
                    int start1 = o1.span.get(0).position;
                    int end1 = o1.span.get(o1.span.size()-1).position + 1;
                    int start2 = o2.span.get(0).position;
                    int end2 = o2.span.get(o2.span.size()-1).position + 1;
                    if(start1 < start2) return -1;
                    if(start2 < start1) return 1;
                    if(end1 > end2) return -1;
                    if(end2 > end1) return 1;
                    return o1.type.compareTo(o2.type);
                }
            };

}
