/*
 * Builds and runs a Java 3D scene for replaying an accident. The constructor sets up a canvas, a
 * universe and a root branch whose offset and scale groups hold all content, while static and
 * dynamic objects are only recorded in an AccidentInfo. A GUITemplate must be set before
 * createAll, which adds lights, navigation and the optional environment, attaches the template's
 * geometry, then compiles the branch and makes it live. Playback calls go to every object in both
 * dynamic lists of the AccidentInfo and then to the template.
 */
package se.evsavia.cs.carsimvisualiser;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.DynamicAccidentObject;

public class AccidentUniverseNew extends AccidentUniverse {
	public boolean backgroundTexture;
	public boolean floorTexture;
	public boolean createGeo;

	private BranchGroup objRoot;
	private TransformGroup objTransDown;
	/**
	 * Child of objTransDown that scales all scene content, lights and template geometry by 0.3.
	 */
	private TransformGroup objScale;
	private MiddleUniverse universe;
	private Canvas3D canvas;
	private AccidentInfo ainfo;

	private GUITemplate gt;

	public AccidentUniverseNew() {
		// GUI initialization
		GraphicsConfiguration config 	= SimpleUniverse.getPreferredConfiguration();
		canvas 								= new Canvas3D(config);
		canvas.setSize(600, 600);
		NewTextureJarLoader.setImageObserver(canvas);
		universe 							= new MiddleUniverse(canvas);
		universe.setNominalViewingTransform();

		objRoot 								= new BranchGroup();
		Transform3D offset 				= new Transform3D();

		// Shifts the whole scene 1 unit down and 6 units along -z, so content at the origin sits
		// below and in front of the nominal eye.
		offset.set(new Vector3f(0, -1, -6));
		objTransDown 						= new TransformGroup(offset);
		objRoot.addChild(objTransDown);

		Transform3D scalef 				= new Transform3D();
		scalef.setScale(0.3);
		objScale								= new TransformGroup(scalef);
		objTransDown.addChild(objScale);
		
		backgroundTexture = true;
		floorTexture = true;
		// createGeo is overwritten from the preferences each time createGeometry runs.
		createGeo = true;
		
		ainfo = new AccidentInfo();
	}

	public void setTemplate(GUITemplate gt) {
		this.gt = gt;
	}

	/**
	 * Objects are only stored in ainfo; nothing is added to the scene graph here.
	 */
	public void add(AccidentObject obj) {
		ainfo.addStaticObject(obj);
	}

	public void add(DynamicAccidentObject obj) {
		ainfo.addDynamicObject(obj);
	}

	public BranchGroup getSceneGraph() {
		return objRoot;
	}

	/**
	 * Requires setTemplate first, since gt is used without a check. All children must be attached
	 * before compile and addBranchGraph, because once the branch is live its groups accept new
	 * children only with capabilities that are not set here.
	 */
	public void createAll() {
		createGeometry();
		gt.createGeometry();
		objScale.addChild(gt.getGeometry());
		objRoot.compile();
		universe.addBranchGraph(objRoot);
	}

	/**
	 * Starts objects in the dynamic list, then the new-dynamic list, then the template; pause,
	 * resume and stop keep the same order.
	 */
	public void play() {
		for(int i=0; i<this.ainfo.getDynamicAmount(); i++)
			this.ainfo.getDynamicObject(i).play();
		for(int i=0; i<this.ainfo.getNewDynamicAmount(); i++)
			this.ainfo.getNewDynamicObject(i).play();
		gt.play();
	}

	public void pause() {
		for(int i=0; i<this.ainfo.getDynamicAmount(); i++)
			this.ainfo.getDynamicObject(i).pause();
		for(int i=0; i<this.ainfo.getNewDynamicAmount(); i++)
			this.ainfo.getNewDynamicObject(i).pause();
		gt.pause();
	}

	public void resume() {
		for(int i=0; i<this.ainfo.getDynamicAmount(); i++)
			this.ainfo.getDynamicObject(i).resume();
		for(int i=0; i<this.ainfo.getNewDynamicAmount(); i++)
			this.ainfo.getNewDynamicObject(i).resume();
		gt.resume();
	}

	public void stop() {
		for(int i=0; i<this.ainfo.getDynamicAmount(); i++)
			this.ainfo.getDynamicObject(i).stop();
		for(int i=0; i<this.ainfo.getNewDynamicAmount(); i++)
			this.ainfo.getNewDynamicObject(i).stop();
		gt.stop();
	}

	/*	
	 * Adds enviroment, light and mouse behavior to universe.
	 * The environment is only created when
	 * Preferences.properties.createEnvironment is set.
	*/
	public void createGeometry() {
		this.createGeo = Preferences.properties.createEnvironment;
		// The background goes under this group, while the ground is attached directly to objScale,
		// so both get the 0.3 scale.
		TransformGroup Enviroment = new TransformGroup();
		objScale.addChild(Enviroment);
		
		if (this.createGeo) {
			gt.createBackground();
			Enviroment.addChild(gt.getBackground());
			gt.createGround();
			objScale.addChild(gt.getGround());
		}
		
		// A radius of 1000 around the origin bounds where the lights shine and where the behaviors
		// are scheduled.
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);
		addLights(bounds);
		addNavigationNodes(bounds);
	}
	
	private void addLights(BoundingSphere bounds) {
		// A bright grey light and a dim yellowish one.
		Color3f light1Color = new Color3f(0.7f, 0.7f, 0.7f);
		Color3f light2Color = new Color3f(0.2f, 0.2f, 0.1f);
		Vector3f light1Direction = new Vector3f(1.0f, -1.0f, 1.0f);
		Vector3f light2Direction = new Vector3f(-1.0f, -1.0f, -1.0f);

		DirectionalLight light1 = new DirectionalLight(light1Color, light2Direction);
		DirectionalLight light2 = new DirectionalLight(light2Color, light1Direction);

		DirectionalLight light1L = light1;
		DirectionalLight light2L = light2;
		light1L.setInfluencingBounds(bounds);
		light2L.setInfluencingBounds(bounds);
		objScale.addChild(light1);
		objScale.addChild(light2);
	}
	
	private void addNavigationNodes(BoundingSphere bounds) {
		// Every behavior drives the view platform, so the mouse and keys move the camera rather
		// than the scene. They hang from objRoot so they go live with it.
		TransformGroup vTG = universe.getViewPlatformTransform();
		

		MouseRotate behavior1 = new MouseRotate(MouseRotate.INVERT_INPUT);
		behavior1.setTransformGroup(vTG);
		objRoot.addChild(behavior1);
		behavior1.setSchedulingBounds(bounds);

		MouseZoom behavior2 = new MouseZoom(vTG);
		objRoot.addChild(behavior2);
		behavior2.setSchedulingBounds(bounds);

		MouseTranslate behavior3 = new MouseTranslate(vTG);
		objRoot.addChild(behavior3);
		behavior3.setSchedulingBounds(bounds);

		KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(vTG);
		keyNavBeh.setSchedulingBounds(new BoundingSphere(new Point3d(), 1000.0));
		objRoot.addChild(keyNavBeh);

	}

	public Canvas3D getCanvas() {
		return canvas;
	}

	public MiddleUniverse getUniverse() {
		return universe;
	}

	public void setTopView() {
		Transform3D Trans 					= new Transform3D();

		// Reads the current eye position from the view transform.
		universe.getViewPlatformTransform().getTransform(Trans);
		Vector3f a 								= new Vector3f();
		Trans.get(a);
		float[] av 								= new float[3];
		a.get(av);

		Trans 									= new Transform3D();
		// The new translation is derived from the old one as (-x, 20-y, -z), so an eye at (1, 2,
		// 3) moves to (-1, 18, -3).
		Trans.set(new Vector3f((0 - av[0]), (20 - av[1]), (0 - av[2])));

		Transform3D b 							= new Transform3D();
		// Rotating by -90 degrees about X turns the view's -z viewing direction into -y, so the
		// camera looks straight down. mul applies the rotation in the eye's own frame, after the
		// translation.
		b.rotX(-Math.PI / 2.0);
		Trans.mul(b);
		universe.getViewPlatformTransform().setTransform(Trans);
	}

	public void setStandardView() {
		// Resets the view platform, discarding any top view and any mouse or keyboard navigation.
		universe.setNominalViewingTransform();
	}
	
	/**
	 * Returns the accident information of this universe.
	 */
	public AccidentInfo getAccidentInfo () {
		return this.ainfo;
	}

}// End of AccidentUniverseNew
