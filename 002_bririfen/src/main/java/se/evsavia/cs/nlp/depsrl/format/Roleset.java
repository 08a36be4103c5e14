package se.evsavia.cs.nlp.depsrl.format;

/**
 * A roleset of a predicate lemma, e.g. lemma "sale", id "sale.01".
 */
public class Roleset {
    public String lemma, id;

    public Roleset(String lemma, String id) {
        this.lemma = lemma;
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
