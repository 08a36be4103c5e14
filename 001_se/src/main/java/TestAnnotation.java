/*
 * Reads an annotated document from standard input and drops every span in its first layer whose
 * label is not EVENT, SIGNAL, TIMEX3 or TimeML. It then prints the layers to standard output.
 */
import java.util.Iterator;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.annotations.RawXMLAnnotation;
import se.evsavia.cs.nlp.nlputils.annotations.Span;

public class TestAnnotation {

    public static void main(String[] args) {
        try {
            AnnotatedText doc = RawXMLAnnotation.instance().createLayers(System.in);
            Iterator<Span> it = doc.layers.get(0).spans.iterator();
            while (it.hasNext()) {
                // matches requires the whole label to equal one of the options.
                if (!it.next().label.matches("EVENT|SIGNAL|TIMEX3|TimeML")) {
                    it.remove();
                }
            }
            RawXMLAnnotation.instance().printLayers(System.out, doc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
