/*
 * Represents an opinion holder together with its annotated mentions. Writer and implicit agents
 * print as fixed markers instead of as their instances' spans.
 */
package bririfen.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MPQAAgent implements Serializable {
    private static final long serialVersionUID = 0L;

    public boolean isWriter;
    public boolean isImplicit;
    public String mpqaID;
    /**
     * Mentions of this agent; createAgents in LKReader appends one entry per instance that
     * resolves to this agent.
     */
    public ArrayList<MPQAAgentInstance> instances = new ArrayList<>();

    @Override
    public String toString() {
        if(isWriter) return "[(writer)]";
        if(isImplicit) return "[(implicit)]";
        return instances.toString();
    }

    public String toStringDetailed() {
        if(isWriter) return "[(writer)]";
        if(isImplicit) return "[(implicit)]";
        StringBuilder out = new StringBuilder("["+ mpqaID +":");
        for(MPQAAgentInstance inst : instances) {
            out.append(" " + inst.toStringDetailed());
        }
        out.append("]");
        return out.toString();
    }

    /**
     * senToNbr supplies a label for each instance's containing sentence. An instance whose
     * sentence is not in the map gets a null label. Entries are separated by ", ".
     */
    public String toString2(HashMap<MPQASentence,String> senToNbr) {
        if(isWriter) return "[(writer)]";
        if(isImplicit) return "[(implicit)]";
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        boolean first = true;
        for(MPQAAgentInstance i : instances) {
            if(!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append(i.toString2(senToNbr.get(i.containingSentence)));
        }
        sb.append("]");
        return sb.toString();
    }
}
