/*
 * Adapts ChildIterator to the event children of a Template. createObject turns each child DOM node
 * into an Event wrapper, and getDOMNode maps an Event back to its node.
 */
package se.evsavia.cs.carsimcore.template2;

import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;

/**
 * ListIterator implementation for the event children of Template.
 */
class TemplateEventIterator extends ChildIterator {
	private final Template template;
	
	TemplateEventIterator(Template template, Node element) {
		super(element);
		this.template = template;
	}
	
	public Object createObject(Node node) {
		return Event.wrapNode(node);
	}
	
	public Node getDOMNode(Object obj) {
		return (Node) (Object) ((Event) obj).getNode();
	}
}
