package se.evsavia.cs.nlp.nlputils.ml_long;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives each new symbol the next code, starting at 1; 0 is never a symbol. After freeze an
 * unknown symbol gets 0. size() is the number of symbols + 1, so codes run 1..size()-1.
 */
public class SymbolEncoder implements Serializable {
	private static final long serialVersionUID = 0L;

	private final HashMap<String, Integer> codes = new HashMap<String, Integer>();
	private final ArrayList<String> symbols = new ArrayList<String>();
	private boolean frozen = false;

	public SymbolEncoder() {
		symbols.add(null);
	}

	public synchronized int encode(String s) {
		Integer c = codes.get(s);
		if (c == null) {
			if (frozen) return 0;
			c = symbols.size();
			symbols.add(s);
			codes.put(s, c);
		}
		return c;
	}

	public void freeze() {
		frozen = true;
	}

	public String decode(int code) {
		return symbols.get(code);
	}

	public int size() {
		return symbols.size();
	}

	/** The symbols indexed by code (entry 0 is null). */
	public ArrayList<String> inverse() {
		return new ArrayList<String>(symbols);
	}
}
