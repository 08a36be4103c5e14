package se.evsavia.cs.nlp.labeler3;

import java.io.IOException;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;

/**
 * A parser plug-in named by a configuration's parsing-service element. Implementations have a
 * public constructor taking the element's args string.
 */
public abstract class ParsingService {

	/**
	 * Parses the tokens of a text and sets its parse properties.
	 */
	public abstract void addParseTree(AnnotatedText text) throws IOException;

}
