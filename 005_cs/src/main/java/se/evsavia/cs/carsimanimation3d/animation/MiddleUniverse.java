package se.evsavia.cs.carsimanimation3d.animation;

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

/**
 * The middle universe.
 */
public class MiddleUniverse {
    /** Initial view X position. */
    public static final float INITIAL_X = 0.0f;
    /** Initial view Y position. */
    public static final float INITIAL_Y = 0.0f;
    /** Initial view Z position. */
    public static final float INITIAL_Z = 2.0f;
    /** Virtual Universe. */
    private VirtualUniverse virtualU;
    /** Locale. */
    private Locale locale;
    /** Branch group for the view. */
    private BranchGroup bgView;
    /** Branch group for the locale. */
    private BranchGroup localeBg;
    /** TransformGroup for the view group. */
    private TransformGroup viewGroup;
    /** TransformGroup for the view direction. */
    private TransformGroup viewDirection;
    /** View platform. */
    private ViewPlatform viewPlatform;
    /** View. */
    private View view;
    /** Object the viewpoint is attached to. */
    private AnimationObject viewObj;
    /** Old transformation */
    private Transform3D oldtransform;
    /** Create the middle universe */
    public MiddleUniverse(Canvas3D canvas) {
        // Builds the view branch but leaves it detached; it takes effect only after
        // connectBgToLocale or attachViewpointToObject adds bgView to a live graph.
        this.view = new View();
        this.viewPlatform = new ViewPlatform();

        this.viewGroup = new TransformGroup();
        this.viewDirection = new TransformGroup();

        view.addCanvas3D(canvas);
        view.setPhysicalBody(new PhysicalBody());
        view.setPhysicalEnvironment(new PhysicalEnvironment());

        // Set up the back clip distance (clip planes).
        view.setBackClipDistance(40.0);
 
        // Allow the view to change by reading/writing the matrix values and the children.
        viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        viewGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        viewGroup.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        // The outer group gets the same capabilities, so direction and position can be changed
        // separately once the branch is live.
        viewDirection.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        viewDirection.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        viewDirection.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        // Put the view platform in its transform group (=view in tg). 
        viewGroup.addChild(viewPlatform);

        view.attachViewPlatform(viewPlatform);

        this.bgView = new BranchGroup();
        // Without ALLOW_DETACH, detach() on the live branch would throw; the attach and detach
        // methods below depend on it.
        bgView.setCapability(BranchGroup.ALLOW_DETACH);
        bgView.addChild(viewDirection);
        // Nesting order: the platform's world transform is viewDirection's transform applied on
        // top of viewGroup's.
        viewDirection.addChild(viewGroup);

        bgView.compile();

        VirtualUniverse universe = new VirtualUniverse();
        locale = new Locale(universe);
        this.localeBg = new BranchGroup();

        // These must be set before line 90 makes localeBg live; they let bgView be added and
        // removed later.
        localeBg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        localeBg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        locale.addBranchGraph(localeBg); 
        oldtransform = new Transform3D(); 
    }

    /**
     * Gets the view platform transformation.
     * @return The TransformGroup for the view platform.
     */
    public TransformGroup getViewPlatformTransform() {
        return viewGroup;
    }

    /**
     * Connect branchgroup to locale
     */
    void connectBgToLocale() {
        // A node can have only one parent, so this must not be called while bgView is already
        // attached somewhere.
        localeBg.addChild(bgView);
    }
    /**
     * Add a branch graph to the locale.
     * @param bg BranchGroup to add.
     */
    public void addBranchGraph(BranchGroup bg) {
        locale.addBranchGraph(bg);
    }

    /**
     * Attach viewpoint to an object
     * @param o the object
     */
    void attachViewpointToObject(AnimationObject o) {
        bgView.detach();
        localeBg.removeChild(bgView);
        bgView.compile();
        o.attachViewpoint(bgView);
        // Remembered so detachViewpointFromObject can return the branch to localeBg.
        viewObj = o;
    }

    /**
     * Detach viewpoint from an object
     */
    void detachViewpointFromObject() {
        // Does nothing if no object has been attached.
        if(viewObj != null) {
            bgView.detach();
            viewObj.detachViewpoint(bgView);
            localeBg.addChild(bgView);

        }
  

    }
}
