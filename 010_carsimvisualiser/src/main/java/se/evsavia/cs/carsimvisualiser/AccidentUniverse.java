package se.evsavia.cs.carsimvisualiser;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.DynamicAccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.TexturedXYPlane;

/** The AccidentUniverse class sets up the 3D scene in which an accident is visualized: the
 * rendering canvas, the view, the environment, the lights, the navigation behaviours and
 * the objects to be animated.
 */

public class AccidentUniverse {
    /**
     * Scene graph shape: objRoot -> objTransDown -> objScale -> environment, lights and objects.
     * Behaviours hang directly off objRoot, so the two transforms do not apply to them.
     */
    private BranchGroup objRoot;
    private TransformGroup objTransDown;
    private TransformGroup objScale;
    /**
     * These public flags are overwritten from Preferences in createGeometry(), so setting them
     * beforehand has no effect.
     */
    public boolean backgroundTexture; // if true, use background texture
    public boolean floorTexture; // if true, use floor texture
    public boolean createGeo; // if true, create environment
    private MiddleUniverse u;
    private Canvas3D c;
    private AccidentInfo ainfo;
    private GUITemplate gt;
    
    /**
     * Constructor for AccidentUniverse. Sets up a default rendering canvas (600x600 pixels)
     * to be used for the accident. The canvas uses the configuration returned by the
     * preferred configuration of the SimpleUniverse class. Defines the properties of the 
     * viewing platform; sets its position in the world; constructs and positions
     * the scene object.
     */
    public AccidentUniverse() {
        this(600, 600);
    }

    /**
     * As AccidentUniverse(), with a rendering canvas of width x height pixels.
     */
    public AccidentUniverse(int width, int height) {
        GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
        c = new Canvas3D(config);
        // The canvas size is fixed here before the canvas is placed in any layout.
        c.setSize(width, height);
       
        // Registered before createGeometry() constructs any NewTextureJarLoader.
        NewTextureJarLoader.setImageObserver(c);

        u = new MiddleUniverse(c);
        // setStandardView() returns the view to this same nominal transform.
        u.setNominalViewingTransform();

        objRoot = new BranchGroup(); //create scene root (a BranchGroup)

        // create a TransformGroup to contain the object
        Transform3D t3d = new Transform3D();
        // Shifts the whole scene 1 unit down and 6 units away from the viewer along -z.
        t3d.set(new Vector3f(0.0f, -1.0f, -6.0f));
        objTransDown = new TransformGroup(t3d); // "move objects down"
        objRoot.addChild(objTransDown);
        
        // Create the transform group node to contain object
        Transform3D scale = new Transform3D();
        // Uniform factor 0.3 for everything under objScale. For example, the 200 x 200 floor
        // becomes 60 x 60 world units, and the -0.15 floor offset becomes -0.045.
        scale.setScale(0.3);
        objScale = new TransformGroup(scale);
        objTransDown.addChild(objScale);

        // Defaults; overwritten from the preferences in createGeometry()
        backgroundTexture = true;
        floorTexture = true;
        createGeo = true;
        
        ainfo = new AccidentInfo();
    }
    
    /**
     * Assign GUITemplate to AccidentUniverse
     * @param  template
     */
    public void setTemplate(GUITemplate template) {
        // Must be set before createAll(), play(), pause(), resume() or stop() while
        // CURRENT_TEMPLATE is USE_NEW_TEMPLATE, since gt is dereferenced there.
        gt = template;
    }
    
    /**
     * Create a background (sky) and floor for AccidentUniverse based on a user preference.
     * Add the background and floor to <code>objScale</code>. Create light sources for
     * AccidentUniverse. Add behaviour that defines the mouse-navigation.
     */ 
    public void createGeometry() {
        // Set preferences...
        createGeo = Preferences.properties.createEnvironment;
        // One preference, textureOn, drives both the sky texture and the floor texture.
        backgroundTexture = Preferences.properties.textureOn;
        floorTexture = Preferences.properties.textureOn;
        // Navigation behaviours act on the view platform's transform, so they move the viewer, not
        // the objects.
        TransformGroup vpTrans = u.getViewPlatformTransform();
        
        // Create transform group (for background)
        TransformGroup bgTrans = new TransformGroup();
        // bgTrans is attached even when no background is built; it then stays empty.
        objScale.addChild(bgTrans);
        
        // Create a bounding sphere for universe
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);
        
        if (Constant.CURRENT_TEMPLATE == Constant.USE_OLD_TEMPLATE) {
            if (createGeo) {
                // Create a background
                Background background = new Background(); 
                // The background is active only while the view is inside the 1000-unit sphere. The
                // same bounds limit the lights and the mouse behaviours below.
                background.setApplicationBounds(bounds); 
                BranchGroup bgGroup = new BranchGroup();
                // Normals point inward because the viewer sees the sphere from inside. 45 is the
                // number of divisions.
                Sphere sphere = new Sphere(1.0f, Sphere.GENERATE_NORMALS | Sphere.GENERATE_TEXTURE_COORDS | Sphere.GENERATE_NORMALS_INWARD, 45);
                // The sphere's own Appearance is kept so the texture or material set below reaches
                // the rendered sky.
                Appearance app = sphere.getAppearance();
                bgGroup.addChild(sphere);
                background.setGeometry(bgGroup);
                bgTrans.addChild(background);

                if (backgroundTexture) {
                    NewTextureJarLoader texture = new NewTextureJarLoader("textures/bg.jpg", "RGB");
                    if (texture != null)
                        app.setTexture(texture.getTexture());
                }else {
                    // Ambient, emissive and diffuse colours are identical, so the sky looks the
                    // same blue whatever the light direction.
                    Color3f light1Color = new Color3f(0.6f, 0.7f, 1.0f); // light blue   
                    Color3f ambColor = new Color3f(0.6f, 0.7f, 1.0f);   // light blue  
                    Color3f emissiveColor = new Color3f(0.6f, 0.7f, 1.0f);  // light blue 
                    Color3f specularColor = new Color3f(1.0f, 1.0f, 1.0f); // white
                    final float shininess = 100.0f; 
                    Material bgMaterial =
                        new Material(ambColor, emissiveColor, light1Color, specularColor, shininess);
                    bgMaterial.setLightingEnable(true);
                    app.setMaterial(bgMaterial); // object color is determined by material properties
                }
    
                // Create floor:        
                if (floorTexture) {
                    Appearance planeApp = null;
                    // The plane is built in XY at 200 x 200. rotX(-PI/2) turns its +Z normal into
                    // +Y, so it lies flat and faces up.
                    TexturedXYPlane xyPlane = new TexturedXYPlane("textures/natfl014_3.jpg", 200.0f, 200.0f);
    
                    // Rotate plane:
                    Transform3D planeRotate = new Transform3D();
                    planeRotate.rotX(-Math.PI/2.0);
                
                    // Translate plane:
                    Transform3D planeTranslate = new Transform3D();
                    planeTranslate.set(new Vector3f(0.0f, -0.15f, 0.0f));
      
                    // The translate group is the parent, so the rotation is applied first. With
                    // the order swapped, the -0.15 offset would be rotated into +0.15 along z
                    // instead of moving the floor down.
                    TransformGroup planeTG = new TransformGroup(planeTranslate);
                    TransformGroup planeRTG = new TransformGroup(planeRotate);
                    
                    planeTG.addChild(planeRTG);
                    planeRTG.addChild(xyPlane);
                    objScale.addChild(planeTG);
                }else { 
                    // Create floor without texture:
                    Appearance planeApp = new Appearance(); 
                    Color3f black = new Color3f(0.0f, 0.0f, 0.0f);
                    Color3f white = new Color3f(1.0f, 1.0f, 1.0f);
                    Color3f green = new Color3f(0.5f, 1.0f, 0.35f);   
                    // Box sizes are half-extents: this floor is 400 x 0.2 x 400. With the -0.15
                    // shift its top face sits at y = -0.05.
                    Box floor = new Box(200.0f, 0.1f, 200.0f, Box.GENERATE_NORMALS, planeApp); 
                
                    // Translate floor: 
                    Transform3D boxTranslate = new Transform3D();
                    boxTranslate.set(new Vector3f(0.0f, -0.15f, 0.0f));
                    TransformGroup boxTG = new TransformGroup(boxTranslate);
                    boxTG.addChild(floor);
                
                    // Set floor color:
                    Material floorMaterial = new Material(green, black, green, white, 100.0f);
                    floorMaterial.setLightingEnable(true);
                    // The material is set after the Box is built, but the Box holds this same
                    // Appearance object, so the colour still applies.
                    planeApp.setMaterial(floorMaterial); 
                    
                
                    objScale.addChild(boxTG);
                }
            }
        }else {
            if (createGeo) {
                // Template path: the background goes under bgTrans and the ground under objScale,
                // the same placement as the built-in environment.
                gt.createBackground();
                bgTrans.addChild(gt.getBackground()); 
                gt.createGround();
                objScale.addChild(gt.getGround()); 
            }
        }
        
        // Create light for the AccidentUniverse:
        Color3f light3Color = new Color3f(0.7f, 0.7f, 0.7f); // Light grey   
        // Two directional lights come from opposite diagonals, the second much dimmer. No ambient
        // light is added.
        Color3f light4Color = new Color3f(0.2f, 0.2f, 0.1f); // Dark yellow
        Vector3f light4Dir = new Vector3f(1.0f, -1.0f, 1.0f); //light direction 
        Vector3f light3Dir = new Vector3f(-1.0f, -1.0f, -1.0f); //light direction 
        
        /* Create the light sources. The constructor for DirectionalLight(Color3f color, Vector3f
         * direction) creates a new DirectionalLight object and sets the color and direction
         * of the light source
         */
        DirectionalLight lightD3 = new DirectionalLight(light3Color, light3Dir);
        DirectionalLight lightD4 = new DirectionalLight(light4Color, light4Dir);
        // Sets the region where each light source is allowed to shine.
        lightD3.setInfluencingBounds(bounds);
        lightD4.setInfluencingBounds(bounds);
    
        objScale.addChild(lightD3);
        objScale.addChild(lightD4);
        
        // Define mouse navigation:            
        MouseRotate rotBeh = new MouseRotate(MouseRotate.INVERT_INPUT); 
        // INVERT_INPUT because the rotation drives the view platform, not an object, so the drag
        // direction is reversed relative to rotating the scene.
        rotBeh.setTransformGroup(vpTrans);
        objRoot.addChild(rotBeh); // add rotate behavior to scene
        rotBeh.setSchedulingBounds(bounds);
        
        MouseZoom zoomBeh = new MouseZoom(vpTrans);
        objRoot.addChild(zoomBeh); // add zoom behavior to scene
        zoomBeh.setSchedulingBounds(bounds);
    
        MouseTranslate transBeh = new MouseTranslate(vpTrans);
        objRoot.addChild(transBeh); // add translate behavior to scene
        transBeh.setSchedulingBounds(bounds);
        
        // Enable keyboard navigation:
        KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(vpTrans);
        // Keyboard navigation uses its own sphere of the same 1000-unit radius.
        keyNavBeh.setSchedulingBounds(new BoundingSphere(new Point3d(), 1000.0));
        objRoot.addChild(keyNavBeh);
    }
    
    /** Adds an AccidentObject to the static objects of the AccidentInfo. These objects
     * will be rendered when createAll() is invoked with the old template.
     * @param object An object to be added to the list of objects */
    public void add(AccidentObject object) {
        // Capacity and overflow rules are those of AccidentInfo.addStaticObject().
        ainfo.addStaticObject(object);
    }

	/**
	 * Added to AccidentInfo's dynamic list. Its geometry is built in createAll(), and play(),
	 * pause(), resume() and stop() drive it.
	 */
	public void add(DynamicAccidentObject object) {
        ainfo.addDynamicObject(object); 
    }

    /** Returns the BranchGroup making up the top level of the scene graph of this AccidentUniverse.
     * Simply returns <code>objRoot</code>
     * @return The top level of the scene graph to which all objects in the universe are connected. 
     */
    public BranchGroup getSceneGraph() {
        return objRoot;
    }
    
    /**
     * createAll creates both geometry and objects.
     */ 
    public void createAll() {
        // Create geometry!
        createGeometry();
        
        // Objects must be added before createAll(). Only objects present now are built and
        // attached under objScale.
        if (Constant.CURRENT_TEMPLATE == Constant.USE_OLD_TEMPLATE) {
            // Create objects!
           // STATIC objects:
           for (int idx=0; idx<ainfo.getStaticAmount(); idx++) {
               ainfo.getStaticObject(idx).createGeometry();
               objScale.addChild(ainfo.getStaticObject(idx).getGeometry());
           }
           // DYNAMIC objects:
           for (int idx=0; idx<ainfo.getDynamicAmount(); idx++) {
               ainfo.getDynamicObject(idx).createGeometry();
               objScale.addChild(ainfo.getDynamicObject(idx).getGeometry());
           }
       }
       
       // A separate test, not an else: with a CURRENT_TEMPLATE other than 0 or 1, no objects are
       // created here.
       if (Constant.CURRENT_TEMPLATE == Constant.USE_NEW_TEMPLATE) {
           // Create objects!
           gt.createGeometry();
           objScale.addChild(gt.getGeometry()); 
       }       
        
        // createAll() is meant to run once. After these two calls objRoot is compiled and live,
        // and Java 3D rejects adding children to it without capability bits.
        objRoot.compile(); // let Java-3D perform optimizations on this scene graph
        u.addBranchGraph(objRoot); // attach objRoot to universe
    }    
    /** Returns the canvas the universe is rendered on */
    public Canvas3D getCanvas() {
		return c;
	}
    
    public MiddleUniverse getUniverse() {
        return u;
    }

    /**
     * The view is rotated to look straight down from 20 units up. With a platform at (1, 0, 5),
     * the new position is (-1, 20, -5).
     */
    public void setTopView() {
        // First, extract the translation information from the ViewPlatform
        Transform3D orig = new Transform3D();
        u.getViewPlatformTransform().getTransform(orig);
        Vector3f v = new Vector3f();
        orig.get(v);
        float translation[] = new float[3];
        v.get(translation);
        
        // Then, set the ViewPlatform to the (0, 20, 0) point,
        // but retain the original translation.
        Transform3D T = new Transform3D();
        T.set(new Vector3f(0.0f-translation[0], 20.0f-translation[1], 0.0f-translation[2]));
                
       	Transform3D R = new Transform3D();
        R.rotX(-Math.PI/2);
        // T = T * R, so the rotation is applied before the translation and the viewer looks along
        // -Y from the translated point.
        T.mul(R);
                
       	u.getViewPlatformTransform().setTransform(T);
    }
    
    public void setStandardView() {
        u.setNominalViewingTransform();
    }
    
    public AccidentInfo getAccidentInfo() {
        return ainfo;
    }
    
    public void play() {
        // Both dynamic lists are always iterated regardless of template. The template itself is
        // driven only under USE_NEW_TEMPLATE. pause(), resume() and stop() follow the same
        // pattern.
        for (int idx=0; idx<ainfo.getDynamicAmount(); idx++) {
            ainfo.getDynamicObject(idx).play();
        }
        for (int idx=0; idx<ainfo.getNewDynamicAmount(); idx++) {
            ainfo.getNewDynamicObject(idx).play();
        }
        if(Constant.CURRENT_TEMPLATE == Constant.USE_NEW_TEMPLATE) {
            gt.play();
        }
    }
    
    public void pause() {
        for (int idx=0; idx<ainfo.getDynamicAmount(); idx++) {
            ainfo.getDynamicObject(idx).pause();
        }
        for (int idx=0; idx<ainfo.getNewDynamicAmount(); idx++) {
            ainfo.getNewDynamicObject(idx).pause();
        }
        if(Constant.CURRENT_TEMPLATE == Constant.USE_NEW_TEMPLATE) {
            gt.pause();
        }
    }
    
    public void resume() {
        for (int idx=0; idx<ainfo.getDynamicAmount(); idx++) {
            ainfo.getDynamicObject(idx).resume();
        }
        for (int idx=0; idx<ainfo.getNewDynamicAmount(); idx++) {
            ainfo.getNewDynamicObject(idx).resume();
        }
        if(Constant.CURRENT_TEMPLATE == Constant.USE_NEW_TEMPLATE) {
            gt.resume();
        }
    }
    
    public void stop() {
        for (int idx=0; idx<ainfo.getDynamicAmount(); idx++) {
            ainfo.getDynamicObject(idx).stop();
        }
        for (int idx=0; idx<ainfo.getNewDynamicAmount(); idx++) {
            ainfo.getNewDynamicObject(idx).stop();
        }
        if(Constant.CURRENT_TEMPLATE == Constant.USE_NEW_TEMPLATE) {
            gt.stop();
        }
    }
    

    
}
