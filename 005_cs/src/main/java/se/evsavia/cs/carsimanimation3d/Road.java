/*
 * Builds the static road surface as a Java 3D model. It samples points along two lateral road
 * edges, maps them into world space through the shared Translator, and turns them into textured
 * geometry. The getTransformGroup method uses the quad-strip builder. The alternative builder
 * turns the same kind of edge samples into one polygon, then triangulates it, adds normals and
 * stripifies it. Both builders take their appearance from createAppearance, which loads a texture
 * image and adds a lit grey material.
 */
package se.evsavia.cs.carsimanimation3d;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.geometry.Triangulator;
import com.sun.j3d.utils.image.TextureLoader;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord3f;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.TrajectoryPoint;
import se.evsavia.cs.carsimanimation3d.animation.Model;
import se.evsavia.cs.carsimvisualiser.NewTextureJarLoader;

public class Road implements Model {
    /**
     * Must equal four corners per quad times n_quads in getTransformGroup_new: 4 × 100 = 400.
     */
    private static final int N_VERTICES = 400;
    /**
     * Spacing in road units between sampled cross-sections. It is also the unit for the edge
     * offsets: edges at +STEP and -3*STEP make the road 4*STEP = 2 road units wide.
     */
    private static final float STEP = 0.5f;

    /**
     * Visualizer passes this same Translator to Create3DDecl, so the road and the vehicle
     * trajectories share one mapping.
     */
    private Translator translator;

    public Road(Translator translator) {
	this.translator = translator;
    }

    @Override
    public TransformGroup getTransformGroup(Alpha al) {
	return getTransformGroup_new(al);
    }

    public TransformGroup getTransformGroup_new(Alpha al) {
	TransformGroup tgroup = new TransformGroup();

	QuadArray qa = new QuadArray(N_VERTICES, QuadArray.COORDINATES
				     | QuadArray.TEXTURE_COORDINATE_3);
	// n_quads * 4 must not exceed N_VERTICES, or setCoordinate goes past the array's vertex count.
	int n_quads = 100;
	int k = 0;
	// Centres the strip on road y = 0: offset = -0.5*100/2 = -25, so quad 0 spans y -24.5..-24 and
	// quad 99 spans y 25..25.5.
	float offset = -STEP*n_quads/2;
	for (int i = 0; i < n_quads; i++) {
	    // p0 and p1 lie on the x = STEP edge, and p2 and p3 on the x = -3*STEP edge. The order
	    // p0→p1→p2→p3 walks round the quad without crossing and fixes which side is the front
	    // face.
	    TrajectoryPoint p0 = translator.translate(STEP, STEP*i+STEP+offset);
	    TrajectoryPoint p1 = translator.translate(STEP, STEP*(i+1)+STEP+offset);
	    TrajectoryPoint p2 = translator.translate(-3*STEP, STEP*(i+1)+STEP+offset);
	    TrajectoryPoint p3 = translator.translate(-3*STEP, STEP*i+STEP+offset);

	    // The world x and z go into the quad's x and y with z = 0, and the rotation below lays
	    // them on the ground plane. The texture coordinates repeat the world x and z, so the
	    // texture tiles once per world unit under the default wrap mode.
	    qa.setCoordinate(k, new Point3f(p0.x, p0.z, 0));
	    qa.setTextureCoordinate(0, k, new TexCoord3f(p0.x, p0.z, 0));
	    k++;
	    qa.setCoordinate(k, new Point3f(p1.x, p1.z, 0));
	    qa.setTextureCoordinate(0, k, new TexCoord3f(p1.x, p1.z, 0));
	    k++;
	    qa.setCoordinate(k, new Point3f(p2.x, p2.z, 0));
	    qa.setTextureCoordinate(0, k, new TexCoord3f(p2.x, p2.z, 0));
	    k++;
	    qa.setCoordinate(k, new Point3f(p3.x, p3.z, 0));
	    qa.setTextureCoordinate(0, k, new TexCoord3f(p3.x, p3.z, 0));
	    k++;
	}

	Shape3D s3d = new Shape3D();
	Appearance app = createAppearance("carsimanimation/textures/rock2.jpg");
	s3d.setAppearance(app);
	s3d.setGeometry(qa);
	TransformGroup tg0 = new TransformGroup();
	Transform3D trf0 = new Transform3D();
	// rotX(π/2) maps (x, y, z) to (x, -z, y). For example, the stored point (10, -14, 0) becomes
	// (10, 0, -14), which is back at the translated position with height 0.
	trf0.rotX(Math.PI/2);
	tg0.setTransform(trf0);
	tg0.addChild(s3d);

	tgroup.addChild(tg0);
	return tgroup;
    }


    /**
     * Builds the whole road outline as a single polygon. Triangulator, NormalGenerator and
     * Stripifier each rewrite the GeometryInfo, which is why recomputeIndices follows every step.
     */
    public TransformGroup getTransformGroup_old(Alpha al) {
	TransformGroup tgroup = new TransformGroup();

	Shape3D s3d = null;
	float[] coords = createCoordinateData();
	// A single strip holding all 401 points, so the outline is treated as one closed polygon.
	int[] stripCounts = new int[] { coords.length/3 };
	GeometryInfo g3i = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
	g3i.setCoordinates(coords);
	g3i.setStripCounts(stripCounts);
	Triangulator tr = new Triangulator();
	tr.triangulate(g3i);
	g3i.recomputeIndices();

	NormalGenerator ng = new NormalGenerator();
	ng.generateNormals(g3i);
	g3i.recomputeIndices();

	Stripifier st = new Stripifier();
	st.stripify(g3i);
	g3i.recomputeIndices();

	s3d = new Shape3D();
	s3d.setGeometry(g3i.getGeometryArray());
	Appearance app = createAppearance("carsimanimation/textures/rock033_3.jpg");
	s3d.setAppearance(app);

	tgroup.addChild(s3d);
	return tgroup;
    }

    /**
     * Outline order: 200 points along x = STEP for road y from -49.5 to 50, then 200 points back
     * along x = -3*STEP, then the first point again to close it. That fills exactly 3*(4*100+1) =
     * 1203 floats.
     */
    private float[] createCoordinateData() {
	int n_points = 100;
	float[] coords = new float[3*(4*n_points+1)];
	int k = 0;
	for (int i = -n_points; i < n_points; i++) {
	    TrajectoryPoint p = translator.translate(STEP, STEP*i+STEP);
	    coords[k++] = p.x;
	    coords[k++] = p.y;
	    coords[k++] = p.z;
	}
	for (int i = n_points-1; i >= -n_points; i--) {
	    TrajectoryPoint p = translator.translate(-3*STEP, STEP*i+STEP);
	    coords[k++] = p.x;
	    coords[k++] = p.y;
	    coords[k++] = p.z;
	}
	TrajectoryPoint p = translator.translate(STEP, -n_points*STEP+STEP);
	coords[k++] = p.x;
	coords[k++] = p.y;
	coords[k++] = p.z;
	return coords;
    }


    /**
     * Plain lit grey material with no texture.
     */
    private Appearance createMaterialAppearance() {
	Appearance app = new Appearance();
	Color3f acol = new Color3f(0.4f, 0.4f, 0.4f);
	Color3f ecol = new Color3f(0.0f, 0.0f, 0.0f);
	Color3f scol = new Color3f(0.4f, 0.4f, 0.4f);
	Color3f dcol = new Color3f(0.4f, 0.4f, 0.4f);
	Material mat = new Material(acol, ecol, dcol, scol, 1.0f);
	mat.setLightingEnable(true);
	app.setMaterial(mat);
	return app;
    }


    /**
     * The loaded image sets the Texture2D size. Only the base level is used, so there are no
     * mipmaps, and magnification uses the NICEST filter.
     */
    Appearance createAppearance(String fname) {
	Appearance app = new Appearance();
	TextureLoader tl = new NewTextureJarLoader(fname);
	ImageComponent2D ic = tl.getImage();
	Texture2D texture = new Texture2D(Texture.BASE_LEVEL, 
					  Texture.RGB,
					  ic.getWidth(),
					  ic.getHeight());
	texture.setImage(0, ic);
	texture.setEnable(true);
	texture.setMagFilter(Texture.NICEST);
	app.setTexture(texture);

	// Lit grey material with no emission and shininess 1.0, added alongside the texture.
	Color3f acol = new Color3f(0.6f, 0.6f, 0.6f);
	Color3f ecol = new Color3f(0.0f, 0.0f, 0.0f);
	Color3f scol = new Color3f(0.6f, 0.6f, 0.6f);
	Color3f dcol = new Color3f(0.6f, 0.6f, 0.6f);
	Material mat = new Material(acol, ecol, dcol, scol, 1.0f);
	mat.setLightingEnable(true);
	app.setMaterial(mat);

	return app;
    }

    /**
     * Scales texture coordinates uniformly by sf through the texture transform of the appearance's
     * TextureAttributes.
     */
    private static void textureTile(Appearance app, double sf) {
	TextureAttributes texTile = app.getTextureAttributes();
	Transform3D oneTexture = new Transform3D();
	oneTexture.set(sf);
	texTile.setTextureTransform(oneTexture);
    }
}
