/*
 * Paints colored highlights onto a JTextArea to show annotations held in an AuxiliaryData.
 * colorize picks a per-mode method from the mode name. That method collects the relevant groups:
 * tagged groups filtered by creator, clause segments, or references. asTokensWithGroups merges
 * those groups into the token stream so each group replaces the tokens it spans. abstractColorize
 * then walks the text area's content and maps each token or group to character offsets. It hands
 * those offsets to a HighlightCallback, which chooses the painter from the item's label, depth or
 * referent.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import se.evsavia.cs.carsimcore.auxiliary.AuxiliaryData;
import se.evsavia.cs.carsimcore.auxiliary.ClauseSegment;
import se.evsavia.cs.carsimcore.auxiliary.Group;
import se.evsavia.cs.carsimcore.auxiliary.Reference;
import se.evsavia.cs.carsimcore.auxiliary.TaggedGroup;
import se.evsavia.cs.carsimcore.auxiliary.Token;

public class Colorizer {
	private Colorizer() {}
	
	/**
	 * Orders groups by the integer formed from the start token id after its first five characters,
	 * so an id ending in 12 sorts before one ending in 105. A non-numeric suffix is rethrown as a
	 * RuntimeException, which aborts the Collections.sort in asTokensWithGroups.
	 */
	private static Comparator groupOrder = new Comparator() {
		public int compare(Object o1, Object o2) {
			Group g1 = (Group)o1;
			Group g2 = (Group)o2;
			String id1 = g1.getStart().getId().substring(5);
			String id2 = g2.getStart().getId().substring(5);
			try {
				int i1 = Integer.parseInt(id1);
				int i2 = Integer.parseInt(id2);
				if (i1 < i2) return -1;
				else if (i1 > i2) return 1;
				else return 0;
			}
			catch (NumberFormatException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
	};
	
	/**
	 * Returns the mode names as one string separated by '|' characters.
	 */
	public static String colorizationModes() {
		String s = "none";
		s += "|Part of Speech";
		s += "|Noun Groups";
		s += "|Named Entities";
		s += "|Time Expressions";
		s += "|Clause Segments";
		s += "|Coreference";
		s += "|Environments";
		s += "|Road Conditions / Weather";
		return s;
	}
	
	/** Update text area colors. Handled modes are:
	  * <ul>
	  * <li>None
	  * <li>Noun Groups
	  * <li>Named Entities
	  * <li>Time Expressions
	  * <li>Clause Segments
	  * <li>Coreference
	  * <li>New Coreference
	  * <li>Environments
	  * <li>Road Conditions / Weather
	  * </ul>
	  * Any other mode is reported as unknown.
	  */
	public static void colorize(JTextArea text, Object corsData, String mode) {
		
		Highlighter hh = text.getHighlighter();
		
		Highlighter.HighlightPainter highlightTest1 = new MyHighlightPainter(Color.red);
		Highlighter.HighlightPainter highlightTest2 = new MyHighlightPainter(Color.blue);
		Highlighter.HighlightPainter highlightTest3 = new MyHighlightPainter(Color.green);
		Highlighter.HighlightPainter highlightTest4 = new MyHighlightPainter(Color.yellow);
		
		// Mode names other than None must match exactly, case included. Every branch only adds
		// highlights; none are removed here.
		if (mode.equalsIgnoreCase("None")) return;
		// When corsData is non-null it must be an AuxiliaryData, or the cast throws
		// ClassCastException. A null corsData prints a notice for the first three modes and is
		// silently ignored by the rest.
		if (mode.equals("Noun Groups")) {
			if (corsData != null)
				colorizeNounGroups(text, (AuxiliaryData)corsData);
			else System.out.println("Auxiliary data not up to date (run XML-generation)");
		}
		else if (mode.equals("Named Entities")) {
			if (corsData != null)
				colorizeNamedEntities(text, (AuxiliaryData)corsData);
			else System.out.println("Auxiliary data not up to date (run XML-generation)");
		}
		else if (mode.equals("Time Expressions")) {
			if (corsData != null)
				colorizeTimeExpressions(text, (AuxiliaryData)corsData);
			else System.out.println("Auxiliary data not up to date (run XML-generation)");
		}
		else if (mode.equals("Clause Segments")) {
			if (corsData != null) 
				colorizeClauseSegments(text, (AuxiliaryData)corsData);
		}
		else if (mode.equals("Coreference")) {
			if (corsData != null)
				colorizeCoreference(text, (AuxiliaryData)corsData);
		}
		else if (mode.equals("New Coreference")) {
			if (corsData != null) {
				newColorizeCoreference(text, (AuxiliaryData)corsData);
			}
		}
		else if (mode.equals("Environments")) {
			if (corsData != null) {
				colorizeEnvironments(text, (AuxiliaryData)corsData);
			}
		}
		else if (mode.equals("Road Conditions / Weather")) {
			if (corsData != null) {
				colorizeRoadCondWeather(text, (AuxiliaryData)corsData);
			}
		}
		else try {
			// The exception is caught right away, so an unknown mode only prints a stack trace and
			// the caller carries on.
			throw new Exception("Unknown colorization mode \"" + mode + "\"");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The float constructor takes red, green and blue components in the range 0 to 1, as
	 * java.awt.Color requires.
	 */
	private static class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
		public MyHighlightPainter(Color c) {
			super(c);
		}
		
		public MyHighlightPainter(float r, float g, float b) {
			super(new Color(r,g,b));
		}
	}
	
	/**
	 * values holds the per-mode state for one colorize pass, such as painters, and for coreference
	 * also a lookup table and a counter. apply may change it between calls, so a later call sees
	 * what earlier calls stored.
	 */
	private static abstract class HighlightCallback {
		Object[] values;
		
		HighlightCallback(Object[] values) {
			this.values = values;
		}
		
		/** u is a <code>Token</code> or an instance of the specialized <code>Group</code> subclass */
		abstract void apply(Highlighter hh, int startPos, int endPos, Object u);
		
		/**
		 * A failure to add the highlight, such as a BadLocationException for offsets outside the
		 * document, is printed and the pass goes on with the next item.
		 */
		protected void highlight(Highlighter hh, Object hp, int startPos, int endPos) {
			Highlighter.HighlightPainter p = (Highlighter.HighlightPainter)hp;
			try {
				hh.addHighlight(startPos, endPos, p);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The items must be in text order. Each item's span is found by counting its characters with
	 * whitespace and hyphens removed, and the same characters are skipped in the content. This
	 * lets token text and displayed text differ in spacing. For content "<p>a - b c" and token
	 * "a-b", pos starts at 3 and cnt is 2. The first character leaves pos at 4. The second skips '
	 * ', '-' and ' ' to reach 'b', leaving pos at 8. The highlight covers "a - b".
	 */
	private static void abstractColorize(JTextArea text, List corsData, AuxiliaryData cd, HighlightCallback hcb) {
		Highlighter hh = text.getHighlighter();
		String content = text.getText();
		int pos = 0;
		// skip a leading markup tag, if any
		Matcher m = Pattern.compile("<(.)*?>").matcher(content);
		// lookingAt() matches only a tag at the very start of the text, and counting starts right after it.
		if (m.lookingAt()) {
			pos = m.end();
		}
		Iterator i = corsData.iterator();
		while (i.hasNext()) {
			Object u = i.next();
			if (u instanceof Token) {
				Token t = (Token)u;
				String s = t.getToken();
				s = s.replaceAll("(\\s|\\-)", "");
				int cnt = s.length();
				while (Character.isWhitespace(content.charAt(pos)) || content.charAt(pos) == '-') pos++;
				int startPos = pos;
				for (int j = 0; j < cnt; j++) {
					while (Character.isWhitespace(content.charAt(pos)) || content.charAt(pos) == '-') pos++;
					pos++;
				}
				int endPos = pos;
				hcb.apply(hh, startPos, endPos, u);
			}
			else {
				// A group's text is its tokens joined by spaces, which asString rebuilds by
				// rescanning the whole token stream for each group.
				Group grp = (Group)u;
				String s = asString(grp, cd);
				s = s.replaceAll("(\\s|\\-)", "");
				int cnt = s.length();
				while (Character.isWhitespace(content.charAt(pos)) || content.charAt(pos) == '-') pos++;
				int startPos = pos;
				for (int j = 0; j < cnt; j++)  {
					while (Character.isWhitespace(content.charAt(pos)) || content.charAt(pos) == '-') pos++;
					pos++;
				}
				int endPos = pos;
				hcb.apply(hh, startPos, endPos, u);
			}
		}
	}
	
	/**
	 * Selects only tagged groups whose creator is "Group" and whose label is "NounGroup", all
	 * painted in one pure green.
	 */
	private static void colorizeNounGroups(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator tgi = cd.getTaggedGroupIterator();
		while (tgi.hasNext()) {
			TaggedGroup tg = (TaggedGroup)tgi.next();
			if (tg.getCreator().equals("Group") && tg.getLabel().equals("NounGroup"))
				v.add(tg);
		}
		List corsData = asTokensWithGroups(v, cd);
		Object hp = new MyHighlightPainter(0,1,0);
		abstractColorize(text, corsData, cd, new HighlightCallback(new Object[] {hp}) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				// Plain tokens get no highlight, but abstractColorize has already moved past their
				// characters.
				if (!(u instanceof TaggedGroup)) return;
				highlight(hh, values[0], startPos, endPos);
			}
		});
	}
	
	/**
	 * Paints clause segments by nesting depth with eight shades. Depths 0 to 3 run from pale green
	 * to pure green: for i=0, g=0.75 gives (0.75,1,0.75), and for i=3 it gives (0,1,0). Depths 4
	 * to 7 then darken the green channel from 0.75 down to 0.
	 */
	private static void colorizeClauseSegments(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator csi = cd.getClauseSegmentIterator();
		while (csi.hasNext()) {
			v.add(csi.next());
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[8];
		int cntWhite = 4;
		for (int i = 0; i < cntWhite; i++) {
			float g = 1.f - 1f*(i+1)/cntWhite;
			values[i] = new MyHighlightPainter(g,1,g);
		}
		for (int i = 0; i < 8-cntWhite; i++) {
			values[i+cntWhite] = new MyHighlightPainter(0,1.f-1f*(i+1)/(8-cntWhite),0);
		}
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof ClauseSegment)) return;
				ClauseSegment cs = (ClauseSegment)u;
				int deg = cs.getDepth();
				// Depths of eight or more all use the darkest shade.
				if (deg >= values.length) deg = values.length-1;
				highlight(hh, values[deg], startPos, endPos);
			}
		});
	}
	
	/**
	 * values[0] maps an original group id to its painter, and values[1] is the index of the next
	 * unused painter, starting at 2. This gives every reference to the same original the same
	 * color.
	 */
	private static void colorizeCoreference(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator ri = cd.getReferenceIterator();
		while (ri.hasNext()) {
			v.add(ri.next());
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[] {
				new Hashtable(),
				new Integer(2),
				new MyHighlightPainter(0.9f, 0.9f, 1f),
				new MyHighlightPainter(1f, 1f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0.5f),
				new MyHighlightPainter(1f, 0f, 0f),
				new MyHighlightPainter(0.8f, 0.8f, 0.8f),
				new MyHighlightPainter(0f, 1f, 0f),
				new MyHighlightPainter(0.5f, 1f, 0.5f),
				new MyHighlightPainter(0.3f, 0.3f, 1f), 
				new MyHighlightPainter(1f, 0.8f, 0.8f),
				new MyHighlightPainter(1f, 0.2f, 1f),
				new MyHighlightPainter(0f, 1f, 1f),
				new MyHighlightPainter(0.7f, 0f, 0.6f),
				new MyHighlightPainter(0.7f, 0.5f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0f),
				new MyHighlightPainter(0f, 0.7f, 1f),
				new MyHighlightPainter(0.7f, 1f, 0f),
				new MyHighlightPainter(1f, 0.2f, 0.5f),
				new MyHighlightPainter(0f, 0.7f, 0f),
				new MyHighlightPainter(0.7f, 0.7f, 0f),
				new MyHighlightPainter(0.5f, 0.4f, 0.7f),
				new MyHighlightPainter(0f, 0f, 1f)
				};
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof Reference)) return;
				Reference r = (Reference)u;
				Hashtable h = (Hashtable)values[0];
				TaggedGroup org = r.getOriginal();
				Object hp = h.get(org.getId());
				if (hp == null) {
					int cnt = ((Integer)values[1]).intValue();
					// There are 21 painters at indices 2 to 22. Once 21 distinct originals have
					// claimed one, cnt equals 23, and references to any further original get no
					// highlight.
					if (cnt == values.length) return;
					hp = values[cnt];
					values[1] = new Integer(cnt+1);
					h.put(org.getId(), hp);
				}
				highlight(hh, hp, startPos, endPos);
			}
		});
	}
	
	/**
	 * Works the same way as colorizeCoreference, but reads its references from
	 * getNewReferenceIterator.
	 */
	private static void newColorizeCoreference(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator ri = cd.getNewReferenceIterator();
		while (ri.hasNext()) {
			v.add(ri.next());
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[] {
				new Hashtable(),
				new Integer(2),
				new MyHighlightPainter(0.9f, 0.9f, 1f),
				new MyHighlightPainter(1f, 1f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0.5f),
				new MyHighlightPainter(1f, 0f, 0f),
				new MyHighlightPainter(0.8f, 0.8f, 0.8f),
				new MyHighlightPainter(0f, 1f, 0f),
				new MyHighlightPainter(0.5f, 1f, 0.5f),
				new MyHighlightPainter(0.3f, 0.3f, 1f), 
				new MyHighlightPainter(1f, 0.8f, 0.8f),
				new MyHighlightPainter(1f, 0.2f, 1f),
				new MyHighlightPainter(0f, 1f, 1f),
				new MyHighlightPainter(0.7f, 0f, 0.6f),
				new MyHighlightPainter(0.7f, 0.5f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0f),
				new MyHighlightPainter(0f, 0.7f, 1f),
				new MyHighlightPainter(0.7f, 1f, 0f),
				new MyHighlightPainter(1f, 0.2f, 0.5f),
				new MyHighlightPainter(0f, 0.7f, 0f),
				new MyHighlightPainter(0.7f, 0.7f, 0f),
				new MyHighlightPainter(0.5f, 0.4f, 0.7f),
				new MyHighlightPainter(0f, 0f, 1f)
				};
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof Reference)) return;
				Reference r = (Reference)u;
				Hashtable h = (Hashtable)values[0];
				TaggedGroup org = r.getOriginal();
				Object hp = h.get(org.getId());
				if (hp == null) {
					int cnt = ((Integer)values[1]).intValue();
					if (cnt == values.length) return;
					hp = values[cnt];
					values[1] = new Integer(cnt+1);
					h.put(org.getId(), hp);
				}
				highlight(hh, hp, startPos, endPos);
			}
		});
	}
	
	/**
	 * Selects tagged groups created by "Environment" and maps the labels Mountainous, Forest and
	 * Urban/Rural to one painter each.
	 */
	private static void colorizeEnvironments(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator tgi = cd.getTaggedGroupIterator();
		while (tgi.hasNext()) {
			TaggedGroup tg = (TaggedGroup)tgi.next();
			if (tg.getCreator().equals("Environment"))
				v.add(tg);
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[] {
				new MyHighlightPainter(0f, 0.7f, 1f),
				new MyHighlightPainter(0f, 0.8f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0.5f)
			};
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof TaggedGroup)) return;
				TaggedGroup tg = (TaggedGroup)u;
				Object hp = null;
				if (tg.getLabel().equals("Mountainous"))
					hp = values[0];
				else if (tg.getLabel().equals("Forest"))
					hp = values[1];
				else if (tg.getLabel().equals("Urban/Rural"))
					hp = values[2];
				highlight(hh, hp, startPos, endPos);
			}
		});
	}
	
	/**
	 * Selects tagged groups created by "RoadCondition" and maps each of nine labels to its own
	 * painter.
	 */
	private static void colorizeRoadCondWeather(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator tgi = cd.getTaggedGroupIterator();
		while (tgi.hasNext()) {
			TaggedGroup tg = (TaggedGroup)tgi.next();
			if (tg.getCreator().equals("RoadCondition"))
				v.add(tg);
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[] {
				new MyHighlightPainter(1f, 0.5f, 0.5f),
				new MyHighlightPainter(0f, 0.7f, 1f),
				new MyHighlightPainter(0.9f, 0.9f, 1f),
				new MyHighlightPainter(0f, 0.8f, 0f),
				new MyHighlightPainter(0f, 1f, 1f),
				new MyHighlightPainter(0.7f, 0f, 0.6f),
				new MyHighlightPainter(0.7f, 0.5f, 0f),
				new MyHighlightPainter(1f, 0.5f, 0f),
				new MyHighlightPainter(0.7f, 1f, 0f)
			};
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof TaggedGroup)) return;
				TaggedGroup tg = (TaggedGroup)u;
				Object hp = null;
				if (tg.getLabel().equals("General"))
					hp = values[0];
				else if (tg.getLabel().equals("SlipperyRoad"))
					hp = values[1];
				else if (tg.getLabel().equals("IcyRoad"))
					hp = values[2];
				else if (tg.getLabel().equals("SnowyRoad"))
					hp = values[3];
				else if (tg.getLabel().equals("MuddyRoad"))
					hp = values[4];
				else if (tg.getLabel().equals("SnowyWeather"))
					hp = values[5];
				else if (tg.getLabel().equals("WetRoad"))
					hp = values[6];
				else if (tg.getLabel().equals("RainyWeather"))
					hp = values[7];
				else if (tg.getLabel().equals("FoggyWeather"))
					hp = values[8];
				highlight(hh, hp, startPos, endPos);
			}
		});
	}

	/**
	 * Selects tagged groups created by "Time", all painted in one light green.
	 */
	private static void colorizeTimeExpressions(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator tgi = cd.getTaggedGroupIterator();
		while (tgi.hasNext()) {
			TaggedGroup tg = (TaggedGroup)tgi.next();
			if (tg.getCreator().equals("Time"))
				v.add(tg);
		}
		List corsData = asTokensWithGroups(v, cd);
		Object hp = new MyHighlightPainter(0.5f,1,0.5f);
		abstractColorize(text, corsData, cd, new HighlightCallback(new Object[] {hp}) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof TaggedGroup)) return;
				highlight(hh, values[0], startPos, endPos);
			}
		});
	}
	
	/**
	 * Selects tagged groups created by "Name" and maps each of nine entity labels to its own
	 * painter.
	 */
	private static void colorizeNamedEntities(JTextArea text, AuxiliaryData cd) {
		Vector v = new Vector();
		Iterator tgi = cd.getTaggedGroupIterator();
		while (tgi.hasNext()) {
			TaggedGroup tg = (TaggedGroup)tgi.next();
			if (tg.getCreator().equals("Name"))
				v.add(tg);
		}
		List corsData = asTokensWithGroups(v, cd);
		Object[] values = new Object[] {
				new MyHighlightPainter(1f,0.5f,1f),
				new MyHighlightPainter(0.5f,0.5f,1f),
				new MyHighlightPainter(1f,1f,0f),
				new MyHighlightPainter(1f,0.5f,0.5f),
				new MyHighlightPainter(1f,0f,0f),
				new MyHighlightPainter(0.5f,1f,0.5f),
				new MyHighlightPainter(0f,1f,1f),
				new MyHighlightPainter(0.5f,0.5f,0.5f),
				new MyHighlightPainter(0.7f,0.5f,0f)
			};
		abstractColorize(text, corsData, cd, new HighlightCallback(values) {
			void apply(Highlighter hh, int startPos, int endPos, Object u) {
				if (!(u instanceof TaggedGroup)) return;
				TaggedGroup tg = (TaggedGroup)u;
				Object hp = null;
				if (tg.getLabel().equals("CITY"))
					hp = values[0];
				else if (tg.getLabel().equals("STREET"))
					hp = values[1];
				else if (tg.getLabel().equals("SQUARE"))
					hp = values[2];
				else if (tg.getLabel().equals("ROAD"))
					hp = values[3];
				else if (tg.getLabel().equals("HIGHWAY"))
					hp = values[4];
				else if (tg.getLabel().equals("LOCATION"))
					hp = values[5];
				else if (tg.getLabel().equals("NAME"))
					hp = values[6];
				else if (tg.getLabel().equals("AREA"))
					hp = values[7];
				else if (tg.getLabel().equals("BRAND"))
					hp = values[8];
				highlight(hh, hp, startPos, endPos);
			}
		});
	}
 	
	/**
	 * Sorts the given list in place, then copies the token stream, replacing the tokens from a
	 * group's start through its end with the group itself. A group whose end token is never
	 * reached makes ti.next() throw NoSuchElementException.
	 */
	private static List asTokensWithGroups(List groups, AuxiliaryData cd) {
		Collections.sort(groups, groupOrder);
		ArrayList taggedTokens = new ArrayList();
		Iterator gi = groups.iterator();
		Group g = gi.hasNext() ? (Group)gi.next() : null;
		HashSet idSet = new HashSet(); // tokens already covered by an emitted group
		Iterator ti = cd.getTokenIterator();
		while (ti.hasNext()) {
			Token t = (Token)ti.next();
			// Token equality decides where a group begins, so the group's start must be one of the
			// tokens this iterator yields.
			if (g != null && t.equals(g.getStart())) { // expand group
				idSet.add(t);
				while (!t.equals(g.getEnd())) {
					t = (Token)ti.next();
					idSet.add(t);
				}
				taggedTokens.add(g);
				// Skips groups whose end token lies inside the group just emitted. For example,
				// with group A on tokens 3 to 6 and group B on 4 to 5, A is emitted and B is
				// dropped because token 5 is in idSet.
				do g = gi.hasNext() ? (Group)gi.next() : null;
				while (g != null && idSet.contains(g.getEnd())); // fast forward past all groups that have been included by earlier groups
			}
			else taggedTokens.add(t);
		}
		return taggedTokens;
	}
	
	/**
	 * Returns the tokens from g's start through g's end in stream order. The result is null if the
	 * start token is not found. If the end is never seen, the list stops at the last token.
	 */
	private static List asTokens(Group g, AuxiliaryData cd) {
		Token startToken = g.getStart();
		Token endToken = g.getEnd();
		Vector tokens = new Vector();
		Iterator ti = cd.getTokenIterator();
		Token t;
		do t = (Token)ti.next(); while (ti.hasNext() && !t.equals(startToken));
		// The do-while leaves t at the last token when the start is missing, so this check
		// separates "found at the end" from "not found".
		if (!t.equals(startToken)) return null;
		tokens.add(t);
		while (ti.hasNext() && !t.equals(endToken)) {
			t = (Token)ti.next();
			tokens.add(t);
		}
		return tokens;
	}
	
	/**
	 * Joins the token texts with single spaces, and setLength drops the trailing space after the
	 * last token.
	 */
	private static String asString(Group g, AuxiliaryData cd) {
		List l = asTokens(g, cd);
		StringBuffer s = new StringBuffer();
		Iterator i = l.iterator();
		while (i.hasNext()) {
			Token t = (Token)i.next();
			s.append(t.getToken() + " ");
		}
		if (s.length() > 0) s.setLength(s.length() - 1);
		return s.toString();
	}
	
}
