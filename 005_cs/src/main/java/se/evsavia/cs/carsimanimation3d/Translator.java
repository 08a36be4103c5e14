/*
 * Maps planar road coordinates onto the world ground plane. Every result has height 0. The road
 * configuration chosen at construction decides whether a sinusoidal sideways shift (Bend) or a
 * semicircular bulge (Roundabout) is added to the plain scaled grid.
 */
package se.evsavia.cs.carsimanimation3d;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration.TrajectoryPoint;
import se.evsavia.cs.carsimcore.template2.Bend;
import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.RoadConfig;
import se.evsavia.cs.carsimcore.template2.Roundabout;

/**
 * Maps planar ROAD coordinates to 3D coordinates.
 */
public class Translator {
    /**
     * Bend sets the amplitude to 8*5 = 40 and the x offset to -6*5 = -30.
     */
    private static final float SCALE_FACTOR = 5.0f;

    private float X_OFFSET = 0;
    private float Y_OFFSET = 0;
    /**
     * World units per road unit on both axes.
     */
    private float X_SCALE = 7.0f;
    private float Y_SCALE = 7.0f;

    private float X_AMPL = 0;
    private float X_PERIOD = 0.15f;
    private float X_THETA = -(float)Math.PI/2;
    private float Y_AMPL = 0;
    private float Y_PERIOD = 0.1f;
    private float Y_THETA = -(float)Math.PI/2;
    private boolean roundabout = false;


    public Translator(RoadConfig config) {
	if (config instanceof Bend) {
	    Y_AMPL = 8.0f*SCALE_FACTOR;
	    X_OFFSET = -6.0f*SCALE_FACTOR;
	}
	else if (config instanceof Roundabout) {
	    roundabout = true;
	}
    }


    /**
     * Maps a ROAD coordinate to a 3D coordinate.
     */
    public TrajectoryPoint translate(TrajectoryPoint p) {
	// Only the road x and y and the alpha carry over. Heading, pitch and bank keep their defaults.
	TrajectoryPoint p3d = translate(p.x, p.y);
	p3d.alpha = p.alpha;
	return p3d;
    }

    /**
     * Maps a ROAD coordinate to a 3D coordinate.
     */
    public TrajectoryPoint translate(int x, int y) {
	return translate((float)x, (float)y);
    }


    /**
     * Maps a ROAD coordinate to a 3D coordinate.
     */
    public TrajectoryPoint translate(float x, float y) {
	TrajectoryPoint res = new TrajectoryPoint();

	// With Y_THETA = -π/2, the sine term equals cos(0.1y). For Bend at x=0, y=0: xx = -30 + 0 + 40
	// = 10. With no bend, x=1, y=2 gives (7, 0, -14), so road y grows toward negative world z.
	float xx = (float)(X_OFFSET + X_SCALE*x + Y_AMPL*Math.sin(Y_PERIOD*(-y)-Y_THETA));
	float yy = 0.0f;
	float zz = (float)(Y_OFFSET - Y_SCALE*y + X_AMPL*Math.sin(X_PERIOD*x+X_THETA));

	res.x = xx;
	res.y = yy;
	res.z = zz;

	// Adds 7*sqrt(16-(y+0.5)²), a semicircle of radius 4 road units centred at y = -0.5. It is 0
	// at y = -4.5 and y = 3.5, so it joins the plain road smoothly, and it peaks at +28 when y =
	// -0.5.
	if (roundabout) {
	    if (y > -4.5 && y < 3.5)
		res.x += (float)(X_SCALE*Math.sqrt(16-(y+0.5)*(y+0.5)));
	}
	return res;
    }

    /**
     * Follows the TrajectoryPoint heading convention. A null or unmatched direction gives 0, which
     * is north.
     */
    private static float compassDirToHeading(CompassDirection dir) {
	if (dir == CompassDirection.NORTH)
	    return 0.0f;
	else if (dir == CompassDirection.SOUTH)
	    return (float)Math.PI;
	else if (dir == CompassDirection.EAST)
	    return (float)Math.PI/2;
	else if (dir == CompassDirection.WEST)
	    return -(float)Math.PI/2;
	return 0;
    }
}
