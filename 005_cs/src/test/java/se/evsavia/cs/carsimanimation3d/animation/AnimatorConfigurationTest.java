package se.evsavia.cs.carsimanimation3d.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The animation configuration reader: tables under basedir, defaults, and what it rejects. */
class AnimatorConfigurationTest {

    @Test
    void readsTexturesAndModelsUnderBasedirWithTheirDefaults() {
        AnimatorConfiguration conf = new AnimatorConfiguration("animatorconf/good.xml");

        // "data" gets its separator; spaces around the colour numbers are allowed
        assertEquals("data/sky.jpg", conf.skies.get("day"));
        assertEquals("data/grass.jpg", conf.grounds.get("grass"));
        assertEquals("day", conf.defaultSky);
        assertEquals("Car", conf.defaultObject);
        // a section without a default attribute leaves its default unset
        assertNull(conf.defaultGround);
        assertNull(conf.defaultBackdrop);
        assertTrue(conf.objects.get("Car") instanceof VRMLModel);

        // models added by the program may not take a name that is already defined
        conf.addModel("Road", (Model) conf.objects.get("Car"));
        assertThrows(RuntimeException.class, () -> conf.addModel("Road", (Model) conf.objects.get("Car")));
        assertThrows(RuntimeException.class, () -> conf.addModel("Car", (Model) conf.objects.get("Car")));
    }

    @Test
    void rejectsADuplicateObjectAndColoursThatAreNotThreeBytes() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new AnimatorConfiguration("animatorconf/duplicate.xml"));
        assertEquals("Error in AnimatorConfiguration: Object Car is already defined.", e.getMessage());
        e = assertThrows(RuntimeException.class, () -> new AnimatorConfiguration("animatorconf/colour.xml"));
        assertEquals("Error in color declaration: numbers must be in [0,255].", e.getMessage());
        e = assertThrows(RuntimeException.class, () -> new AnimatorConfiguration("animatorconf/twocolours.xml"));
        assertEquals("Error in color declaration: must constist of r, g, b values.", e.getMessage());
    }
}
