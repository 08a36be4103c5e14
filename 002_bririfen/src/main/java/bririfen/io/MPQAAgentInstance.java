/*
 * Holds one mention of an agent: its token span, optional nested-source chain and containing
 * sentence, plus start/end offsets. The offsets stay at Integer.MIN_VALUE until set elsewhere, and
 * getSpanCoverage refuses to run on unset values.
 */
package bririfen.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class MPQAAgentInstance implements Serializable {
    private static final long serialVersionUID = 0L;

    public MPQAAgent agent;
    public String mpqaNbr;
    public ArrayList<DepNode> span;
    /**
     * Integer.MIN_VALUE marks "not set".
     */
    public int start = Integer.MIN_VALUE, end = Integer.MIN_VALUE; // end is inclusive
    public ArrayList<MPQAAgent> nestedSource;
    public MPQASentence containingSentence;

    /**
     * Matches on node identity through a hash set of this span. Both spans must be non-null.
     */
    public boolean overlaps(MPQAAgentInstance other) {
        HashSet<DepNode> s = new HashSet<DepNode>(span);
        return CollectionUtils.containsSome(s,other.span);
    }

    /**
     * Measures how much of this instance's offset range the other instance covers, so the result
     * is asymmetric. For example, this [10,19] and other [15,30] intersect on 15..19, giving 5 /
     * 10 = 0.5.
     */
    public double getSpanCoverage(MPQAAgentInstance other) {
        int start = this.start;
        int end = this.end;
        int ostart = other.start;
        int oend = other.end;
        if(start == Integer.MIN_VALUE || end == Integer.MIN_VALUE) {
            System.out.println(toStringDetailed() + " / " + span);
            System.out.println(other.toStringDetailed() + " / " + other.span);
            throw new RuntimeException("inst start/end not set");
        }
        if(ostart == Integer.MIN_VALUE || oend == Integer.MIN_VALUE) {
            System.out.println(other);
            System.out.println(other.span);
            System.out.println(this);
            System.out.println(span);
            throw new RuntimeException("oinst start/end not set");
        }
        int maxstart = Math.max(start,ostart);
        int minend = Math.min(end,oend);
        // Disjoint ranges give 0.0.
        if(maxstart > minend) {
            return 0.0;
        }
        int intersectionLength = minend - maxstart + 1;
        int length = end - start + 1;
        return (double)intersectionLength / (double)length;

    }

    @Override
    public String toString() {
        if(span == null) return "null";
        // Positions are printed half-open, so a span over positions 3..5 prints "(3,6)".
        int start = span.get(0).position;
        int end = span.get(span.size()-1).position + 1;
        StringBuilder out = new StringBuilder("(" + start
                + "," + end + ")");
        return out.toString();
    }

    public String toString2(String sid) {
        if(span == null) return "null";
        int start = span.get(0).position;
        int end = span.get(span.size()-1).position + 1;
        StringBuilder out = new StringBuilder("("+sid+": " + start
                + "," + end + ")");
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

    /**
     * Prints token positions first and then the stored offsets, which may still be
     * Integer.MIN_VALUE. The span must be non-empty.
     */
    public String toStringDetailed() {
        int sstart = span.get(0).position;
        int send = span.get(span.size() - 1).position + 1;
        StringBuilder out = new StringBuilder("(" + sstart
                + "," + send + " [" + start + "," + end + "]");
        out.append(" [" + toWordString() + "]");
        out.append(")");
        return out.toString();
    }
}
