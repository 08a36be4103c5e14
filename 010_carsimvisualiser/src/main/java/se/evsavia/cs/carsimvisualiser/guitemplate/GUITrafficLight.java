/*
 * Shows a traffic light whose model depends on its colour. The constructor converts the parsed
 * LightColor to a GUILightColor. createGeometry loads the matching model file, places it at the
 * object's position through the inherited translate(), and adds it under tgroup. The colour is
 * read only when createGeometry runs, so setColor must be called before it to take effect.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.LightColor;
import se.evsavia.cs.carsimcore.template.TrafficLight;
import se.evsavia.cs.carsimvisualiser.VrmlGroupJarLoader;

public class GUITrafficLight extends GUIIndicationObject {
    GUILightColor lightColor;
    
   /** 
     * Constructor for a GUITrafficLight.
     * 
     */
    public GUITrafficLight()  {
	
    } 
    
   /** 
     * Constructor for a GUITrafficLight attached to the
     * parsed TrafficLight object.
     * 
     */
    public GUITrafficLight(TrafficLight object)  {
	super(object);
	LightColor color = object.getColor();
	// Any colour not matched here, including null, falls back to INACTIVE.
	if(color == LightColor.AMBER){
	    this.setColor(GUILightColor.AMBER);
	}
	else if(color == LightColor.GREEN){
	    this.setColor(GUILightColor.GREEN);
	}
	else if(color == LightColor.INACTIVE){
	    this.setColor(GUILightColor.INACTIVE);
	}
	else if(color == LightColor.RED){
	    this.setColor(GUILightColor.RED);
	}
	else{
	    this.setColor(GUILightColor.INACTIVE);
	}
    } 

    public void setColor(GUILightColor color){
	lightColor = color;
    }
    
    public GUILightColor getColor(){
	return lightColor;
    }

    /**
     * Generates the geometry for this Obstacle. The
     * resulting geometry will be placed in a TransformGroup, available
     * through a GUIObstacle's getGeometry() method.
     */
    public void createGeometry(){
        this.tgroup = new TransformGroup();
    VrmlGroupJarLoader l;
        // When no colour is set, as after the no-argument constructor, lightColor is null and the
        // plain inactive model is loaded.
        if (lightColor == GUILightColor.AMBER){
            l = new VrmlGroupJarLoader("models/trafficlight_yellow.wrl");
        }
        else if (lightColor == GUILightColor.GREEN){
            l = new VrmlGroupJarLoader("models/trafficlight_green.wrl");
        }
        else if (lightColor == GUILightColor.INACTIVE){
            l = new VrmlGroupJarLoader("models/trafficlight.wrl");
        }
        else if (lightColor == GUILightColor.RED){
            l = new VrmlGroupJarLoader("models/trafficlight_red.wrl");
        }
        else
            l = new VrmlGroupJarLoader("models/trafficlight.wrl");
        TransformGroup trafficlight = l.getTransformGroup();
        super.translate();
        TransformGroup tg = new TransformGroup(this.translate);
        // Lets the transform be changed after the group becomes part of a live scene.
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.addChild(trafficlight);
        tgroup.addChild(tg);
    }
    

}
