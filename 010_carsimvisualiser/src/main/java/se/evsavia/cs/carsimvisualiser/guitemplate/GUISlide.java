/*
 * Wraps a parsed Slide as a GUIEvent. The constructor copies the slide's position, links it to a
 * collision through the template and leaves the initial direction unknown, and toString prints
 * these values for template dumps.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Slide;

public class GUISlide extends GUIEvent {
    /** 
     * Constructor for a GUISlide.
     * 
     */
    public GUISlide() {
        
    }
    
    /** 
     * Constructor for a GUISlide attached to the
     * parsed Slide object.
     * 
     */
    public GUISlide(Slide slide, GUITemplate template) {
        this.setPosition(new GUIPosition(slide.getPosition()));
        this.setCollisionReference(slide, template);
        this.initDirection = GUICompassDirection.UNKNOWN;
    }

    public String toString(String indent){
	StringBuffer sb = new StringBuffer(indent+"Slide: "
					   +this.position.toString()+", "
					   +this.initDirection.toString());
	// Slides with no linked collision print only their position and direction.
	if(collision != null) {
	    sb.append( ", collision = "+this.collision.getId());
	}
	return sb.toString();
    }

 }
