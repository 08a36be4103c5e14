/*
 * Converts each annotated text from an LK collection into an MPQAText. It builds one dependency
 * graph per sentence from the token, POS, lemma and optional dependency layers, then attaches
 * agents, predicate-argument structures, opinion expressions and subjectivity-lexicon clues.
 * next() drives the pipeline. createSentences returns the token-to-node map, nodeToSen is derived
 * from the resulting sentences, and createAgents, createPAs and createExpressions all share both
 * maps. Agents must be built before expressions, because expression sources are resolved through
 * the key map that createAgents returns.
 */
package bririfen.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import dalvotra.reader.DataElementNode;
import dalvotra.reader.DataNode;
import dalvotra.reader.LKAnnotatedText;
import dalvotra.reader.LKAnnotationEntity;
import dalvotra.reader.LKAnnotationLayer;
import dalvotra.reader.LKCollectionReader;

import mpqareader.SubjectivityLexicon;

import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class LKReader implements Iterator<MPQAText> {
    /**
     * Lexicon looked up once per non-root token in createSubjClues.
     */
    private SubjectivityLexicon subjLex;
    /**
     * Underlying collection reader: hasNext delegates to it, and each next() call consumes one
     * text from it.
     */
    private LKCollectionReader lkreader;

    public LKReader(String dir, String subjLexFile) throws IOException {
        this.subjLex = new SubjectivityLexicon(subjLexFile);
        this.lkreader = new LKCollectionReader(dir);
    }
    /**
     * Same as the two-argument constructor, except that the file selection is handed through to
     * the collection reader.
     */
    public LKReader(String dir, String subjLexFile, List<String> selectedFiles) throws IOException {
        this.subjLex = new SubjectivityLexicon(subjLexFile);
        this.lkreader = new LKCollectionReader(dir, selectedFiles);
    }


    /**
     * Each predicate entity must refer to exactly one token, or a RuntimeException is thrown. That
     * token's node becomes the predicate, and the entity text becomes the lemma. The structure is
     * added to the node's sentence and indexed by token so that argument links can find it.
     */
    private void createPAs(LKAnnotationLayer predLayer, LKAnnotationLayer argLayer, HashMap<DepNode, MPQASentence> nodeToSen, HashMap<LKAnnotationEntity, DepNode> tokenToNode) {
        HashMap<LKAnnotationEntity, PAStructure> tokenToPA = new HashMap<>();
        for (LKAnnotationEntity pe : predLayer.entityList) {
            if(pe.referred != null && pe.referred.size() == 1) {
                LKAnnotationEntity token = pe.referred.get(0);
                PAStructure pa = new PAStructure();
                pa.pred = tokenToNode.get(token);
                pa.lemma = pe.data.getText();
                pa.predPos = pa.pred.pos;
                MPQASentence sen = nodeToSen.get(pa.pred);
                sen.pas.add(pa);
                tokenToPA.put(token, pa);
            } else {
                throw new RuntimeException("!!!");
            }
        }
        // Each argument link runs from a predicate token (from) to an argument token (to); the
        // from token must already be registered by the loop above. The argument node and its label
        // are appended in parallel, so args and argLabels stay index-aligned.
        for (LKAnnotationEntity ae : argLayer.entityList) {
            PAStructure pa = tokenToPA.get(ae.from);
            pa.args.add(tokenToNode.get(ae.to));
            pa.argLabels.add(ae.data.getText());
        }
    }

    /**
     * Creates one MPQASentence per sentence entity, with nodes numbered 1..n and node 0 as the
     * root. Returns the sentences together with a token-to-node map that spans all sentences of
     * the text.
     */
    private static Pair<ArrayList<MPQASentence>, HashMap<LKAnnotationEntity, DepNode>> createSentences(LKAnnotationLayer senLayer, LKAnnotationLayer dgLayer, HashMap<LKAnnotationEntity, LKAnnotationEntity> posMap, HashMap<LKAnnotationEntity, LKAnnotationEntity> lemmaMap) {
        ArrayList<MPQASentence> out = new ArrayList<>();
        HashMap<LKAnnotationEntity, LKAnnotationEntity> tokenToLink = new HashMap<>();
        // Link entities are indexed by their dependent token. A link with a to token is an arc
        // from the head (from) to that token. A link without to that refers to a single token
        // marks a root attachment; any other shape is rejected.
        if(dgLayer != null) {
            for (LKAnnotationEntity le : dgLayer.entityList) {
                if(le.to != null) {
                    tokenToLink.put(le.to,le);
                } else if(le.referred.size() == 1) {
                    tokenToLink.put(le.referred.get(0),le);
                } else {
                    throw new RuntimeException("No link!");
                }
            }
        }
        HashMap<LKAnnotationEntity, MPQASentence> lsToMs = new HashMap<>();
        HashMap<LKAnnotationEntity, DepNode> tokenToNode = new HashMap<>();
        for (LKAnnotationEntity se : senLayer.entityList) {
            ArrayList<LKAnnotationEntity> tokens = new ArrayList<>();
            ArrayList<LKAnnotationEntity> poss = new ArrayList<>();
            ArrayList<LKAnnotationEntity> lemmas = new ArrayList<>();
            for (LKAnnotationEntity te : se.referred) {
                LKAnnotationEntity pose = posMap.get(te);
                // Tokens with no POS entity are dropped, so positions count only tagged tokens.
                // For example, with tokens a, b, c where b is untagged, a gets position 1 and c
                // gets position 2.
                if(pose == null) {
                    continue;
                }
                LKAnnotationEntity leme = lemmaMap.get(te);
                tokens.add(te);
                poss.add(pose);
                lemmas.add(leme);
            }
            DepGraph dg = new DepGraph(tokens.size());
            dg.nodes[0] = new DepNode();
            // All nodes are created and mapped before any arcs are added, because a head can come
            // later in the sentence than its dependent.
            for (int i = 0; i < tokens.size(); i++) {
                dg.nodes[i+1] = new DepNode();
                dg.nodes[i+1].position = i + 1;
                tokenToNode.put(tokens.get(i),dg.nodes[i+1]);
            }
            for (int i = 0; i < tokens.size(); i++) {
                LKAnnotationEntity te = tokens.get(i);
                DepNode n = tokenToNode.get(te);
                n.word = te.data.getText();
                n.pos = poss.get(i).data.getText();
                LKAnnotationEntity leme = lemmas.get(i);
                if (leme != null) n.lemma = leme.data.getText();
                LKAnnotationEntity le = null;
                if(dgLayer != null) {
                    le = tokenToLink.get(te);
                }
                // Without a dependency layer, every token hangs directly under the root with the
                // label ROOT.
                if(dgLayer == null) {
                    dg.nodes[0].addChild(n,"ROOT");
                } else {
                    // The head is looked up in the shared tokenToNode map. A head that has no node
                    // here (for example, one dropped for lacking POS, or not yet seen) raises
                    // "parent not found!".
                    if (le.to != null) {
                        DepNode p = tokenToNode.get(le.from);
                        if(p == null) {
                            throw new RuntimeException("parent not found!");
                        }
                        p.addChild(n, le.data.getText());
                    } else if(le.referred.size() == 1) {
                        dg.nodes[0].addChild(n, le.data.getText());
                    } else {
                        throw new RuntimeException("No link!");
                    }
                }

            }
            dg.collectChildren();
            MPQASentence mse = new MPQASentence();
            mse.dg = dg;
            out.add(mse);
            lsToMs.put(se,mse);
        }
        return new Pair<>(out, tokenToNode);
    }

    /**
     * The expression type is the name of the first child element of the entity data. The pol and
     * int attributes are copied verbatim. Sources listed in ns are looked up in the agent map,
     * whose keys are "#" plus the agent's local URI.
     */
    private void createExpressions(LKAnnotationLayer exprLayer, HashMap<DepNode, MPQASentence> nodeToSen, HashMap<String, MPQAAgent> agentMap, HashMap<LKAnnotationEntity, DepNode> tokenToNode) {
        for(LKAnnotationEntity ee : exprLayer.entityList) {
            MPQAExpression ex = new MPQAExpression();
            DataElementNode n1 = ee.data;
            DataNode n2 = n1.children.get(0);
            DataElementNode dn2 = (DataElementNode)n2;
            ex.type = dn2.name;
            String ns = ee.data.getTopAttribute("ns");
            if(ns != null) {
                ns = ns.replaceAll("\\s","");
            }
            ex.polarity = ee.data.getTopAttribute("pol");
            ex.intensity = ee.data.getTopAttribute("int");
            // Whitespace has already been stripped, so for example " #a1, #a2" becomes "#a1,#a2"
            // and yields two lookups in order.
            if(ns != null && !ns.isEmpty()) {
                ex.nestedSource = new ArrayList<>();
                for (String src : ns.split(",")) {
                    ex.nestedSource.add(agentMap.get(src));
                }
            }
            // implicit expressions have no span
            if(ee.referred != null && !ee.referred.isEmpty()) {
                ex.span = new ArrayList<>();

                // The sentence is taken from the first token's node. The expression is registered
                // there, and its span is then trimmed to that sentence's nodes.
                MPQASentence sen = null;
                for (LKAnnotationEntity t : ee.referred) {
                    DepNode n = tokenToNode.get(t);
                    if(n == null) throw new RuntimeException("node not found");
                    if(sen == null) sen = nodeToSen.get(n);
                    ex.span.add(n);
                }
                ex.containingSentence = sen;
                sen.exprs.add(ex);
                shrinkToSentence(ex.span,sen);
            }
        }
    }

    /**
     * retainAll removes nodes that do not belong to the sentence's graph and keeps the remaining
     * nodes in their original order.
     */
    private void shrinkToSentence(ArrayList<DepNode> nodes, MPQASentence sen) {
        nodes.retainAll(Arrays.asList(sen.dg.nodes));
    }

    /**
     * Runs in two passes over the same layer. The first pass creates a keyed agent for every
     * entity with a non-blank mid. The second pass turns every entity, with or without mid, into
     * an instance. Returns every agent created, plus the key map that createExpressions uses
     * later.
     */
    private Pair<ArrayList<MPQAAgent>, HashMap<String, MPQAAgent>> createAgents(LKAnnotationLayer agentLayer, HashMap<DepNode, MPQASentence> nodeToSen, HashMap<LKAnnotationEntity, DepNode> tokenToNode) {
        ArrayList<MPQAAgent> out = new ArrayList<>();
        HashMap<String, MPQAAgent> agentMap = new HashMap<>();
        //top agents
        for (LKAnnotationEntity ae : agentLayer.entityList) {
            String mid = ae.data.getTopAttribute("mid");
            if(mid == null) continue;
            mid = mid.trim();
            if(mid.isEmpty()) continue;

            String id = ae.localURI;
            // A local URI is required, because it forms the "#id" key by which ns attributes refer
            // to agents.
            if(id == null) throw new RuntimeException("id == null");
            MPQAAgent ag = new MPQAAgent();
            ag.mpqaID = mid;
            // The flags are set only for the exact value "true"; any other value leaves them
            // false.
            if(ae.data.getTopAttribute("imp") != null && ae.data.getTopAttribute("imp").equals("true")) {
                ag.isImplicit = true;
            }
            if(ae.data.getTopAttribute("w") != null && ae.data.getTopAttribute("w").equals("true")) {
                ag.isWriter = true;
            }

            agentMap.put("#" + id,ag);
            out.add(ag);
        }
        //all agents
        for (LKAnnotationEntity ae : agentLayer.entityList) {
            MPQAAgentInstance ai = new MPQAAgentInstance();
            MPQAAgent ag;
            String ns = ae.data.getTopAttribute("ns");
            if(ns != null) {
                ns = ns.replaceAll("\\s", "");
            }
            if(ns != null && !ns.isEmpty()) {
                ai.nestedSource = new ArrayList<>();
                // A key that no top agent defined gets a fresh agent, stored under that key, so
                // that later references to the same key share it.
                for (String src : ns.split(",")) {
                    MPQAAgent srcAgent = agentMap.get(src);
                    if(srcAgent == null) {
                        srcAgent = new MPQAAgent();
                        out.add(srcAgent);
                        agentMap.put(src,srcAgent);
                    }
                    ai.nestedSource.add(srcAgent);
                }
                // The last entry of the nested-source chain is the agent this instance belongs to.
                // For example, ns "#w,#a3" attaches the instance to the agent keyed "#a3".
                ag = ai.nestedSource.get(ai.nestedSource.size() -1);
            } else {
                // With no ns, every such instance gets its own new agent.
                ag = new MPQAAgent();
                out.add(ag);
            }
            ai.mpqaNbr = ae.data.getTopAttribute("mnbr");
            ai.agent = ag;
            ag.instances.add(ai);
            // implicit instances have no span
            if(ae.referred != null && !ae.referred.isEmpty()) {
                ai.span = new ArrayList<>();
                MPQASentence sen = null;
                for (LKAnnotationEntity t : ae.referred) {
                    DepNode n = tokenToNode.get(t);
                    if(n == null) throw new RuntimeException("node not found");
                    if(sen == null) sen = nodeToSen.get(n);
                    ai.span.add(n);
                }
                ai.containingSentence = sen;
                shrinkToSentence(ai.span,sen);
            }
        }
        return new Pair<>(out,agentMap);
    }

    @Override
    public MPQAText next() {
        // Returns null when the collection is exhausted, instead of throwing.
        if(!hasNext()) return null;
        LKAnnotatedText text = lkreader.next();
        LKAnnotationLayer senLayer = text.getLayer("SENTENCES");
        LKAnnotationLayer posLayer = text.getLayer("POS");
        LKAnnotationLayer lemmaLayer = text.getLayer("LEMMA");
        LKAnnotationLayer dgLayer = text.getLayer("DEP-SYNTAX");

        // The POS and LEMMA layers must be present, since createTokenMap iterates them directly.
        HashMap<LKAnnotationEntity, LKAnnotationEntity> posMap = createTokenMap(posLayer);
        HashMap<LKAnnotationEntity, LKAnnotationEntity> lemmaMap = createTokenMap(lemmaLayer);

        Pair<ArrayList<MPQASentence>,HashMap<LKAnnotationEntity, DepNode>> p1 = createSentences(senLayer,dgLayer,posMap,lemmaMap);
        // Every node is indexed, root nodes included, so span lookups can find each token's
        // sentence.
        HashMap<DepNode, MPQASentence> nodeToSen = new HashMap<>();
        for (MPQASentence sen : p1.left) {
            for (DepNode n : sen.dg.nodes) {
                nodeToSen.put(n,sen);
            }
        }

        LKAnnotationLayer agentLayer = text.getLayer("MPQA-agents");
        Pair<ArrayList<MPQAAgent>,HashMap<String,MPQAAgent>> p = createAgents(agentLayer, nodeToSen, p1.right);

        LKAnnotationLayer predLayer = text.getLayer("SRL-PB-preds");
        LKAnnotationLayer argLayer = text.getLayer("SRL-PB-args");
        // Arguments without predicates are rejected, because createPAs can only attach arguments
        // to predicates that it has registered.
        if(predLayer == null && argLayer != null) {
            throw new RuntimeException("found arglayer but not predlayer");
        }
        if(predLayer != null) {
            createPAs(predLayer,argLayer,nodeToSen,p1.right);
        }

        LKAnnotationLayer exprSubjLayer = text.getLayer("MPQA-expressive-subjectivity");
        LKAnnotationLayer objSpeechLayer = text.getLayer("MPQA-objective-speech-event");
        LKAnnotationLayer dirSubjLayer = text.getLayer("MPQA-direct-subjective");
        // The call order fixes the order within each sentence's exprs: expressive-subjectivity
        // first, then direct-subjective, then objective speech events.
        createExpressions(exprSubjLayer,nodeToSen,p.right,p1.right);
        createExpressions(dirSubjLayer,nodeToSen,p.right,p1.right);
        createExpressions(objSpeechLayer,nodeToSen,p.right,p1.right);

        // Clues are computed only after all graphs are complete, because the lookup reads each
        // node's word, POS and lemma.
        for (MPQASentence sen : p1.left) {
            createSubjClues(sen);
        }
        MPQAText out = new MPQAText();
        out.source = text.metaInfo.get("source");
        out.agents = p.left;
        out.sentences = p1.left;
        return out;
    }

    /**
     * Maps each token to the one annotation entity that refers to it. An entity referring to zero
     * or several tokens raises "!!!". If two entities refer to the same token, the later one wins.
     */
    private HashMap<LKAnnotationEntity, LKAnnotationEntity> createTokenMap(LKAnnotationLayer otherLayer) {
        HashMap<LKAnnotationEntity, LKAnnotationEntity> out = new HashMap<>();
        for(LKAnnotationEntity e : otherLayer.entityList) {
            if(e.referred != null && e.referred.size() == 1) {
                out.put(e.referred.get(0),e);
            } else {
                throw new RuntimeException("!!!");
            }
        }
        return out;
    }

    private void createSubjClues(MPQASentence sen) {
        sen.slClues = new ArrayList<>();
        sen.slClues.add(null); // placeholder for the root node at index 0
        // Starts at 1 so that slClues index i corresponds to graph node i.
        for (int i = 1; i < sen.dg.nodes.length; i++) {
            DepNode n = sen.dg.nodes[i];
            sen.slClues.add(subjLex.lookup(n.word, n.pos, n.lemma));
        }
    }

    @Override
    public boolean hasNext() {
        return lkreader.hasNext();
    }

    public static void main(String[] argv) {
    }
}
