package se.evsavia.cs.carsimvisualiser;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Vector3f;

/**
 * Builds the view side of the Java 3D scene graph: bgView holds viewDirection, which holds
 * viewGroup, which holds viewPlatform.
 */
public class MiddleUniverse {

	/** The one and only VirtualUniverse!! */
	private VirtualUniverse virtualU;

	/** A Locale only holds BranchGraphs. */
	private Locale locale;

	/** The BranchGroup with view-related objects in the scene graph. */
	private BranchGroup bgView;

	/** The TransformGroup with the viewpoint transform. */
	private TransformGroup viewGroup;

	/** The TransformGroup with the viewpoint's look direction transform. */
	private TransformGroup viewDirection;

	/** The ViewPlatform, which represents the viewpoint. */
	private ViewPlatform viewPlatform;

	/** The View, which contains all info about the look of things. */
	private View view;

	/** Initial position and direction of the viewing platform. Given in meters. */
	public static final float INITIAL_X = 0.0f, INITIAL_Y = 0.0f, INITIAL_Z = 2.0f;

	/**
	 * Constructor for class to create the point of view of the scene.
	 * 
	 * @param canvas
	 *            The Canvas that will be seen through.
	 */
	public MiddleUniverse(Canvas3D canvas) {

		view = new View();

		/*
		 * Create the ViewPlatform object. It represents the viewing platform
		 * and contains no actual geometry or appearance attributes. The
		 * TransformGroup is used to set the viewing position and direction for
		 * the ViewPlatform.
		 */
		viewPlatform = new ViewPlatform();
		viewGroup = new TransformGroup();
		viewDirection = new TransformGroup();

		/*
		 * Create a PhysicalBody and a PhysicalEnvironment object to describe
		 * the physical characteristics of the user and his local environment.
		 */
		view.addCanvas3D(canvas);
		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		// Geometry farther than 40 m from the eye is not drawn.
		view.setBackClipDistance(40.0); // Clear behind at 40.0 meters

		// Read and write capabilities let the transform be changed after the branch is live.
		// Without them, setTransform on a live node throws.
		viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		viewDirection.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		viewDirection.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		viewGroup.addChild(viewPlatform);
		// The platform is attached both to the View and, through viewGroup, to the graph. Both
		// links are needed for the canvas to show anything.
		view.attachViewPlatform(viewPlatform);

		// Create a BranchGroup that contains all of the view-related objects
		// in the scene graph. This is required to set as live in the
		// BranchGraph!

		bgView = new BranchGroup();
		// viewDirection is the parent, so its rotation also turns the position set in viewGroup.
		// Swapping the nesting changes the camera motion.
		bgView.addChild(viewDirection);
		viewDirection.addChild(viewGroup);

		// Another requirement is a Virtual Universe!
		virtualU = new VirtualUniverse();

		// Get the Locale from the Universe
		locale = new Locale(virtualU);
	}

	/**
	 * Gives the ViewPlatform.
	 */
	public ViewPlatform getViewingPlatform() {

		return viewPlatform;
	}

	/**
	 * Gives the View.
	 */
	public View getView() {

		return view;
	}

	/**
	 * Gives the Viewing platform TransformGroup.
	 */
	public TransformGroup getViewPlatformTransform() {

		return viewGroup;
	}

	/**
	 * Gives the direction of the Viewing platform in which the user looks.
	 */
	public TransformGroup getViewDirectionTransform() {

		return viewDirection;
	}

	/**
	 * Gives the BranchGroup with viewing related stuff.
	 */
	public BranchGroup getViewBranchGroup() {

		return bgView;
	}

	/**
	 * Gives the Locale.
	 */
	public Locale getLocale() {

		return locale;
	}

	/**
	 * Set the initial viewing transform according to the
	 * <code>INITIAL_</code> constants.
	 */
	public void setNominalViewingTransform() {

		Transform3D t3d = new Transform3D();

		// This replaces the whole viewGroup transform with a pure move of 2 m along +z. Any
		// earlier rotation in viewGroup is lost.
		t3d.setTranslation(new Vector3f(INITIAL_X, INITIAL_Y, INITIAL_Z));

		if (viewGroup != null)
			viewGroup.setTransform(t3d);
	}

	/**
	 * Adds a given BranchGroup to the Locale.
	 */
	public void addBranchGraph(BranchGroup bg) {

		// Once added, the branch is live, and only changes allowed by its capabilities are
		// possible.
		locale.addBranchGraph(bg);
	}

}
