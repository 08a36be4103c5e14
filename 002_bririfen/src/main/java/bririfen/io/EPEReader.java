/*
 * Turns EPE-style JSON dependency records into DepGraph objects, and back, with a few command-line
 * tools around them. readDepGraph takes one brace-balanced JSON object from readNextJSON and
 * builds a node for each entry that has properties (makeDepNode), numbering the kept nodes from 1
 * in array order. link then collects head edges per dependent in a ListMap, duplicates are
 * dropped, and the lists are copied into each node's parents and relations arrays. A synthetic
 * root at slot 0 receives every headless node. read2008 builds the same kind of graph from a
 * CoNLL-2008 sentence plus a tab-separated offsets file, and toJSON writes a graph back out in the
 * JSON layout.
 */
package bririfen.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import se.evsavia.cs.nlp.depsrl.format.CoNLL2008Format;
import se.evsavia.cs.nlp.depsrl.format.PAStructure;
import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;
import se.evsavia.cs.nlp.nlputils.core.ListMap;
import se.evsavia.cs.nlp.nlputils.core.Pair;
import se.evsavia.cs.nlp.nlputils.core.Strings;
import se.evsavia.cs.nlp.nlputils.core.Triple;
import se.evsavia.cs.nlp.nlputils.core.Ax;
import se.evsavia.cs.nlp.nlputils.depgraph.ChuLiuEdmonds;
import se.evsavia.cs.nlp.nlputils.depgraph.DepGraph;
import se.evsavia.cs.nlp.nlputils.depgraph.DepNode;

public class EPEReader {

    private static final boolean FIX_STANFORD = false;
    private static final boolean REMOVE_PB = false;

    /**
     * When set, readDepGraph requires every non-root node to have exactly one parent, the root to
     * have none, and all nodes to be reachable from the root; any breach throws a
     * RuntimeException.
     */
    public static boolean TREE_ONLY = false;

    private static final boolean CORRUPT = false;

    private static final double CORRUPT_LABEL_PROB = 1.0;
    private static final double CORRUPT_EDGE_PROB = 0.0;

    /**
     * Label for edges added to nodes that ended up with no head at all; nodes flagged "top" in the
     * JSON get the label "ROOT" instead.
     */
    private static final String DEFAULT_ROOT_LABEL = "<ROOT>";

    /**
     * Placeholder stored when the form, coarse pos, fine pos or lemma is absent from the input.
     */
    private static final String NOT_FOUND = "<NOT_FOUND>";

    /**
     * Returns null once the reader has no further object. A node's position is its 1-based index
     * among the kept nodes, so skipped entries leave no gaps.
     */
    public static DepGraph readDepGraph(BufferedReader br, EPEFeatureSpec featureSpec) throws IOException {
        JSONObject json = readNextJSON(br);
        if (json == null) return null;

        JSONArray nodeArray = json.getJSONArray("nodes");
        // Maps each JSON "id" value to its node; link resolves edge targets through it, so edges
        // touching ids never added here are dropped.
        HashMap<Object, EPEDepNode> m = new HashMap<Object, EPEDepNode>();
        ArrayList<EPEDepNode> nodes = new ArrayList<EPEDepNode>();
        for (int i = 0; i < nodeArray.size(); ++i) {
            EPEDepNode n = makeDepNode(nodeArray.getJSONObject(i), m, featureSpec);
            if (n != null) {
                nodes.add(n);
                // Example: entries [A with properties, B without, C with properties] give A
                // position 1 and C position 2.
                n.position = nodes.size();
            }
        }

        // The loops below fill slots 0 through nodes.size(), so the array holds one slot per kept
        // node plus slot 0 for the root.
        DepGraph dg = new DepGraph(nodes.size());
        
        EPEDepNode root = new EPEDepNode();
        dg.nodes[0] = root;
        // Offsets of -1 set the root apart from real tokens, which get 0 or larger from the input.
        root.start = -1;
        root.end = -1;
        for (EPEDepNode n : nodes) {
        	dg.nodes[n.position] = n;
        }
        
    	// Keyed by dependent, each pair holding (head, label). A dependent's list follows the
    	// order in which the nodes array mentions its heads.
    	ListMap<EPEDepNode, Pair<EPEDepNode, String>> edges = new ListMap<EPEDepNode, Pair<EPEDepNode, String>>();
        for (int i = 0; i < nodeArray.size(); ++i) {
            link(nodeArray.getJSONObject(i), root, m, edges);
        }
        
        // Must run before the copy below, so a head listed twice with the same label yields a
        // single parent entry.
        removeDuplicateEdges(edges);

        for (int i = 0; i < dg.nodes.length; ++i) {
            EPEDepNode n = (EPEDepNode)dg.nodes[i];
            // Nodes absent from edges keep the parents and relations they were built with; the
            // next loop reads parents.length on them.
            List<Pair<EPEDepNode, String>> es_n = edges.get(n);
            if (es_n != null) {
                n.parents = new DepNode[es_n.size()];
                n.relations = new String[es_n.size()];
                for (int j = 0; j < es_n.size(); ++j) {
                    Pair<EPEDepNode, String> p = es_n.get(j);
                    n.parents[j] = p.left;
                    n.relations[j] = p.right;
                }
            }
        }

        // nodes without a head are attached to the root
        for (int i = 1; i < dg.nodes.length; ++i) {
            // Starting at 1 keeps the root headless. A node whose only heads were skipped
            // non-simple entries also lands here and gets the root.
            DepNode n = dg.nodes[i];
            if (n.parents.length == 0) {
                    n.parents = new DepNode[] {root};
                    n.relations = new String[] {DEFAULT_ROOT_LABEL};
            }
        }
        
        // Runs only after every parents array is final, including the root attachments above.
        dg.collectChildren();

        if (TREE_ONLY) {
	        for (DepNode n : dg.nodes) {
	        	if (n.position == 0 && n.parents.length > 0) throw new RuntimeException("root has parent");
	        	if (n.position > 0 && n.parents.length != 1) throw new RuntimeException("node does not have single parent");
	        }
	        
	        HashSet<DepNode> seen = new HashSet<DepNode>();
	        // Connectivity is judged by comparing the size of the set gathered from the root with
	        // the total node count, root included.
	        dg.nodes[0].collectSubtree(seen);
	        if (seen.size() != dg.nodes.length) throw new RuntimeException("tree not connected");
        }
        																																																												
        return dg;
    }
    
    /**
     * Keeps the first occurrence of each (head, label) pair per dependent and removes later
     * repeats in place, leaving the survivors in order. Equality is that of the pairs themselves
     * inside a HashSet.
     */
    private static void removeDuplicateEdges(ListMap<EPEDepNode, Pair<EPEDepNode, String>> edges) {
    	for (EPEDepNode c : edges.keySet()) {
    		HashSet seen = new HashSet();
    		Iterator<Pair<EPEDepNode, String>> it = edges.get(c).iterator();
    		while (it.hasNext()) {
    			Pair<EPEDepNode, String> e = it.next();
    			if (seen.contains(e)) {
        			it.remove();
    			} else {
    				seen.add(e);
    			}
    		}
    	}
    }

    /**
     * Picks one head per dependent with ChuLiuEdmonds, maximizing total score. Each candidate
     * scores minus its distance, so nearer heads win: a dependent at 5 with heads at 4 and 1
     * scores them -1 and -4. Arrays are indexed by position-1, so N must equal the token count and
     * every dependent position must lie in 1..N. For each dependent the output keeps the first
     * listed edge to the chosen head.
     */
    private static ListMap<EPEDepNode, Pair<EPEDepNode, String>> spanningTree(
    		ListMap<EPEDepNode, Pair<EPEDepNode, String>> edges, int N) {
    	
    	ArrayList<Integer>[] heads = new ArrayList[N];
    	ArrayList<Double>[] scores = new ArrayList[N];
    	for (int i = 0; i < N; ++i) {
    		heads[i] = new ArrayList<Integer>();
    		scores[i] = new ArrayList<Double>();
    	}
		for (EPEDepNode c : edges.keySet()) {
			HashSet<EPEDepNode> seen = new HashSet<EPEDepNode>();
    		for (Pair<EPEDepNode, String> e : edges.get(c)) {
    			EPEDepNode h = e.left;
    			// A head that appears with several labels becomes a single candidate; only its
    			// first edge matters later.
    			if (seen.contains(h)) continue;
    			seen.add(e.left);
    			heads[c.position-1].add(h.position);
    			scores[c.position-1].add(-1.0 * Math.abs(c.position - h.position));
    		}
    	}

		int[][] heads2 = new int[N][];
		double[][] scores2 = new double[N][];
		for (int i = 0; i < N; ++i) {
			heads2[i] = CollectionUtils.toIntArray(heads[i]);
			scores2[i] = CollectionUtils.toDoubleArray(scores[i]);
		}
		
		
		// Asks for the single best assignment; its right part is read below as the chosen head
		// position for each dependent, indexed by position-1.
		List<Pair<Double, int[]>> max = ChuLiuEdmonds.findNMaxSums(scores2, heads2, 1);
		
		int[] bestHeads = max.get(0).right;
		
		ListMap<EPEDepNode, Pair<EPEDepNode, String>> out = new ListMap<EPEDepNode, Pair<EPEDepNode, String>>();
		
		for (EPEDepNode c : edges.keySet()) {
			int selectedHead = bestHeads[c.position-1];
    		for (Pair<EPEDepNode, String> e : edges.get(c)) {
    			if (e.left.position != selectedHead) continue;
    			out.put(c, e);
    			break;
    		}
		}
		
		return out;
	}

	/**
	 * Merges entries that share an "id": the edges of each later duplicate are appended to the
	 * first entry, and the duplicates are left out of the result, which keeps the original order.
	 * Example: ids [1, 2, 1] give two entries, and the first carries the edges of both id-1
	 * entries.
	 */
	private static JSONArray fixStanfordTokens(JSONArray arr) {
    	ArrayList<Integer> toRemove = new ArrayList<Integer>();

    	for (int i=0; i < arr.size(); ++i) {
    		if (toRemove.contains(i)) continue;
    		
    		JSONObject t = arr.getJSONObject(i);
    		int id1 = t.getInt("id");
    		
    		for (int j=i+1; j < arr.size(); ++j) {
    			JSONObject t2 = arr.getJSONObject(j);
    			int id2 = t2.getInt("id");

    			if (id1 == id2) {
    				mergeJSON(t, t2);
    				toRemove.add(j);
    			}
    		}
    	}
    	
    	JSONArray out = new JSONArray();
    	for (int i=0; i < arr.size(); ++i) {
    		if (toRemove.contains(i)) continue;
    		out.add(arr.get(i));
    	}
    	
    	return out;
	}

	/**
	 * Mutates t1 in place by appending t2's edges array to t1's; nothing happens when t2 has no
	 * edges.
	 */
	private static void mergeJSON(JSONObject t1, JSONObject t2) {
		if (!t2.has("edges")) return;
		JSONArray e1 = t1.getJSONArray("edges");
		JSONArray e2 = t2.getJSONArray("edges");
		e1.addAll(e2);
	}

	/**
	 * Fixed seed 0, so any draws from it repeat identically across runs.
	 */
	private static Random rand = new Random(0);

    /**
     * The edges listed on a node point to its dependents through "target". Each one is therefore
     * stored under the target, with this node as head. A node flagged "top" also gets an edge from
     * the synthetic root.
     */
    private static void link(JSONObject json, EPEDepNode root, 
    		HashMap<Object, EPEDepNode> m,
    		ListMap<EPEDepNode, Pair<EPEDepNode, String>> edges) {
    	
        Object id = json.get("id");

        EPEDepNode n = m.get(id);
        // Nodes that makeDepNode rejected are not in m, so their outgoing edges are ignored here.
        if (n == null) return; // non-simple EPE node

        if (json.has("top")) {
            // top node: attach to root
        	edges.put(n, new Pair<EPEDepNode, String>(root, "ROOT"));
        }
        
        if (json.has("edges")) {
        	JSONArray edgeArr = json.getJSONArray("edges");

        	for (int i=0; i < edgeArr.size(); ++i) {
        		JSONObject e = edgeArr.getJSONObject(i);
        		
        		String label = e.getString("label");
        		// Edges labelled edge_list_sum never become dependencies.
        		if (label.equals("edge_list_sum")) continue;
        		
        		EPEDepNode t = m.get(e.get("target"));
        		// Self-loops are dropped, so no node ends up listing itself as a parent.
        		if (t == n) continue;
        		if (t == null) continue; // non-simple EPE node
        		
        		edges.put(t, new Pair<EPEDepNode, String>(n, label));
        	}
        }
    }

    /**
     * Returns null for entries without "properties"; readDepGraph drops those, and since they
     * never enter m, link ignores them too. A missing "start" gives offsets 0/0, and a missing
     * "form" gives NOT_FOUND.
     */
    private static EPEDepNode makeDepNode(JSONObject json, HashMap<Object, EPEDepNode> m, EPEFeatureSpec featureSpec) {
        if (!json.has("properties")) return null; // non-simple EPE node

        EPEDepNode n = new EPEDepNode();
        if (!json.has("start")) {
            n.start = 0;
            n.end = 0;
        } else {
            n.start = json.getInt("start");
            n.end = json.getInt("end");
        }
        if (json.has("form")) {
            n.word = json.getString("form");
        } else {
            n.word = NOT_FOUND;
        }
        
        Object id = json.get("id");
        m.put(id, n);

        JSONObject props = json.getJSONObject("properties");

        // pos is assigned only when a coarse label is configured; otherwise the node keeps its
        // constructed value. A configured but missing label prints a warning and stores NOT_FOUND.
        if (featureSpec.cposLabel != null) {
        	if (!props.has(featureSpec.cposLabel)) {
        		System.err.println("coarse pos id not found: [" + featureSpec.cposLabel + "] : " + props);
        		n.pos = NOT_FOUND;
        	} else {
                n.pos = props.getString(featureSpec.cposLabel);
        	}
        }
        if (featureSpec.fposLabel != null && props.has(featureSpec.fposLabel)) {
            n.posFine = props.getString(featureSpec.fposLabel);
        } else {
            n.posFine = NOT_FOUND;
        }

        // The special name "form" derives the lemma from the word, e.g. "Dogs" becomes "dogs"; a
        // missing form yields the lowercased placeholder "<not_found>".
        if ("form".equals(featureSpec.lemmaLabel)) {
        	n.lemma = n.word.toLowerCase();
        } else if (featureSpec.lemmaLabel != null && props.has(featureSpec.lemmaLabel)) {
            n.lemma = props.getString(featureSpec.lemmaLabel);
        } else {
            n.lemma = NOT_FOUND;
        }
        n.features = makeFeatureString(props, featureSpec);
        
        return n;
    }
    
    /**
     * Gathers every property except those used for coarse pos, fine pos and lemma as key=value,
     * sorts them and joins them with "|". Example: {upos: NOUN, Number: Plur, Case: Nom} with
     * cposLabel "upos" yields "Case=Nom|Number=Plur". Returns null when nothing remains, and a
     * null label excludes no key.
     */
    private static String makeFeatureString(JSONObject props, EPEFeatureSpec s) {
    	ArrayList<String> fs = new ArrayList<String>();
    	for (Object e : props.entrySet()) {
			Map.Entry<String, String> ee = (Map.Entry<String, String>)e;
			
			String k = ee.getKey();
			
			if (k.equals(s.cposLabel) || k.equals(s.fposLabel) || k.equals(s.lemmaLabel)) continue;
			fs.add(ee.getKey() + "=" + ee.getValue());
		}
    	if (fs.isEmpty()) return null;
    	Collections.sort(fs);
    	return Strings.join(fs, "|");
	}

    // reads lines until the braces of one JSON object are balanced
    private static JSONObject readNextJSON(BufferedReader br) throws IOException {
            // Null here means the reader had no line left at all.
            String l = br.readLine();
            if (l == null) return null;

            StringBuilder sb = new StringBuilder(l);
            sb.append('\n');
            
            // Braces are counted as plain characters on each line, including any inside string
            // values.
            int opened = Strings.count(l, '{');
            int closed = Strings.count(l, '}');

            // Keeps reading while no brace has been seen yet, so leading brace-free lines are
            // gathered too, or while opens outnumber closes. A line "{\"id\": 1," sets 1 open and
            // 0 closed, so reading continues until a later line brings closed to 1; a one-line
            // "{...}" stops at once.
            while (opened == 0 || opened > closed) {
                l = br.readLine();
                if (l == null) break;
                
                sb.append(l);
                sb.append('\n');
                
                opened += Strings.count(l, '{');
                closed += Strings.count(l, '}');
            }

            // Only brace-free text before end of input counts as EOF; an object cut short with
            // more opens than closes still goes to the parser.
            if (opened == 0) return null; // EOF

            try {
                return JSONObject.fromObject(sb.toString());
            } catch (Exception e) {
                System.err.println(sb);
                throw new RuntimeException(e);
            }
    }

    // combines token offsets with a CoNLL-2008 graph
    public static DepGraph read2008(BufferedReader brEPE, BufferedReader brCoNLL) throws IOException {
            // g.first is the syntactic tree, and g.third holds the predicate-argument structures.
            // The offsets reader must supply one line per token, in the form start TAB end TAB
            // form, followed by an empty line.
            Triple<DepGraph, DepGraph, List<PAStructure>> g = CoNLL2008Format.readNextGraph(brCoNLL);
            if (g == null) return null;

            // first: read nodes
            DepGraph dg = g.first;
            // Sized by token count, so out.nodes has the same length as dg.nodes and output slot i
            // mirrors CoNLL slot i.
            DepGraph out = new DepGraph(dg.nodes.length-1);
            out.nodes[0] = new EPEDepNode();
            
            for (int i=1; i<dg.nodes.length; ++i) {
                    String l = brEPE.readLine();
                    String[] ss = l.split("\t");               

                    EPEDepNode n = new EPEDepNode();
                    n.start = Integer.parseInt(ss[0]);
                    n.end = Integer.parseInt(ss[1]);
                    // Aborts when the offsets file and the CoNLL sentence disagree on a token's
                    // form.
                    if (!dg.nodes[i].word.equals(ss[2])) throw new RuntimeException("!!");
                    n.word = dg.nodes[i].word;
                    n.pos = dg.nodes[i].pos;
                    // The coarse tag is the first two characters of the CoNLL tag, e.g. "NNS"
                    // becomes "NN"; posFine keeps the full tag.
                    if (n.pos.length() > 2) n.pos = n.pos.substring(0,2);
                    n.posFine = dg.nodes[i].pos;
                    n.lemma = dg.nodes[i].lemma;
                    n.position = i;
                    
                    out.nodes[i]  = n;
            }
            
            // Consumes the blank line that ends each sentence's offsets block, keeping both
            // readers in step.
            if (!brEPE.readLine().isEmpty()) throw new RuntimeException("!");

            ListMap<EPEDepNode, Pair<EPEDepNode, String>> edges = new ListMap<EPEDepNode, Pair<EPEDepNode, String>>();
            for (int i=1; i<dg.nodes.length; ++i) {
                    DepNode n = dg.nodes[i];
                    // The syntactic head goes in first, so it stays at parents[0]; a head at
                    // position 0 maps to the new root in out.nodes[0].
                    edges.put((EPEDepNode)out.nodes[i], 
                    		new Pair<EPEDepNode, String>((EPEDepNode)out.nodes[n.parents[0].position], n.relations[0]));
            }

            for (PAStructure pa : g.third) {
                    for (int i=0; i<pa.args.size(); ++i) {
                            DepNode a = pa.args.get(i);
                            String l = pa.argLabels.get(i);
                            if (a==pa.pred) continue;
                            
                            // Argument edges are appended after the syntactic head. No duplicate
                            // removal or root attachment is done here, unlike in readDepGraph.
                            edges.put((EPEDepNode)out.nodes[a.position],
                    				new Pair<EPEDepNode, String>(
                    						(EPEDepNode)out.nodes[pa.pred.position], 
                    						pa.argLabels.get(i)));
                    }
            }
            
            for (int i=0; i < out.nodes.length; ++i) {
                EPEDepNode n = (EPEDepNode)out.nodes[i];
                List<Pair<EPEDepNode, String>> es_n = edges.get(n);
                if (es_n != null) {
                    n.parents = new DepNode[es_n.size()];
                    n.relations = new String[es_n.size()];
                    for (int j = 0; j < es_n.size(); ++j) {
                        Pair<EPEDepNode, String> p = es_n.get(j);
                        n.parents[j] = p.left;
                        n.relations[j] = p.right;
                    }
                }
            }
            
            out.collectChildren();
            
            return out;
    }

    /**
     * Inverse of link: each edge is stored on its head's entry, with the dependent's position as
     * target. List index i-1 holds node i. Edges from the root are skipped and appear only as the
     * "top" flag. An "edges" list exists only for nodes with children, which collectChildren must
     * have filled.
     */
    public static String toJSON(DepGraph dg) {
        ArrayList nodes = new ArrayList();

        for (int i=1; i<dg.nodes.length; ++i) {
            EPEDepNode n = (EPEDepNode)dg.nodes[i];
            nodes.add(makeNodeJSON(n));
        }

        for (int i=1; i<dg.nodes.length; ++i) {
            EPEDepNode d = (EPEDepNode)dg.nodes[i];
            for (int j=0; j<d.parents.length; ++j) {
                EPEDepNode h = (EPEDepNode)d.parents[j];
                if (h.position == 0) continue;
                HashMap d_h = (HashMap)nodes.get(h.position-1);
                ArrayList edges = (ArrayList)d_h.get("edges");
                HashMap edge = new HashMap();
                edge.put("label", d.relations[j]);
                edge.put("target", d.position);
                edges.add(edge);
            }
        }

        // The outer object always carries id 0, whatever sentence it holds.
        HashMap top = new HashMap();
        top.put("id", 0);
        top.put("nodes", nodes);
        JSONObject json = JSONObject.fromObject(top);
        return json.toString();
    }

    /**
     * Writes the position as id, sets "top" when any parent sits at position 0, and stores the
     * tags under the fixed keys upos, xpos and lemma, whatever spec the graph was read with. The
     * features string is not written.
     */
    public static HashMap makeNodeJSON(EPEDepNode n) {
        HashMap out = new HashMap();
        HashMap props = new HashMap();

        out.put("id", n.position);

        out.put("start", n.start);
        out.put("end", n.end);
        out.put("form", n.word);

        for (DepNode p : n.parents) {
            if (p.position == 0) out.put("top", true);
        }

        out.put("properties", props);
        props.put("upos", n.pos);
        props.put("xpos", n.posFine);
        props.put("lemma", n.lemma);

        if (n.children.length > 0) {
                ArrayList edges = new ArrayList();
                out.put("edges", edges);
        }

        return out;
    }
    
    // test
    public static void main0(String[] argv) {        
        try {
            BufferedReader br = Ax.openFileReader(argv[1], "UTF-8");
            EPEFeatureSpec fs = new EPEFeatureSpec("TODO");

            DepGraph dg = readDepGraph(br, fs);
            while (dg != null) {
                System.out.println(dg);
                dg = readDepGraph(br, fs);
                
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    // merge raw text and gold into EPE format
    public static void main1(String[] argv) {
            // argv[1] is the offsets file and argv[2] the CoNLL-2008 file; each merged sentence
            // becomes one JSON line on stdout.
            try {
                    BufferedReader brEPE = Ax.openFileReader(argv[1], "UTF-8");
                    BufferedReader brCoNLL = Ax.openFileReader(argv[2], "UTF-8");
                    DepGraph dg = read2008(brEPE, brCoNLL);
                    while (dg != null) {
                            System.out.println(EPEReader.toJSON(dg));
                            dg = read2008(brEPE, brCoNLL);
                    }
            } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(1);
        }
    }
    
    // prints each character of a file with its offset
    public static void dump(String[] argv) {
        try {
            String txt = Ax.readFile(argv[1]);

            int len = txt.length();
            for (int i=0; i < len; ++i) {
                char c = txt.charAt(i);
                // Whitespace is printed as its numeric code, e.g. a newline at offset 7 prints "7:
                // [10]", so offsets can be checked against the start/end fields.
                if (Character.isWhitespace(c)) {
                    System.out.println(i + ": " + "[" + ((int)c) + "]");
                } else {
                    System.out.println(i + ": " + c);
                }
            }
                    
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    // experiments with paths
    public static void testPath(String[] argv) {
            // Builds a bidirectional graph per sentence and asks findPaths for up to K paths
            // between nodes[50] and itself, then prints a treePath result for the same pair.
            // Sentences need at least 51 nodes.
            try {
                    BufferedReader br = Ax.openFileReader(argv[1], "UTF-8");
                    EPEFeatureSpec fs = new EPEFeatureSpec("TODO");


                    int N = 50;
                    int K = 8;

                    DepGraph dg = readDepGraph(br, fs);
                    int ntotal = 0;
                    long ttotal = 0;
                    int n = 0;
                    
                    Random r = new Random(0);
                    
                    double totalCost = 0;

                    while (dg != null) {
                        ++n;
                        long l0 = System.currentTimeMillis();
                            ListMap<DepNode, EPEPaths.Edge> graph = EPEPaths.makeBidirGraph(dg);
                            for (int i=0; i<N; ++i) {
                                    DepNode n1 = dg.nodes[50];
                                    DepNode n2 = dg.nodes[50];

                                    DepPath[] p = EPEPaths.findPaths(graph, n1, n2, K, Double.POSITIVE_INFINITY);
                                    if (p[0] == null) throw new RuntimeException();
                                    
                                    totalCost += p[0].cost;
                                    System.out.println(dg);
                                    System.out.println(n1);
                                    System.out.println(n2);
                                    for (DepPath pp : p) {
                                            // A null entry marks the end of the paths found.
                                            if (pp == null) break;
                                            System.out.println(pp + " / " + pp.cost + " / " + pp.n);
                                    }
                                    DepPath[] p2 = EPEPaths.treePath(n1, n2, 256);
                                    System.out.println(p2[0] + " / " + p2[0].cost + " / " + p2[0].n);
                                    
                                    System.exit(0);
                            }

                        ttotal += (System.currentTimeMillis() - l0);
                        
                        ntotal += N;
                            
                            dg = readDepGraph(br, fs);
                    }

                    System.out.println(ntotal);
                    // ttotal is in milliseconds, so this prints microseconds per query: 200 ms
                    // over 100 queries gives 2000.0.
                    System.out.println(1000.0 * ((double)ttotal) / ((double)ntotal));
                    System.out.println(totalCost);
            } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(1);
        }
    }
    
    // test
    public static void printJSON(String[] argv) {        
        // Pretty-prints each object read from argv[1] with an indent of 4.
        try {
            BufferedReader br = Ax.openFileReader(argv[1], "UTF-8");

            JSONObject json = readNextJSON(br);
            while (json != null) {
            	System.out.println(json.toString(4));
            	json = readNextJSON(br);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * argv[0] selects the mode, and an unknown flag throws; every mode reads its input from
     * argv[1].
     */
    public static void main(String[] argv) {
            if (argv[0].equals("-merge")) {
                    main1(argv);
            } else if (argv[0].equals("-test")) {
                    main0(argv);
            } else if (argv[0].equals("-dump")) {
                    dump(argv);
            } else if (argv[0].equals("-printJSON")) {
                    printJSON(argv);
            } else if (argv[0].equals("-testPath")) {
                    testPath(argv);
            } else {
                    throw new RuntimeException("?");
            }
    }

}
