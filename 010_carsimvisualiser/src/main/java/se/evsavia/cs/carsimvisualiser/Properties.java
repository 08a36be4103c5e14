package se.evsavia.cs.carsimvisualiser;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stored through Java serialization. Changing the fields changes the computed serial UID, so older
 * saved files then load as defaults.
 */
public class Properties implements Serializable {

    // Language labels, use indices as "id". ------------------------------------
    public static final int ENGLISH = 0;
    public static final int DEUTSCH = 1;
    public static final int ESPANOL = 2;
    public static final int FRANCAIS = 3;
    public static final int SVENSKA = 4;
    // --------------------------------------------------------------------------

    /**
     * An identification label for the preferred language.
     */
    public int language;
    // ---------------------------------------------------
    public boolean textureOn;
    public boolean createEnvironment;
    public int duration;
    /**
     * Radius of the initial circle around a vehicle. Unit is meters.
     */
    public float initCircleRadius;
    /**
     * Constant used in trajectory construction. Defines how many discrete
     * trajectory points should be calculated compared to how many discrete
     * sample points through time. E.g. how smooth the trajectory should be.
     */
    public int trajectoryPrecision;
    /**
     * Percentage precision for deciding when a vehicle is considered to have
     * stopped.
     */
    public float stopPerc;
    /**
     * Maximum search radius. Unit is meters.
     */
    public float maxSearchRadius;
    /**
     * Everything put here must be Serializable, or saveProperties fails.
     */
    public Vector languageModuleDataVector = new Vector();

    /**
     * Creates properties with default values.
     */
    public Properties() {

        textureOn = true;
        createEnvironment = true;
        duration = 5;
        initCircleRadius = 2.0f; // [m]
        trajectoryPrecision = 10;
        stopPerc = 20f;
        maxSearchRadius = 8.0f; // [m]
    }
}
