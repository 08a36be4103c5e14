package se.evsavia.cs.nlp.depsrl.format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

/**
 * A predicate-argument structure: the predicate node with its roleset (lemma, e.g. "sleep.01"),
 * and its argument nodes with their labels; args.get(i) carries argLabels.get(i).
 */
public class PAStructure implements Serializable {
    private static final long serialVersionUID = 0L;

    public DepNode pred;
    public String lemma;
    public String predPos;
    public ArrayList<DepNode> args = new ArrayList<DepNode>();
    public ArrayList<String> argLabels = new ArrayList<String>();

    /**
     * Sorts the arguments by position; each label moves with its argument, and arguments on the
     * same position keep their order.
     */
    public void sortArgs() {
        Integer[] order = new Integer[args.size()];
        for (int i = 0; i < order.length; i++) order[i] = i;
        Arrays.sort(order, Comparator.comparingInt(i -> args.get(i).position));
        ArrayList<DepNode> newArgs = new ArrayList<DepNode>();
        ArrayList<String> newLabels = new ArrayList<String>();
        for (int i : order) {
            newArgs.add(args.get(i));
            newLabels.add(argLabels.get(i));
        }
        args = newArgs;
        argLabels = newLabels;
    }

    /**
     * Prints as lemma(position:word, label=position:word, ...).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(lemma).append("(").append(pred == null ? "null" : pred.position + ":" + pred.word);
        for (int i = 0; i < args.size(); i++) {
            DepNode a = args.get(i);
            sb.append(", ").append(argLabels.get(i)).append("=").append(a == null ? "null" : a.position + ":" + a.word);
        }
        return sb.append(")").toString();
    }
}
