package se.evsavia.cs.carsimanimation3d.animation;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Scene background.
 */
class SceneBackground { 

  /** Internal flag */
  private static final boolean useTexture = true;

  /** Scene geometry*/
  TransformGroup sceneGeometry;
  /** Scene background*/
  Background sceneBackground;
  /** The ground*/
  TransformGroup sceneGround;
  /** Filename for sky texture*/
  String skyFileName;
  /** Filename for backdrop texture*/
  String backdropFileName;
  /** Filename for ground texture*/
  String groundFileName;
  
  /** Constructor */
  SceneBackground(String skyFileName, String backdropFileName, String groundFileName) {
      // Only stores the names; no texture is loaded until createBackground or createGround runs.
      this.skyFileName = skyFileName;
      this.backdropFileName = backdropFileName;
      this.groundFileName = groundFileName;
  }

  /**
   * Create the background sphere by texturing a sphere with the sky texture.
   */ 
  void createBackground() {
    System.out.println("SceneBackground.createBackground");

    // The background applies only while the view is within 1000 units of the origin.
    BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),1000.0);
    // Create background branch
    BranchGroup bgBG = new BranchGroup();
    sceneBackground = new Background();
    sceneBackground.setApplicationBounds(bounds);
    // Lets the sky geometry be replaced after the branch is live.
    sceneBackground.setCapability(Background.ALLOW_GEOMETRY_WRITE);
    sceneBackground.setGeometry(bgBG);

    // Create the sphere
    Sphere bgSphere = new Sphere(1,Sphere.GENERATE_TEXTURE_COORDS|Sphere.GENERATE_NORMALS_INWARD,10);
    // Background geometry is drawn as if infinitely far away, so radius 1 is enough; inward
    // normals make the texture visible from inside.
    bgBG.addChild(bgSphere);

    // Texture the sphere
    Appearance app = bgSphere.getAppearance();
    app.setTexture(new NewTextureJarLoader(skyFileName,"RGB").getTexture());
    // Scales the texture coordinates by 8, so the sky repeats 8 times in each direction.
    tileTexture(app, 8);

  }

  /**
   * Null until createGeometry runs; getGround is likewise null until createGround.
   */
  public TransformGroup getGeometry() {
    return sceneGeometry;
  }

  public Background getBackground() {
    return sceneBackground;
  }

  public TransformGroup getGround() {
    return sceneGround;
  }

  public Appearance getGroundAppearance() {
    System.out.println("SceneBackground.getGroundAppearance");
    Appearance app = new Appearance();
    app.setTexture(new NewTextureJarLoader(groundFileName,"RGB").getTexture());
    app.setTextureAttributes(new TextureAttributes());
    // textureTile changes the existing TextureAttributes, so line 345 must come first.
    textureTile(app, 16.0);
    return app;
  }

  public Appearance getBackdropAppearance() {
    System.out.println("AnimationUniverse.getBackdropAppearance");
    Appearance app = new Appearance();
    app.setTexture(new NewTextureJarLoader(backdropFileName,"RGBA").getTexture());
    app.setTextureAttributes(new TextureAttributes());

    TransparencyAttributes TA = new TransparencyAttributes();
    TA.setTransparencyMode(TransparencyAttributes.BLENDED);
    TA.setSrcBlendFunction(TransparencyAttributes.BLEND_SRC_ALPHA);
    TA.setDstBlendFunction(TransparencyAttributes.BLEND_ONE_MINUS_SRC_ALPHA);
    
    app.setTransparencyAttributes(TA);

    // 12 repeats around the wall; a vertical scale of 0.98 keeps coordinates below 1, so the
    // image's top does not wrap to its bottom edge.
    textureTile(app, 12.0, .98);

    return app;
  }

  /**
   * Create the geometric floor by putting up a textured box,
   * surrounded by a textured backdrop cylinder.
   */ 
  public void createGround() {
    System.out.println("SceneBackground.createBackground");
    Transform3D t3d = new Transform3D();
    // Lowers the ground 0.15; with the box's 0.1 half height the floor surface ends up at y =
    // −0.05.
    t3d.set(new Vector3f(0.0f, -0.15f, 0.0f));
    sceneGround = new TransformGroup(t3d);

    // Create a textured floor of dimensions 600 m X 600 m X .2 m
    float floorHalfWidth = 300.0f;
    Appearance floorApp = getGroundAppearance();
    Appearance floorBackdropApp = getBackdropAppearance();
    float floorBackdropHeight = 40.0f;
    // Radius 299 places the wall just inside the 300 half-width floor.
    Cylinder floor = new Cylinder(floorHalfWidth - 1.0f, floorBackdropHeight, 
		 Cylinder.GENERATE_TEXTURE_COORDS|Cylinder.GENERATE_NORMALS_INWARD, 6, 8, 
		 floorBackdropApp);
    // Remove the top and bottom shapes from the Cylinder
    floor.getShape(Cylinder.TOP).removeAllGeometries();
    floor.getShape(Cylinder.BOTTOM).removeAllGeometries();

    t3d = new Transform3D();
    // The cylinder is centred on its origin, so shifting it by 40/2 − 1 = 19 puts its base 1 below
    // the floor, leaving no gap at the bottom.
    t3d.set(new Vector3f(0.0f, floorBackdropHeight / 2.0f - 1.0f, 0.0f));
    TransformGroup floorTG = new TransformGroup(t3d);
    floorTG.addChild(floor);

    sceneGround.addChild(floorTG);
    
    Box floorBox = new Box(floorHalfWidth, 0.1f, floorHalfWidth, 
		 Box.GENERATE_NORMALS|
		    Box.GENERATE_TEXTURE_COORDS,
		 floorApp);

    // Remove everything but the top from the Box shape
    floorBox.getShape(Box.BOTTOM).removeAllGeometries();
    // Only the top face is kept, since that is the only side seen.
    floorBox.getShape(Box.LEFT).removeAllGeometries();
    floorBox.getShape(Box.RIGHT).removeAllGeometries();
    floorBox.getShape(Box.FRONT).removeAllGeometries();
    floorBox.getShape(Box.BACK).removeAllGeometries();

    sceneGround.addChild(floorBox);
  }

  public void createGeometry() {
    sceneGeometry = new TransformGroup();
  }

     /**
     * Tiles a texture on a surface, stretching it.
     * @param app The appearance to set the tiling on.
     * @param rep The number of repetitions in direction x and y.
     */
    private void tileTexture(final Appearance app, final double rep)
    {
        // Creates a new TextureAttributes, replacing any existing one; the uniform scale rep tiles
        // the texture rep times per axis.
        Transform3D t3d = new Transform3D();
        t3d.set(rep);
	TextureAttributes tAttr = new TextureAttributes();
	tAttr.setTextureTransform(t3d);
        app.setTextureAttributes(tAttr );
    }

  /**
   * In-line texture tiling function.
   */
  private static void textureTile(Appearance app, double rep) {
    // Requires the appearance to already have TextureAttributes; otherwise this is null.
    TextureAttributes texAttributes = app.getTextureAttributes();
    Transform3D t3d = new Transform3D();
    t3d.set(rep);
    texAttributes.setTextureTransform(t3d);
  }

  /**
   * In-line texture tiling function with uneven x and y scales.
   */
  private static void textureTile(Appearance app, double repx, double repy) {
    TextureAttributes texAttributes = app.getTextureAttributes();
    Transform3D t3d = new Transform3D();
    // z stays 1 because only the two texture-coordinate axes are tiled.
    t3d.setScale(new Vector3d(repx, repy, 1.0));
    texAttributes.setTextureTransform(t3d);
  }
}
