/*
 * Builds and drives a Java 3D scene for one animation. The constructor reads view presets from an
 * XML resource on the class path, checks the declaration's sky, backdrop and ground names against
 * the configuration, creates the canvas and universe, applies the default view and makes one
 * AnimationObject per declared object. createAll must run next: it adds the background, ground,
 * object geometry, lights and mouse and key behaviours under objScale and attaches the compiled
 * branch to the universe. One Alpha, created paused at its start in createGeometry, is handed to
 * every object, and play, pause, resume, stop and setAnimationSpeed act on it.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class AnimationUniverse
{
    public boolean backgroundTexture;
    public boolean floorTexture;
    public boolean createGeo;
    private BranchGroup objRoot; // Containing all objects
    private TransformGroup objScale; // The composite shapes
    private MiddleUniverse universe;
    private Canvas3D canvas;
    /**
     * Canvas size in pixels, applied in the constructor.
     */
    private static final int WIDTH = 800;
    private static final int HEIGHT = 800;
    /**
     * Milliseconds the Alpha holds at value one after each run before the loop starts over.
     */
    private static final long FINISHED_DURATION = 2000;
    /**
     * Class-path resource name, not a file system path; readDocument resolves it through the class
     * loader.
     */
    private static final String SETTINGS_FILENAME = "carsimanimation/visual_settings.xml";
    private SceneBackground bg;
    private AnimationDeclaration declaration;
    private AnimatorConfiguration configuration;
    private AnimationObject[] objects;
    private Alpha alpha;
    /**
     * Copy of the declaration's duration kept by createGeometry so that setAnimationSpeed always
     * scales from the declared value, not from the last speed set.
     */
    private int declaredDuration;
    /**
     * One view preset from the settings file; fields keep these defaults when their element is
     * absent, and readView fills transform once all of them are read.
     */
    private class View {
        String name;
        float scale = 0.15f;
        float dx = 0.0f;
        float dy = -2.0f;
        float dz = -6.0f;
        float rotX = 0.0f;
        float rotY = 0.0f;
        float rotZ = 0.0f;
        Transform3D transform;
    }
    /**
     * LinkedHashMap keeps the views in the order they appear in the settings file, which is the
     * order getViews returns them.
     */
    private HashMap viewTable = new LinkedHashMap();
    private String defaultView;
    
    public AnimationUniverse(AnimatorConfiguration c, AnimationDeclaration d)
    {
        System.out.println("AnimationUniverse()");
        
        // read xml file with visual settings
        readVisualSettings();
        
        // configuration has to be set first because validateDeclaration reads its tables and
        // defaults.
        configuration = c;
        validateDeclaration(d);
        
        GraphicsConfiguration config;
        config = SimpleUniverse.getPreferredConfiguration();
        canvas = new RecordingCanvas3D(config);
        canvas.setSize(WIDTH, HEIGHT);
        
        NewTextureJarLoader.setImageObserver(canvas);
        
        universe = new MiddleUniverse(canvas);
        objRoot = new BranchGroup();        
        
        objScale = new TransformGroup(new Transform3D());
        // The write capability lets setView, setInsideView and setTrackingView change the scale
        // after the graph is compiled and live.
        objScale.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objRoot.addChild(objScale);        
        // defaultView must be the id of a view read from the settings file; universe and objScale
        // already exist at this point, as setView needs.
        setView(defaultView);
        
        backgroundTexture=true;
        floorTexture=true;
        createGeo=true;
        
        declaration = d;
        objects = new AnimationObject[d.objectDecls.length];
        for(int i=0; i<objects.length; i++)
            objects[i] = new AnimationObject(d.objectDecls[i], c);
    }
    
    /**
     * Rewrites d in place: a null sky, backdrop or ground takes the configuration default, while a
     * named one missing from its table throws. Object models missing from the configuration only
     * print a warning.
     */
    private void validateDeclaration(AnimationDeclaration d)
    {
        if(d.sky==null)
            d.sky = configuration.defaultSky;
        else if(configuration.skies.get(d.sky)==null)
            throw new RuntimeException("Sky "+d.sky+" has not been defined.");
        
        if(d.backdrop==null)
            d.backdrop = configuration.defaultBackdrop;
        else if(configuration.backdrops.get(d.backdrop)==null)
            throw new RuntimeException("Backdrop "+d.backdrop+" has not been defined.");
        
        if(d.ground==null)
            d.ground = configuration.defaultGround;
        else if(configuration.grounds.get(d.ground)==null)
            throw new RuntimeException("Ground "+d.ground+" has not been defined.");
        
        if(d.objectDecls==null)
            return;
        
        for(int i=0; i<d.objectDecls.length; i++) {
            if(configuration.objects.get(d.objectDecls[i].modelName)==null) {
                System.out.println("Warning: Object "+d.objectDecls[i].modelName+" has not been defined.");
            }
        }
    }
    
    /**
     * Adds the background, ground, animated objects, lights and navigation behaviours to the
     * scene. It must run before objRoot is compiled and made live, and it sets bg and alpha, which
     * createAll and the playback methods rely on.
     */
    public void createGeometry()
    {
        System.out.println("AnimationUniverse.createGeometry");
        
        //View platform transform group
        TransformGroup viewTrans = universe.getViewPlatformTransform();
        
        TransformGroup bgGroup;
        bgGroup = new TransformGroup();
        objScale.addChild(bgGroup);
        
        BoundingSphere bounds;
        // Radius 1,000,000 around the origin, so the lights and behaviours below reach every part
        // of the scene.
        bounds = new BoundingSphere(new Point3d(0.0f, 0.0f, 0.0f), 1000000.0);
        
        //Create background
        bg = new SceneBackground((String)configuration.skies.get(declaration.sky), 
            (String)configuration.backdrops.get(declaration.backdrop), (String)configuration.grounds.get(declaration.ground));
        bg.createBackground();
        bgGroup.addChild(bg.getBackground());
        
        //Create ground
        bg.createGround();
        objScale.addChild(bg.getGround());
        
        // alpha
        declaredDuration = declaration.duration;
        // Loops forever (-1) and only rises: it goes from 0 to 1 over declaredDuration ms, then
        // holds at 1 for FINISHED_DURATION ms before starting again. For example, a duration of
        // 10000 gives a 12-second cycle.
        alpha = new Alpha(-1, Alpha.INCREASING_ENABLE, 0, 0,
                            declaredDuration, 0, FINISHED_DURATION, 0, 0, 0);
        // Freezes the Alpha at its start time, with value 0, so nothing moves until play or resume
        // is called.
        alpha.pause(alpha.getStartTime());
        
        
        // Create geometry for each animated object
        for(int i=0; i<objects.length; i++)
        {
            // Every object shares the same Alpha, so they all stay in step.
            objects[i].createGeometry(alpha);
            objScale.addChild(objects[i].getGeometry());
        }
        
        
        //Create lights
        
        //Bright white
        Color3f lightColor = new Color3f(0.9f, 0.9f, 0.9f);
        
        //White dim
        Color3f dimLightColor = new Color3f(0.3f, 0.3f, 0.3f);
        
        Vector3f light1Direction  = new Vector3f(1.0f, -1.0f, 1.0f);
        Vector3f light2Direction  = new Vector3f(-1.0f, -1.0f, -1.0f);
        
        DirectionalLight dLight;
        // The bright light shines along (-1,-1,-1) and the dim fill light along (1,-1,1).
        dLight = new DirectionalLight(lightColor, light2Direction);
        DirectionalLight dimDLight;
        dimDLight = new DirectionalLight(dimLightColor, light1Direction);
        
        dLight.setInfluencingBounds(bounds);
        dimDLight.setInfluencingBounds(bounds);
        objScale.addChild(dLight);
        objScale.addChild(dimDLight);
        
        //Mouse interaction
        MouseRotate  ha = new MouseRotate(MouseRotate.INVERT_INPUT);
        // Each mouse and key behaviour drives the view platform transform rather than objScale, so
        // navigation moves the camera while setView's scale stays as set.
        ha.setTransformGroup(viewTrans);
        objRoot.addChild(ha);
        ha.setSchedulingBounds(bounds);
        
        MouseZoom hb = new MouseZoom(viewTrans);
        objRoot.addChild(hb);
        hb.setSchedulingBounds(bounds);
        
        MouseTranslate hc = new MouseTranslate(viewTrans);
        objRoot.addChild(hc);
        hc.setSchedulingBounds(bounds);
        
        // Key interaction
        KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(viewTrans);
        keyNavBeh.setSchedulingBounds(new BoundingSphere(new Point3d(),
                1000000.0));
        objRoot.addChild(keyNavBeh);
    }
    
    /**
     * Order matters: createGeometry creates bg before bg.createGeometry uses it, and all children
     * are added before compile and addBranchGraph, after which objScale can no longer take new
     * children.
     */
    public void createAll()
    {
        System.out.println("AnimationUniverse.createAll");
        createGeometry();
        bg.createGeometry();
        objScale.addChild(bg.getGeometry());
        objRoot.compile();
        universe.addBranchGraph(objRoot);
    }
    
    //Return the canvas
    public Canvas3D getCanvas()
    {
        return canvas;
    }
    
    public MiddleUniverse getUniverse()
    {
        return universe;
    }
    
    public Collection getObjects()
    {
        // Same order as the declaration's objectDecls, so the index of an item here is the focus
        // argument for setInsideView and setTrackingView.
        return Arrays.asList(objects);
    }
    
    public Set getViews()
    {
        return viewTable.keySet();
    }
    
    public String getViewName(String viewID)
    {
        View v = (View)viewTable.get(viewID);
        // Returns the display text read from the view's name element, or null when viewID is null.
        return viewID==null ? null : v.name;
    }
    
    public String getDefaultView()
    {
        return defaultView;
    }
    
    /**
     * Puts the camera at offset (0,2,-1) scaled by 2 and attaches it to objects[focus], so the
     * camera then follows that object. objScale is reset to identity so the scene is shown at
     * model size; setView detaches the camera again.
     */
    public void setInsideView(int focus)
    {
        Transform3D transform = new Transform3D();
        transform.set(new Vector3f(0.0f, 2.0f, -1.0f));
        Transform3D t2 = new Transform3D();
        t2.setScale(2.0);
        Transform3D total = new Transform3D();
        total.mul(transform);
        total.mul(t2);
        
        objScale.setTransform(new Transform3D());
        universe.getViewPlatformTransform().setTransform(total);
        universe.attachViewpointToObject(objects[focus]);
    }
    
    /**
     * Camera for following objects[focus]: total = T(15,20,20)·Rx(-0.884)·Ry(0.5)·Rz(0.4)·S(2), so
     * a point is scaled by 2, rotated about Z, Y and then X (radians), and moved by (15,20,20).
     * The result is set on the view platform, which is then attached to the object.
     */
    public void setTrackingView(int focus)
    {
        Transform3D t1 = new Transform3D();
        Transform3D r1 = new Transform3D();
        r1.rotX(-0.884);
        Transform3D r2 = new Transform3D();
        r2.rotY(0.5);
        Transform3D r3 = new Transform3D();
        r3.rotZ(0.4);
        t1.mul(r1);
        t1.mul(r2);
        t1.mul(r3);
        
        Transform3D transform = new Transform3D();
        transform.set(new Vector3f(15.0f, 20.0f, 20.0f));
        
        Transform3D total = new Transform3D();
        total.mul(transform);
        total.mul(t1);
        
        Transform3D t2 = new Transform3D();
        t2.setScale(2.0);
        
        total.mul(t2);
        
        objScale.setTransform(new Transform3D());
        universe.getViewPlatformTransform().setTransform(total);
        universe.attachViewpointToObject(objects[focus]);
        
    }
    
    public void setView(String viewID)
    {
        // Detaching first stops any object set by setInsideView or setTrackingView from steering
        // the view platform.
        universe.detachViewpointFromObject();
        View v = (View)viewTable.get(viewID);
        
        Transform3D t1 = new Transform3D();
        // Scale comes from the preset, 0.15 when the settings give none.
        t1.setScale(v.scale);
        objScale.setTransform(t1);
        
        universe.getViewPlatformTransform().setTransform(v.transform);
    }
    
    public void play()
    {
        // play and resume both only resume the Alpha, so play continues from a pause rather than
        // restarting.
        alpha.resume();
    }
    
    public void pause()
    {
        alpha.pause();
    }
    
    public void resume()
    {
        alpha.resume();
    }
    
    public void stop()
    {
        // Pauses at the start time, which puts the Alpha back at value 0 and keeps it there until
        // play or resume.
        alpha.pause(alpha.getStartTime());
    }
    
    public void enableLabels()
    {
        for(int i=0; i<objects.length; i++)
            objects[i].enableLabel();
    }
    
    public void disableLabels()
    {
        for(int i=0; i<objects.length; i++)
            objects[i].disableLabel();
    }
    
    /**
     * pct 50 keeps the declared duration; the duration is declaredDuration·50/pct. For example,
     * with 10000 ms, pct 100 gives 5000 ms (twice as fast) and pct 25 gives 20000 ms. pct 0 sets
     * Integer.MAX_VALUE ms, which in practice stops the motion.
     */
    public void setAnimationSpeed(int pct)
    {
        System.out.println("Animation speed set to "+pct);
        double inv = 50./pct;
        int duration;
        if(pct==0) duration = Integer.MAX_VALUE;
        else duration = (int)(inv*declaredDuration);
        alpha.setIncreasingAlphaDuration(duration);
    }
    
    /**
     * The root's defaultView attribute names the starting view. Every element child of the root is
     * read as a view whatever its tag, and text and whitespace nodes are skipped.
     */
    private void readVisualSettings()
    {
        Document doc = readDocument(SETTINGS_FILENAME);
        defaultView = doc.getDocumentElement().getAttribute("defaultView");
        Node view = doc.getDocumentElement().getFirstChild();
        while(view != null) {
            if(!(view instanceof Element)) {
                view = view.getNextSibling();
                continue;
            }
            readView((Element)view);
            view = view.getNextSibling();
        }
    }
    
    /**
     * Reads the resource into a string with "\n" line ends, rewrites the DTD reference and parses
     * it with validation on. Any failure, including a resource or DTD that cannot be found, prints
     * a stack trace and ends as a RuntimeException.
     */
    private Document readDocument(String filename)
    {
        DocumentBuilderFactory factory;
        DocumentBuilder documentBuilder;
        Document document;
        
        factory    = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        
        try {
            URL url;
            
            url = getClass().getClassLoader().getResource(filename);
            
            documentBuilder = factory.newDocumentBuilder();
            BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream()));
            
            StringBuffer buffer = new StringBuffer();
            try {
                String line = read.readLine();
                while(line!=null) {
                    buffer.append(line);
                    buffer.append("\n");
                    line = read.readLine();
                }
            } finally {
                read.close();
            }
            
            // Point the DTD reference at the copy found on the class path
            String resource = buffer.toString();
            // Non-greedy match that stops at the first ".dtd". For "file:a/b.dtd", group 1 is
            // "a/b.dtd", which is looked up on the class path and put in place of the whole
            // "file:" reference.
            Pattern p = Pattern.compile("file:(.*?\\.dtd)");
            Matcher m = p.matcher(resource);
            if(m.find()) {
                String d = m.group(1);
                URL dtd = getClass().getClassLoader().getResource(d);
                resource = resource.replaceFirst("file:"+d, dtd.toString());
            }
            // The system id "." gives the parser a base for any relative references left in the
            // text.
            document = documentBuilder.parse(new ByteArrayInputStream(resource.getBytes()), ".");
            return document;
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Got exception.");
        }
    }
    
    /**
     * Stores the view under its id attribute before reading its children, so a later view with the
     * same id replaces an earlier one. Unrecognised child elements are ignored, and rotations are
     * in radians.
     */
    private void readView(Element el)
    {
        View v = new View();
        String id = el.getAttribute("id");
        viewTable.put(id, v);
        
        Node view = el.getFirstChild();
        while(view != null) {
            if(!(view instanceof Element)) {
                view = view.getNextSibling();
                continue;
            }
            Element e = (Element)view;
            if(e.getNodeName().equals("name"))
                v.name = e.getFirstChild().getNodeValue();
            else if(e.getNodeName().equals("scale"))
                v.scale = readFloatFromElement(e);
            else if(e.getNodeName().equals("dx"))
                v.dx = readFloatFromElement(e);
            else if(e.getNodeName().equals("dy"))
                v.dy = readFloatFromElement(e);
            else if(e.getNodeName().equals("dz"))
                v.dz = readFloatFromElement(e);
            else if(e.getNodeName().equals("rotx"))
                v.rotX = readFloatFromElement(e);
            else if(e.getNodeName().equals("roty"))
                v.rotY = readFloatFromElement(e);
            else if(e.getNodeName().equals("rotz"))
                v.rotZ = readFloatFromElement(e);
            
            view = view.getNextSibling();
        }
        
        Transform3D t2 = new Transform3D();
        t2.rotX(v.rotX); System.out.println(v.rotX);
        Transform3D t3 = new Transform3D();
        t3.rotY(v.rotY); System.out.println(v.rotY);
        Transform3D t4 = new Transform3D();
        t4.rotZ(v.rotZ); System.out.println(v.rotZ);
        
        Transform3D transform = new Transform3D();
        transform.set(new Vector3f(v.dx, v.dy, v.dz));
        
        // Translation first, then the rotations
        Transform3D total = new Transform3D();
        // In the product T·Rx·Ry·Rz a point is first rotated about Z, then Y, then X, and only
        // then moved by (dx, dy, dz).
        total.mul(transform);
        total.mul(t2);
        total.mul(t3);
        total.mul(t4);
        
        v.transform = total;
    }
    
    /**
     * The element's first child must be a text node holding a float; any other content ends as a
     * RuntimeException after the stack trace is printed.
     */
    private float readFloatFromElement(Element e)
    {
        Text t = (Text)e.getFirstChild();
        try {
            return Float.parseFloat(t.getNodeValue());
        } catch(Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("Got exception.");
        }
    }
    
    /**
     * Canvas that can save each rendered frame as a JPEG. Java 3D calls postSwap after every
     * buffer swap, and frames are captured only while iMode is not NORMAL.
     */
    private class RecordingCanvas3D extends Canvas3D {
        /**
         * Counts captured frames and numbers the screenshot files, as in screenshots/test0.jpg,
         * test1.jpg and so on.
         */
        private int postSwapCount_;
        final static int VIDEO      = 0;
        final static int SCREENSHOT = 1;
        final static int NORMAL     = 2;
        private int iMode           = NORMAL;
        
        public RecordingCanvas3D(GraphicsConfiguration config) {
            super(config);
        }
        public void postSwap() {
            if (iMode!=NORMAL) {
                JPEGImageEncoder encoder;
                JPEGEncodeParam param;
                BufferedImage    pImage;
                BufferedImage    scrImage;
                FileOutputStream out;
                GraphicsContext3D ctx;
                Raster            ras;
                ImageComponent2D  comp;
                ctx = getGraphicsContext3D();
                pImage = new BufferedImage(getWidth(), getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                comp = new ImageComponent2D(ImageComponent2D.FORMAT_RGB, pImage);
                // Raster the full size of the canvas; readRaster fills comp, and through it
                // pImage, with the current frame.
                ras = new Raster(new Point3f(-1.0f, -1.0f, -1.0f),
                        Raster.RASTER_COLOR, 0, 0,
                                 getWidth(), getHeight(), comp, null);
                ctx.readRaster(ras);
                scrImage = ras.getImage().getImage();
                try {
                    out = null;
                    if (iMode != VIDEO) {
                        out = new FileOutputStream("screenshots/test" +
                                                   postSwapCount_ + ".jpg");
                    }
                    encoder = JPEGCodec.createJPEGEncoder(out);
                    param = encoder.getDefaultJPEGEncodeParam(scrImage);
                    // Quality 0.25 on the 0 to 1 scale keeps the files small at the cost of
                    // detail.
                    param.setQuality(0.25f, false);
                    encoder.setJPEGEncodeParam(param);
                    encoder.encode(scrImage);
                    out.close();
                } catch (IOException e) {
                    System.out.println("I/O exception!");
                }
                postSwapCount_++;
            }
        }
    }
    
}
