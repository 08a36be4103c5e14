package se.evsavia.cs.nlp.nlputils.annotations;

import gnu.trove.TObjectIntHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import se.evsavia.cs.nlp.nlputils.core.CollectionUtils;

public class FrameNetAnnotationLayers {

	//
	// The order of the layers within one target's group.
	//
	protected static final String[] ORDER = {
		"Target", "FE", "GF", "PT", "Other", "Sent",
		"Adj", "Adv", "Noun", "Prep", "Verb",
	};

	//
	// Mapping of layer types to their order
	//
	protected static final TObjectIntHashMap<String> ORDER_MAP = CollectionUtils.toOrderMap(ORDER);

	//
	// Comparator ordering the layers as above
	//
	protected static final Comparator<AnnotationLayer> LAYER_ORDER = new Comparator<AnnotationLayer>() {
		public int compare(AnnotationLayer u1, AnnotationLayer u2) {
			int id1 = ORDER_MAP.get(u1.label);
			if(id1 == 0) {
				throw new RuntimeException("Layer type "+u1.label+" unknown");
			}
			int id2 = ORDER_MAP.get(u2.label);
			if(id2 == 0) {
				throw new RuntimeException("Layer type "+u2.label+" unknown");
			}
			return Double.compare(id1, id2);
		}
	};

	public static String posLayerName(String p) {

		if(p == null) { return null; }
		if(p.endsWith(".n")) { return "Noun"; }
		if(p.endsWith(".v")) { return "Verb"; }
		if(p.endsWith(".a")) { return "Adj"; }
		if(p.endsWith(".prep")) { return "Prep"; }
		if(p.endsWith(".adv")) { return "Adv"; }
		if(p.endsWith(".num")) { return null; }
		if(p.endsWith(".c")) { return null; }
		if(p.endsWith(".art")) { return null; }

		throw new RuntimeException("Unknown pos: "+p);
	}

	public static boolean isPosLayerLabel(String l) {
		return l.matches("Noun|Verb|Adj|Prep|Adv");
	}

	/**
	 * Puts the NER layer first and arranges the remaining layers into groups of seven,
	 * one group per target, adding empty layers where needed.
	 */
	public static void checkLayers(AnnotatedText t) {
		if(t.layers.size() == 0) {
			AnnotationLayer u = new AnnotationLayer();
			u.label = "NER";
			t.layers.add(u);
		} else {
			for(int i = 1; i < t.layers.size(); i++) {
				AnnotationLayer u = t.layers.get(i);
				if(u.label.equals("NER")) {
					System.err.println("Warning: moved NER layer to position 0");
					t.layers.remove(i);
					t.layers.add(0, u);
					i--;
				}
			}
			if(!t.layers.get(0).label.equals("NER")) {
				AnnotationLayer u = new AnnotationLayer();
				u.label = "NER";
				t.layers.add(0, u);
			}
		}
		if(t.layers.size() > 1) {
			AnnotationLayer[] u = t.layers.toArray(new AnnotationLayer[0]);
			{
				int start = 1; // Skip NER layer

				for(int i = 2; i <= u.length; i++) {
					if(i == u.length || u[i].label.equals("Target")) {
						Arrays.sort(u, start, i, LAYER_ORDER);
						start = i;
					}
				}
			}
			ArrayList<AnnotationLayer> v = new ArrayList<AnnotationLayer>();

			// Add NER layer
			v.add(u[0]);
			int i = 1;
			while(i < u.length) {
				AnnotationLayer a = u[i++];
				if(!a.label.equals("Target")) {
					printLayers(u, a);
					throw new RuntimeException("First layer must be Target. text = "+t);
				}
				String lu = (String)a.getProperty("lu");
				String p = posLayerName(lu);

				v.add(a);
				if(i < u.length && u[i].label.equals("FE")) {
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer("FE"));
				}

				if(i < u.length && u[i].label.equals("GF")) {
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer("GF"));
				}

				if(i < u.length && u[i].label.equals("PT")) {
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer("PT"));
				}

				if(i < u.length && u[i].label.equals("Other")) {
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer("Other"));
				}

				if(i < u.length && u[i].label.equals("Sent")) {
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer("Sent"));
				}

				if(i < u.length && lu == null && u[i].label.matches("Adj|Adv|Noun|Prep|Verb")) {
					throw new RuntimeException("Unspecified LU, but POS-specific layer exists.");
				}
				if(i < u.length && u[i].label.matches("Adj|Adv|Noun|Prep|Verb")) {
					if(!u[i].label.equals(p)) {
						System.err.println("Warning: lu = "+lu+", pos layer label = "+u[i].label);
					}
					v.add(u[i++]);
				} else {
					v.add(new AnnotationLayer(p));
				}
			}
			t.layers = v;

			// Check layer consistency
			if(t.layers.size() % 7 != 1) {
				printLayers(t.layers.toArray(new AnnotationLayer[0]), null);
				throw new RuntimeException("Bug: number of layers should be 1 % 7, was "+t.layers.size());
			}
			for(i = 1; i < t.layers.size(); i += 7) {
				if(!t.layers.get(i).label.equals("Target")) {
					printLayers(t.layers.toArray(new AnnotationLayer[0]), null);
					throw new RuntimeException("Bug: layer at position "+i+" should be Target");
				}
			}
		}
	}

	protected static void printLayers(AnnotationLayer[] u, AnnotationLayer a) {
		int i = 0;
		for(AnnotationLayer j : u) {
			System.out.print(i++ +". "+j.label);
			if(j.label.equals("Target")) { System.out.print(" ("+j.getProperty("lu")+")"); }
			if(j == a) {
				System.out.println(" <--");
			} else {
				System.out.println();
			}
		}
	}

}
