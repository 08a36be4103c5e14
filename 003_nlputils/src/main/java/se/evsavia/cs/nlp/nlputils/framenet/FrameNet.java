package se.evsavia.cs.nlp.nlputils.framenet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import se.evsavia.cs.nlp.nlputils.core.Pair;

/**
 * The frames of FrameNet, read from its frames.xml and frRelation.xml. Unknown elements and
 * attributes are ignored. From frames.xml it reads, inside each <code>frame name="..."</code>:
 * <ul>
 * <li><code>fes/fe name="..." coreType="Core"</code>, each optionally holding
 * <code>requiresFE name="..."</code> and <code>excludesFE name="..."</code>;</li>
 * <li><code>coreSet</code> elements holding <code>memberFE name="..."</code>;</li>
 * <li><code>lexunits/lexunit name="lemma.pos" pos="V"</code> with
 * <code>lexemes/lexeme headword="true|false" breakBefore="true|false"</code>, whose text is the
 * word.</li>
 * </ul>
 * frRelation.xml is only parsed: nothing asks for the frame relations it holds.
 */
public class FrameNet {

	private static class Frame {
		LinkedHashSet<String> coreFEs = new LinkedHashSet<String>();
		Set<Set<String>> coreSets = new HashSet<Set<String>>();
		Set<Pair<String, String>> excludes = new HashSet<Pair<String, String>>();
		Set<Pair<String, String>> requires = new HashSet<Pair<String, String>>();
	}

	private static final Frame NO_FRAME = new Frame();

	private LinkedHashMap<String, Frame> frames = new LinkedHashMap<String, Frame>();

	/** Head lemma + tab + FrameNet POS -> lexical units. */
	private HashMap<String, ArrayList<LexUnit>> lusByHeadPos = new HashMap<String, ArrayList<LexUnit>>();

	/**
	 * Reads the frames, without the lexical units.
	 */
	public FrameNet(String framesFile, String relationsFile) throws IOException {
		this(framesFile, relationsFile, false);
	}

	/**
	 * Reads the frames; the lexical units too if readLUs is true.
	 */
	public FrameNet(String framesFile, String relationsFile, boolean readLUs) throws IOException {
		parse(framesFile, new FramesHandler(readLUs));
		parse(relationsFile, new DefaultHandler());
	}

	private static void parse(String file, DefaultHandler handler) throws IOException {
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// The files name a DTD that need not be present.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new File(file).toURI().toString()));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Couldn't read " + file + ": " + e.getMessage(), e);
		}
	}

	private Frame frame(String name) {
		Frame f = frames.get(name);
		return f == null ? NO_FRAME : f;
	}

	/**
	 * Returns the names of all frames in file order.
	 */
	public Iterable<String> getAllFrames() {
		return frames.keySet();
	}

	/**
	 * Returns the core sets of a frame: each coreSet element, and each core FE outside all of them
	 * as a set of its own. One FE of each set is expected in an annotation.
	 */
	public Set<Set<String>> getCoreSets(String frameName) {
		Frame f = frame(frameName);
		Set<Set<String>> out = new HashSet<Set<String>>(f.coreSets);
		for (String fe : f.coreFEs) {
			boolean inSet = false;
			for (Set<String> s : f.coreSets) {
				if (s.contains(fe)) {
					inSet = true;
					break;
				}
			}
			if (!inSet) {
				Set<String> s = new HashSet<String>();
				s.add(fe);
				out.add(s);
			}
		}
		return out;
	}

	/**
	 * Returns the pairs (a, b) of a frame where FE a excludes FE b.
	 */
	public Set<Pair<String, String>> getExcludes(String frameName) {
		return frame(frameName).excludes;
	}

	/**
	 * Returns the pairs (a, b) of a frame where FE a requires FE b.
	 */
	public Set<Pair<String, String>> getRequires(String frameName) {
		return frame(frameName).requires;
	}

	/**
	 * Returns the lexical units whose head lexeme is lemma and whose POS is fnPos (v, n, a, ...),
	 * as a new collection the caller may change, or null if there is none.
	 */
	public Collection<LexUnit> getLUsByHeadPos(String lemma, String fnPos) {
		ArrayList<LexUnit> l = lusByHeadPos.get(lemma + "\t" + fnPos);
		return l == null ? null : new ArrayList<LexUnit>(l);
	}

	private class FramesHandler extends DefaultHandler {
		private boolean readLUs;
		private String frameName;
		private Frame frame;
		private String fe;
		private Set<String> coreSet;
		private LexUnit lu;
		private ArrayList<Lexeme> lexemes;
		private Lexeme lexeme;
		private StringBuilder chars;

		FramesHandler(boolean readLUs) {
			this.readLUs = readLUs;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			if (qName.equals("frame")) {
				frameName = atts.getValue("name");
				frame = new Frame();
				frames.put(frameName, frame);
			} else if (frame == null) {
				return;
			} else if (qName.equals("fe")) {
				fe = atts.getValue("name");
				if ("Core".equals(atts.getValue("coreType"))) {
					frame.coreFEs.add(fe);
				}
			} else if (qName.equals("requiresFE") && fe != null) {
				frame.requires.add(new Pair<String, String>(fe, atts.getValue("name")));
			} else if (qName.equals("excludesFE") && fe != null) {
				frame.excludes.add(new Pair<String, String>(fe, atts.getValue("name")));
			} else if (qName.equals("coreSet")) {
				coreSet = new HashSet<String>();
				frame.coreSets.add(coreSet);
			} else if (qName.equals("memberFE") && coreSet != null) {
				coreSet.add(atts.getValue("name"));
			} else if (qName.equals("lexunit") && readLUs) {
				lu = new LexUnit();
				lu.frame = frameName;
				lu.name = atts.getValue("name");
				String pos = atts.getValue("pos");
				// Without a pos attribute the suffix of the name gives it.
				lu.pos = (pos != null ? pos : lu.name.substring(lu.name.lastIndexOf('.') + 1)).toLowerCase();
				lexemes = new ArrayList<Lexeme>();
			} else if (qName.equals("lexeme") && lu != null) {
				lexeme = new Lexeme();
				lexeme.headword = "true".equals(atts.getValue("headword"));
				lexeme.breakBefore = "true".equals(atts.getValue("breakBefore"));
				chars = new StringBuilder();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("frame")) {
				frame = null;
			} else if (qName.equals("fe")) {
				fe = null;
			} else if (qName.equals("coreSet")) {
				coreSet = null;
			} else if (qName.equals("lexeme") && lexeme != null) {
				lexeme.word = chars.toString().trim();
				lexemes.add(lexeme);
				lexeme = null;
				chars = null;
			} else if (qName.equals("lexunit") && lu != null) {
				addLU();
				lu = null;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (chars != null) {
				chars.append(ch, start, length);
			}
		}

		private void addLU() {
			// Without lexemes the lemma part of the name is the single word.
			if (lexemes.isEmpty()) {
				Lexeme l = new Lexeme();
				l.word = lu.name.substring(0, lu.name.lastIndexOf('.'));
				l.headword = true;
				lexemes.add(l);
			}
			Lexeme head = lexemes.get(0);
			ArrayList<Lexeme[]> runs = new ArrayList<Lexeme[]>();
			ArrayList<Lexeme> run = new ArrayList<Lexeme>();
			for (Lexeme l : lexemes) {
				if (l.headword) {
					head = l;
				}
				if (l.breakBefore && !run.isEmpty()) {
					runs.add(run.toArray(new Lexeme[run.size()]));
					run.clear();
				}
				run.add(l);
			}
			runs.add(run.toArray(new Lexeme[run.size()]));
			lu.lexemes = runs.toArray(new Lexeme[runs.size()][]);
			String key = head.word + "\t" + lu.pos;
			ArrayList<LexUnit> l = lusByHeadPos.get(key);
			if (l == null) {
				l = new ArrayList<LexUnit>();
				lusByHeadPos.put(key, l);
			}
			l.add(lu);
		}
	}
}
