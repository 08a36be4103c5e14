/*
 * Adapts ChildIterator to the object children of a Template. createObject wraps each child DOM
 * node through RoadObject.wrapNode, and getDOMNode maps a RoadObject back to its underlying node.
 */
package se.evsavia.cs.carsimcore.template2;

import org.w3c.dom.Node;

import se.evsavia.cs.carsim.autogenerator.domutils.ChildIterator;

/**
 * ListIterator implementation for the object children of Template.
 */
class TemplateObjectIterator extends ChildIterator {
	private final Template template;
	
	TemplateObjectIterator(Template template, Node element) {
		super(element);
		this.template = template;
	}
	
	public Object createObject(Node node) {
		return RoadObject.wrapNode(node);
	}
	
	public Node getDOMNode(Object obj) {
		return (Node) (Object) ((RoadObject) obj).getNode();
	}
}
