package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Background;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Collision;

/**
 * <code>GUITemplate</code> is a java3d view of a template. The
 * <code>GUITemplate</code> consists of a number of <code>GUIRoadObjects</code>,
 * a number of collisions and a <code>GUIScene</code>.
 */
public class GUITemplate{
    /**
     * Holds GUIRoadObject elements in insertion order; this order is kept in geometry building and
     * in toString.
     */
    Vector objects;
    /**
     * Kept parallel to gui_collisions: index i of each holds a parsed collision and its GUI view.
     * Add to both only through addCollision.
     */
    Vector collisions;
    Vector gui_collisions;
    GUIScene scene;
    TransformGroup templateGeometry;
    
    /*
     * Creates a new Template. The <code>GUITemplate</code> contains a
     * Vector of objects, a collisions vector, a
     * gui_collisions vector and a
     * <code>GUIScene</code>. 
     */
    public GUITemplate() {
        objects = new Vector();
        collisions = new Vector();
        gui_collisions = new Vector();
        // Default scene, so createGeometry and toString work before setScene is called.
        scene = new GUIScene();
    }
    
    /**
     * add an object to the template
     */
    public void addObject(GUIRoadObject o){
        objects.add(o);
    }
    
    /**
     * add a collision to the template
     */
    public void addCollision(GUICollision gui_c, Collision c){
        // Both lists grow together so their indexes stay aligned for getCollision(Collision).
        gui_collisions.add(gui_c);
        collisions.add(c);
    }
    
    
    /**
     * Get an iterator over objects: each iteration returns a <code>GUIRoadObject</code>.
     *
     * @return Iterator The iterator.
     */
    public Iterator getObjectIterator(){
        return objects.iterator();
    }
    
    /**
     * Get an iterator over collisions: each iteration returns a <code>GUICollision</code>.
     *
     * @return Iterator The iterator.
     */
    public Iterator getCollisionIterator(){
        return gui_collisions.iterator();
    }
    
    /**
     * Get a roadObject belonging to this template.
     *
     * @param i The index of the RoadObject
     * @return The <code>GUIRoadObject</code>
     */
    public GUIRoadObject getObject(int i){
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
        return (GUIRoadObject)objects.elementAt(i);
    }
    
    /**
     * Get a collision belonging to this template.
     *
     * @param i The index of the collision
     * @return The <code>GUICollision</code>
     */
    public GUICollision getCollision(int i){
        return (GUICollision)gui_collisions.elementAt(i);
    }
    
    /**
     * Get a collision belonging to this template.
     *
     * @param collision The collision to search for
     * @return The matching <code>GUICollision</code>, or null if none
     */
    public GUICollision getCollision(Collision collision){
        int index = 0;
        boolean found = false;
        // Linear search by equals; if a collision was added twice, the first match wins.
        for(index = 0; index < collisions.size(); index++) {
            if(collisions.elementAt(index).equals(collision)) {
                found = true;
                break;
            }
        }
        
        // After a full miss the index equals size(), so the flag, not the index, decides whether
        // to look it up.
        if(found)
            return (GUICollision)gui_collisions.elementAt(index);
        else
            return null;
    }
    
    /**
     * Get the number of objects in the template.
     *
     * @return The number of Objects
     */
    public int getNumberOfObjects(){
        return objects.size();
    }
    
    /**
     * Get the number of collisions in the template.
     * @return The number of collisions
     */
    public int getNumberOfCollisions() {
        return gui_collisions.size();
    }
    
    /**
     * Set the scene for this Template.
     *
     * @param scene The scene
     */
    public void setScene(GUIScene scene){
        this.scene = scene;
    }
    
    /**
     * Get the scene for this template.
     * 
     * @return The <code>GUIScene</code> for this template
     */
    public GUIScene getScene(){
        return scene;
    }
    
    /**
     * Generates the geometry for this world. The resulting geometry
     * will be placed in a TransformGroup, available through a
     * GUITemplate's getGeometry() method. 
     */
    public void createGeometry() {
        // Rebuilt on every call. The scene is built and attached first, then each object in
        // insertion order, each building its geometry before it is attached.
        templateGeometry = new TransformGroup();
        scene.createGeometry();
        templateGeometry.addChild(scene.getGeometry());
        
        Iterator objectIt = this.getObjectIterator();
        while(objectIt.hasNext()) {
            GUIRoadObject object = (GUIRoadObject)objectIt.next();
            object.createGeometry();
            templateGeometry.addChild(object.getGeometry());
        }
    }
    
    /**
     * Get the geometry for this object. The
     * geometry will be placed in a TransformGroup.
     */
    public TransformGroup getGeometry() {
        return templateGeometry;
    }

    /**
     * Delegates to the scene. createGeometry never calls this, so background and ground are built
     * separately.
     */
    public void createBackground(){
        scene.createBackground();
    }

    public Background getBackground(){
        return scene.getBackground();
    }

    public void createGround(){
        scene.createGround();
    }

    public TransformGroup getGround(){
        return scene.getGround();
    }

    /**
     * Starts the behavior interpolators for 
     * all GUIObjects playing back their objects.
     */
    public void play() {     
        // Only dynamic objects have playback; static ones are skipped. The same rule holds for
        // pause, resume and stop.
        for(int i = 0; i < objects.size(); i++){
            GUIRoadObject object =(GUIRoadObject)objects.elementAt(i);
            if(object instanceof GUIDynamicObject)
                ((GUIDynamicObject)object).play();
        }
    }
   
   
    /**
     * Pauses the behavior intepolator which plays back the 
     * GUIObjects.    
     */     
    public void pause(){
        for(int i = 0; i<objects.size();i++){
            GUIRoadObject object = (GUIRoadObject)objects.elementAt(i);
            if (object instanceof GUIDynamicObject)
                ((GUIDynamicObject)object).pause();
                
         }
    }

    /**
     * Resumes already paused GUIObjects.
     */
    public void resume(){
        for(int i = 0; i<objects.size();i++){
            GUIRoadObject object = (GUIRoadObject)objects.elementAt(i);
            if (object instanceof GUIDynamicObject)
                ((GUIDynamicObject)object).resume();
            
        }
    }
    
    /**
     * Forces a complete stop of the 
     * behavior interpolator which plays back the GUIObjects.
     */
    public void stop(){
        
        for(int i = 0; i<objects.size();i++){
            GUIRoadObject object = (GUIRoadObject)objects.elementAt(i);
            if (object instanceof GUIDynamicObject)
                ((GUIDynamicObject)object).stop();
          }
    }
    
    public String toString(){
        // Lists objects, then collisions, then the scene, one per line, each indented two spaces.
        StringBuffer sb = new StringBuffer("Template\n");
        Iterator it = objects.iterator();
        while(it.hasNext()) {
            GUIRoadObject obj = (GUIRoadObject)it.next();
            sb.append(obj.toString("  "));
            sb.append("\n");
        }
        
        it = gui_collisions.iterator();
        while(it.hasNext()) {
            GUICollision c = (GUICollision)it.next();
            sb.append(c.toString("  "));
            sb.append("\n");
        }
        
        sb.append(scene.toString("  "));
        sb.append("\n");
        
        return sb.toString();
    }
}
