/*
 * Picks the sky's look from the shared SceneSettings state, as a flat colour and as an image
 * texture. Both static methods test the light value first and then the weather value against the
 * same five names. Each falls back to a default when no pair matches. SceneSettings must hold its
 * light and weather values before either method is called, or only the defaults come back.
 * Textures are loaded from the jar by NewTextureJarLoader.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.awt.Color;

import javax.media.j3d.Texture;
import javax.vecmath.Color3f;

import se.evsavia.cs.carsimvisualiser.NewTextureJarLoader;

/**
 * ******************************************************************************************
 * *  This class is responsible for providing Texture/Color                                 *
 * ******************************************************************************************
 */
public class Textures {

    /**
     * DEFAULT is returned by getSkyTexture when no light/weather pair matches. It is the same file
     * as SKY_DARK_CLEAR, but each name is separate, so editing one path leaves
     * the others unchanged.
     */
    final static String DEFAULT = "textures/sky-night.jpg";
    /**
     * Magenta (255, 0, 255) is returned when no light/weather pair matches. Color3f takes the AWT
     * colour's 0 to 255 channels as floats from 0 to 1, so this becomes (1, 0, 1).
     */
    final static Color3f DEFAULT_COLOUR = new Color3f(new Color(255, 0, 255));
    final static String SKY_LIGHT_CLEAR = "textures/sky-day.jpg";
    final static String SKY_LIGHT_CLOUDY = "textures/sky-day-cloudy.jpg";
    /**
     * Foggy, rainy and snowy daytime skies reuse the clear day image, so under daylight the
     * weather shows only through the colour constants below.
     */
    final static String SKY_LIGHT_FOGGY = "textures/sky-day.jpg";
    final static String SKY_LIGHT_RAINY = "textures/sky-day.jpg";
    final static String SKY_LIGHT_SNOWY = "textures/sky-day.jpg";
    final static Color3f SKY_LIGHT_CLEAR_COLOUR = new Color3f(new Color(81, 134, 254));
    final static Color3f SKY_LIGHT_CLOUDY_COLOUR = new Color3f(new Color(114, 128, 161));
    final static Color3f SKY_LIGHT_FOGGY_COLOUR = new Color3f(new Color(165, 178, 209));
    final static Color3f SKY_LIGHT_RAINY_COLOUR = new Color3f(new Color(94, 107, 138));
    final static Color3f SKY_LIGHT_SNOWY_COLOUR = new Color3f(new Color(207, 216, 235));
    final static String SKY_DARK_CLEAR = "textures/sky-night.jpg";
    /**
     * In the dark, only the clear sky has the night image; the other four weathers show the day
     * image.
     */
    final static String SKY_DARK_CLOUDY = "textures/sky-day.jpg";
    final static String SKY_DARK_FOGGY = "textures/sky-day.jpg";
    final static String SKY_DARK_RAINY = "textures/sky-day.jpg";
    final static String SKY_DARK_SNOWY = "textures/sky-day.jpg";
    final static Color3f SKY_DARK_CLEAR_COLOUR = new Color3f(new Color(12, 26, 57));
    final static Color3f SKY_DARK_CLOUDY_COLOUR = new Color3f(new Color(23, 27, 35));
    final static Color3f SKY_DARK_FOGGY_COLOUR = new Color3f(new Color(34, 38, 45));
    final static Color3f SKY_DARK_RAINY_COLOUR = new Color3f(new Color(18, 21, 31));
    final static Color3f SKY_DARK_SNOWY_COLOUR = new Color3f(new Color(43, 45, 50));

    /**
     * Returns one of the shared constant instances rather than a copy, so a caller that changes
     * the returned Color3f changes it for every later caller.
     */
    public static Color3f getSkyColour() {

        // Writes all three settings to standard output on each call; environment is printed but
        // never used to choose the colour.
        System.out.println("**" + SceneSettings.light);
        System.out.println("**" + SceneSettings.environment);
        System.out.println("**" + SceneSettings.weather);

        //outdoor - 'sky'
        if (SceneSettings.isLight("LIGHT")) {
            // The weather is only checked inside a light branch. For example, light "DARK" with
            // weather "SNOWY" gives (43, 45, 50), while light "DARK" with any weather outside
            // these five falls through to the default.
            if (SceneSettings.isWeather("CLEAR")) {
                return SKY_LIGHT_CLEAR_COLOUR;
            } else if (SceneSettings.isWeather("CLOUDY")) {
                return SKY_LIGHT_CLOUDY_COLOUR;
            } else if (SceneSettings.isWeather("FOGGY")) {
                return SKY_LIGHT_FOGGY_COLOUR;
            } else if (SceneSettings.isWeather("RAINY")) {
                return SKY_LIGHT_RAINY_COLOUR;
            } else if (SceneSettings.isWeather("SNOWY")) {
                return SKY_LIGHT_SNOWY_COLOUR;
            }
        } else if (SceneSettings.isLight("DARK")) {
            //night use definite colour
            if (SceneSettings.isWeather("CLEAR")) {
                return SKY_DARK_CLEAR_COLOUR;
            } else if (SceneSettings.isWeather("CLOUDY")) {
                return SKY_DARK_CLOUDY_COLOUR;
            } else if (SceneSettings.isWeather("FOGGY")) {
                return SKY_DARK_FOGGY_COLOUR;
            } else if (SceneSettings.isWeather("RAINY")) {
                return SKY_DARK_RAINY_COLOUR;
            } else if (SceneSettings.isWeather("SNOWY")) {
                return SKY_DARK_SNOWY_COLOUR;
            }
        }

        // This is reached when light is neither "LIGHT" nor "DARK", or when the weather matches
        // none of the five names.
        return DEFAULT_COLOUR;
    }

    /**
     * Uses the same light-then-weather order as getSkyColour. A new NewTextureJarLoader is built
     * on each call, so each call loads its image again.
     */
    public static Texture getSkyTexture() {

        System.out.println("**" + SceneSettings.light);
        System.out.println("**" + SceneSettings.environment);
        System.out.println("**" + SceneSettings.weather);

        //outdoor - 'sky'
        if (SceneSettings.isLight("LIGHT")) {
            if (SceneSettings.isWeather("CLEAR")) {
                // Every branch passes "RGB" as the loader's format argument, and returns whatever
                // getTexture gives back.
                return (new NewTextureJarLoader(SKY_LIGHT_CLEAR, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("CLOUDY")) {
                return (new NewTextureJarLoader(SKY_LIGHT_CLOUDY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("FOGGY")) {
                return (new NewTextureJarLoader(SKY_LIGHT_FOGGY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("RAINY")) {
                return (new NewTextureJarLoader(SKY_LIGHT_RAINY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("SNOWY")) {
                return (new NewTextureJarLoader(SKY_LIGHT_SNOWY, "RGB")).getTexture();
            }
        } else if (SceneSettings.isLight("DARK")) {
            //night sky textures
            if (SceneSettings.isWeather("CLEAR")) {
                return (new NewTextureJarLoader(SKY_DARK_CLEAR, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("CLOUDY")) {
                return (new NewTextureJarLoader(SKY_DARK_CLOUDY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("FOGGY")) {
                return (new NewTextureJarLoader(SKY_DARK_FOGGY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("RAINY")) {
                return (new NewTextureJarLoader(SKY_DARK_RAINY, "RGB")).getTexture();
            } else if (SceneSettings.isWeather("SNOWY")) {
                return (new NewTextureJarLoader(SKY_DARK_SNOWY, "RGB")).getTexture();
            }
        }

        // Unmatched settings load the night image through DEFAULT, which is a different fallback
        // from the magenta colour used by getSkyColour.
        return (new NewTextureJarLoader(DEFAULT, "RGB")).getTexture();
    }
}
