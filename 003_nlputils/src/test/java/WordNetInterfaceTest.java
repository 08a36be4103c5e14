import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** WordNetInterface's vector of a lemma, from the wn program at the path the code names. */
class WordNetInterfaceTest {

	@Test
	void weightsHypernymsBySensePriors() throws Exception {
		String v = WordNetInterface.createSV("dog", "n").toString();
		// Sense 1 of dog.n (tag count 42; every one of the 7 senses gets 1 more: 43/49) lies
		// under canine, synset 02083346.
		assertTrue(v.contains("2083346:0.87755"), v);
	}
}
