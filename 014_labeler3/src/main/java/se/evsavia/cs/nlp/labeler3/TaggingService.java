package se.evsavia.cs.nlp.labeler3;

/**
 * A part-of-speech tagger plug-in named by a configuration's tagging-service element.
 * Implementations have a public constructor taking the element's args string.
 */
public abstract class TaggingService {

}
