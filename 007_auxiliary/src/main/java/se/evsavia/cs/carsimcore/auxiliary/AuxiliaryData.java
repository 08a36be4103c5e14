package se.evsavia.cs.carsimcore.auxiliary;

import java.io.StringReader;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;
import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;

/**
 * Typed wrapper over a DOM document whose root holds one container element per relation, in a
 * fixed order. The accessors find a container by counting steps back from the root's last child,
 * so the child order written by initSubtrees is the layout every accessor depends on.
 */
public class AuxiliaryData {
    private Element element;
    private Document document;

    /**
     * Package-private so wrappers and coerce can reach the root element without exposing the DOM
     * publicly.
     */
    Node getNode() { return element; }

    /**
     * Builds a new document with an AuxiliaryData root and gives it the full set of empty
     * containers, so the positional accessors work right away.
     */
    public AuxiliaryData() {
        this.document = DOMUtils.createDocument("AuxiliaryData",
                                                "file:auxiliary.dtd");
        this.element = document.getDocumentElement();
        initSubtrees(element);
    }

    /**
     * Builds no containers. The document must already hold all twenty root children in
     * initSubtrees order, or every offset-based accessor lands on the wrong child.
     */
    public AuxiliaryData(Document document) {
        this.document = document;
        this.element = document.getDocumentElement();
    }


    /**
     * As with the Document constructor, the parsed text must already contain the twenty containers
     * in initSubtrees order.
     */
    public AuxiliaryData(String xmlspec) {
        this.document = DOMUtils.readDocument(new InputSource(new StringReader(xmlspec)));
        this.element = document.getDocumentElement();
    }

    Element createElement(String name) {
        return document.createElement(name);
    }

    public String toString() {
        return DOMUtils.treeToString(document);
    }

    public void validate() {
        DOMUtils.validate(document);
    }

    /**
     * Deep-copies the whole document, so the copy shares no nodes with this one. Because equals
     * compares element identity, the clone is never equal to the original.
     */
    public Object clone() {
        Document docCopy = (Document) document.cloneNode(true);
        return new AuxiliaryData(docCopy);
    }

    // Wrapper support
    protected AuxiliaryData(Node node) {
        // A node that is not an Element fails here with ClassCastException. The document is taken
        // from the node so that createElement makes nodes belonging to the same tree.
        this.element = (Element) node;
        this.document = node.getOwnerDocument();
    }

    /**
     * Accepts only a node named AuxiliaryData and throws RuntimeException for any other name
     * before a wrapper is built.
     */
    static AuxiliaryData wrapNode(Node node) {
        if(!node.getNodeName().equals("AuxiliaryData")) {
            throw new RuntimeException("Illegal node type ("+
            node.getNodeName()+") for AuxiliaryData wrapper.");
        }
        return new AuxiliaryData(node);
    }

    /**
     * Re-wraps the other object's root node. wrapNode either returns an AuxiliaryData or throws on
     * a wrong node name.
     */
    public static AuxiliaryData coerce(AuxiliaryData other) {
        AuxiliaryData newnode = AuxiliaryData.wrapNode(other.getNode());
                if(newnode instanceof AuxiliaryData) return newnode;
            throw new RuntimeException("Illegal coercion from " +
                                   newnode.getClass().getName() + " to " +
                                   "se.evsavia.cs.carsimcore.auxiliary.AuxiliaryData.");
    }

    /**
     * Appends twenty children, and their order is the index every accessor counts from. Example:
     * clauseSegment is child 0, so it is 19 previousSibling steps back from the last child.
     * TokenizedText is child 17, which is 2 steps back, and newReference is last, at 0 steps.
     * Inserting, removing or reordering a line here shifts the step count of every accessor for
     * the children before it.
     */
    private static void initSubtrees(Element element) {
        Document doc = element.getOwnerDocument();
        element.appendChild(doc.createElement("AuxiliaryData_clauseSegment"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLTLink"));
        element.appendChild(doc.createElement("AuxiliaryData_abstractEvent"));
        element.appendChild(doc.createElement("AuxiliaryData_spatial"));
        element.appendChild(doc.createElement("AuxiliaryData_reference"));
        element.appendChild(doc.createElement("AuxiliaryData_timeEventChainNode"));
        element.appendChild(doc.createElement("AuxiliaryData_token"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLALink"));
        element.appendChild(doc.createElement("AuxiliaryData_sentence"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLSLink"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLSignal"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLLinkHint"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLTimex3"));
        element.appendChild(doc.createElement("AuxiliaryData_posTag"));
        element.appendChild(doc.createElement("AuxiliaryData_taggedGroup"));
        element.appendChild(doc.createElement("AuxiliaryData_timeMLEvent"));
        element.appendChild(doc.createElement("AuxiliaryData_event"));
        // The one 1..1 relation. Its slot holds a TokenizedText element itself instead of an empty
        // container, and setTokenizedText replaces it in place.
        element.appendChild(new TokenizedText(doc).getNode());
        element.appendChild(doc.createElement("AuxiliaryData_participant"));
        element.appendChild(doc.createElement("AuxiliaryData_newReference"));
    }


    /**
     * Two wrappers are equal only when they wrap the very same DOM element. Equal-looking content
     * in separate elements compares unequal.
     */
    public boolean equals(Object other) {
        if(!(other instanceof AuxiliaryData)) {
            return false;
        }
        return ((AuxiliaryData) other).element == element;
    }

    /**
     * Built from the same element that equals compares, so wrappers that are equal hash alike.
     */
    public int hashCode() {
        return element.hashCode();
    }

    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.ClauseSegment
    //

    /**
       Return a ListIterator over the set of
       <code>ClauseSegment</code>.
    * @return The list iterator.
    */
    public ListIterator getClauseSegmentIterator() {
    // 19 steps back from the last child reaches child 0, the clauseSegment container. The iterator
    // walks that container's children, not the root's.
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 19; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((ClauseSegment) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>ClauseSegment</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addClauseSegment(ClauseSegment newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 19; i++)
        sn = DOMUtils.previousSibling(sn);
    // Appends at the end of the container, so iteration order follows insertion order.
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLTLinkTag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLTLinkTag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLTLinkIterator() {
    Node sn = DOMUtils.lastChild(element);
        // 18 steps back reaches child 1, the timeMLTLink container.
        for(int i = 0; i < 18; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  TimeMLTLinkTag.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLTLinkTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLTLinkTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLTLink(TimeMLTLinkTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 18; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of the optional rawText attribute
    //

    /**
    * Return the value of the rawText attribute.
    * @return The requested value, or null if not set.
    */
    public String getRawText() {
        // Checking hasAttribute first makes an absent attribute come back as null instead of
        // whatever getAttribute gives for a missing name.
        if(element.hasAttribute("rawText"))
            return element.getAttribute("rawText");
        return null;
    }

    /**
    * Set the rawText attribute to a new value; null removes it.
    * @param newvalue The new value.
    */
    public void setRawText(String newvalue) {
        // Null removes the attribute, so getRawText returns null again afterwards.
        if(newvalue == null) {
            element.removeAttribute("rawText");
        } else {
            element.setAttribute("rawText", newvalue);
        }
    }

    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.AbstractEvent
    //

    /**
       Return a ListIterator over the set of
       <code>AbstractEvent</code>.
    * @return The list iterator.
    */
    public ListIterator getAbstractEventIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 17; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  AbstractEvent.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((AbstractEvent) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>AbstractEvent</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addAbstractEvent(AbstractEvent newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 17; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Spatial
    //

    /**
       Return a ListIterator over the set of
       <code>Spatial</code>.
    * @return The list iterator.
    */
    public ListIterator getSpatialIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 16; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Spatial.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Spatial) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Spatial</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addSpatial(Spatial newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 16; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Reference
    //

    /**
       Return a ListIterator over the set of
       <code>Reference</code>.
    * @return The list iterator.
    */
    public ListIterator getReferenceIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 15; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Reference) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Reference</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addReference(Reference newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 15; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeEventChainNode
    //

    /**
       Return a ListIterator over the set of
       <code>TimeEventChainNode</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeEventChainNodeIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 14; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  TimeEventChainNode.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeEventChainNode) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeEventChainNode</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeEventChainNode(TimeEventChainNode newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 14; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Token
    //

    /**
       Return a ListIterator over the set of
       <code>Token</code>.
    * @return The list iterator.
    */
    public ListIterator getTokenIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 13; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Token.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Token) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Token</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addToken(Token newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 13; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLALinkTag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLALinkTag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLALinkIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 12; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  TimeMLALinkTag.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLALinkTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLALinkTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLALink(TimeMLALinkTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 12; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Sentence
    //

    /**
       Return a ListIterator over the set of
       <code>Sentence</code>.
    * @return The list iterator.
    */
    public ListIterator getSentenceIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 11; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Sentence) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Sentence</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addSentence(Sentence newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 11; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLSLinkTag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLSLinkTag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLSLinkIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 10; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  TimeMLSLinkTag.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLSLinkTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLSLinkTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLSLink(TimeMLSLinkTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 10; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLSignalTag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLSignalTag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLSignalIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 9; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLSignalTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLSignalTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLSignal(TimeMLSignalTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 9; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLLinkHint
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLLinkHint</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLLinkHintIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 8; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLLinkHint) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLLinkHint</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLLinkHint(TimeMLLinkHint newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 8; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLTimex3Tag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLTimex3Tag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLTimex3Iterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 7; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLTimex3Tag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLTimex3Tag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLTimex3(TimeMLTimex3Tag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 7; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.POSTag
    //

    /**
       Return a ListIterator over the set of
       <code>POSTag</code>.
    * @return The list iterator.
    */
    public ListIterator getPosTagIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 6; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((POSTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>POSTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addPosTag(POSTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 6; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TaggedGroup
    //

    /**
       Return a ListIterator over the set of
       <code>TaggedGroup</code>.
    * @return The list iterator.
    */
    public ListIterator getTaggedGroupIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 5; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TaggedGroup) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TaggedGroup</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTaggedGroup(TaggedGroup newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 5; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.TimeMLEventTag
    //

    /**
       Return a ListIterator over the set of
       <code>TimeMLEventTag</code>.
    * @return The list iterator.
    */
    public ListIterator getTimeMLEventIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 4; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((TimeMLEventTag) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>TimeMLEventTag</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addTimeMLEvent(TimeMLEventTag newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 4; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Event
    //

    /**
       Return a ListIterator over the set of
       <code>Event</code>.
    * @return The list iterator.
    */
    public ListIterator getEventIterator() {
    Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 3; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Event.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Event) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Event</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addEvent(Event newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 3; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 1..1 relation to se.evsavia.cs.carsimcore.auxiliary.TokenizedText
    //

    /**
    * Return the value of
    * se.evsavia.cs.carsimcore.auxiliary.TokenizedText.
    * @return The requested value.
    */
    public TokenizedText getTokenizedText() {
        // 2 steps back reaches child 17, the TokenizedText slot.
        Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 2; i++)
            sn = DOMUtils.previousSibling(sn);
        return (TokenizedText) Group.wrapNode(sn);
    }

    /**
    * Set the value of this element to a new value of type
    * se.evsavia.cs.carsimcore.auxiliary.TokenizedText.
    * @param newvalue The new value.
    */
    public void setTokenizedText(TokenizedText newvalue) {
        Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 2; i++)
            sn = DOMUtils.previousSibling(sn);
        // Replaces the child in place, which keeps it at position 17 and leaves every other offset
        // valid. Appending the new value instead would shift all counts.
        element.replaceChild(newvalue.getNode(), sn);
    }

    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Participant
    //

    /**
       Return a ListIterator over the set of
       <code>Participant</code>.
    * @return The list iterator.
    */
    public ListIterator getParticipantIterator() {
    Node sn = DOMUtils.lastChild(element);
        // 1 step back reaches child 18, the participant container.
        for(int i = 0; i < 1; i++)
        sn = DOMUtils.previousSibling(sn);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Participant.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Participant) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Participant</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addParticipant(Participant newchild) {
            Node sn = DOMUtils.lastChild(element);
        for(int i = 0; i < 1; i++)
        sn = DOMUtils.previousSibling(sn);
    sn.appendChild(newchild.getNode());
    }


    //
    // Handling of 0..n relation to se.evsavia.cs.carsimcore.auxiliary.Reference
    //

    /**
       Return a ListIterator over the set of
       <code>Reference</code>.
    * @return The list iterator.
    */
    public ListIterator getNewReferenceIterator() {
    // newReference is the last child, so no stepping back is needed.
    Node sn = DOMUtils.lastChild(element);
    return new  ChildIterator(sn) {
        public Object createObject(Node e) {
        return  Group.wrapNode(e);
        }
        public Node getDOMNode(Object o) {
        return  ((Reference) o).getNode();
        }
    };
    }
    /**
    * Add an object of type <code>Reference</code>
    * to this element.
    * @param newchild The object to add.
    */
    public void addNewReference(Reference newchild) {
    DOMUtils.lastChild(element).appendChild(newchild.getNode());
    }


    /**
     * This class declares no reference relations.
     */
    private String[] DECLARED_REFERENCES = new String[] {
    };

    /**
     * Lists the iterator method names, in the same order as the containers. A renamed iterator has
     * to be renamed here too.
     */
    private String[] DECLARED_COLLECTIONS = new String[] {
        "getClauseSegmentIterator",
        "getTimeMLTLinkIterator",
        "getAbstractEventIterator",
        "getSpatialIterator",
        "getReferenceIterator",
        "getTimeEventChainNodeIterator",
        "getTokenIterator",
        "getTimeMLALinkIterator",
        "getSentenceIterator",
        "getTimeMLSLinkIterator",
        "getTimeMLSignalIterator",
        "getTimeMLLinkHintIterator",
        "getTimeMLTimex3Iterator",
        "getPosTagIterator",
        "getTaggedGroupIterator",
        "getTimeMLEventIterator",
        "getEventIterator",
        "getParticipantIterator",
        "getNewReferenceIterator"
    };

    /*
    ** Returns a Vector of strings listing names of
    ** reference relations declared in the DTD for
    ** this class.
    */
    public Vector declaredReferences() {
        // Returns a new Vector on every call, so callers can modify it without touching the array.
        // Subclasses append their own names to this result.
        Vector ret = new Vector();
        ret.addAll(Arrays.asList(DECLARED_REFERENCES));
        return ret;
    }

    /*
    ** Returns a Vector of strings listing names of
    ** collection relations declared in the DTD for
    ** this class.
    */
    public Vector declaredCollections() {
        Vector ret = new Vector();
        ret.addAll(Arrays.asList(DECLARED_COLLECTIONS));
        return ret;
    }
}
