/*
 * Chooses the colours and textures for the sky sphere, ground plate and backdrop from the global
 * scene settings, and builds the Java 3D appearances for the ground and backdrop. Every lookup
 * reads the light, weather and environment in SceneSettings at call time, so an appearance
 * reflects a changed setting only once it is rebuilt. The public getters pick an asset path or
 * colour and load textures through NewTextureJarLoader. They then apply tiling and, when the light
 * is dark, a darkening pass to both the colour and the texture. Unmatched settings fall back to
 * the default colour, the default texture or a fixed backdrop.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import se.evsavia.cs.carsimvisualiser.NewTextureJarLoader;

public class Materials {

	// Static asset filenames
	final static String DEFAULT_TEXTURE = "textures/default.gif";
	/**
	 * Fallback colour returned when no branch matches; Color3f(Color) scales each 0-255 channel
	 * into 0..1.
	 */
	final static Color3f DEFAULT_COLOUR = new Color3f(new Color(255, 0, 255));

	final static String SKY_LIGHT_CLEAR = "textures/sky-day.jpg";
	final static String SKY_LIGHT_CLOUDY = "textures/sky-day-cloudy.jpg";
	final static String SKY_LIGHT_FOGGY = "textures/sky-day-foggy.jpg";
	final static String SKY_LIGHT_RAINY = "textures/sky-day-rainy.jpg";
	final static String SKY_LIGHT_SNOWY = "textures/sky-day-foggy.jpg";
	final static Color3f SKY_LIGHT_CLEAR_COLOUR = new Color3f(new Color(126, 163, 192));
	final static Color3f SKY_LIGHT_CLOUDY_COLOUR = new Color3f(new Color(115, 124, 147));
	final static Color3f SKY_LIGHT_FOGGY_COLOUR = new Color3f(new Color(165, 178, 209));
	final static Color3f SKY_LIGHT_RAINY_COLOUR = new Color3f(new Color(94, 107, 138));
	final static Color3f SKY_LIGHT_SNOWY_COLOUR = new Color3f(new Color(207, 216, 235));

	final static String SKY_DARK_CLEAR = "textures/sky-night.jpg";
	final static String SKY_DARK_CLOUDY = "textures/sky-night-cloudy.jpg";
	final static String SKY_DARK_FOGGY = "textures/sky-night-foggy.jpg";
	final static String SKY_DARK_RAINY = "textures/sky-night-rainy.jpg";
	final static String SKY_DARK_SNOWY = "textures/sky-night-foggy.jpg";
	final static Color3f SKY_DARK_CLEAR_COLOUR = new Color3f(new Color(12, 26, 57));
	final static Color3f SKY_DARK_CLOUDY_COLOUR = new Color3f(new Color(23, 27, 35));
	final static Color3f SKY_DARK_FOGGY_COLOUR = new Color3f(new Color(34, 38, 45));
	final static Color3f SKY_DARK_RAINY_COLOUR = new Color3f(new Color(18, 21, 31));
	final static Color3f SKY_DARK_SNOWY_COLOUR = new Color3f(new Color(43, 45, 50));

	final static String GROUND_RURAL = "textures/ground-grass.jpg";
	final static String GROUND_URBAN = "textures/ground-asphalt.jpg";
	final static String GROUND_FOREST = "textures/ground-earth.jpg";
	final static String GROUND_MOUNTAINOUS = "textures/ground-earth.jpg";
	final static String GROUND_SNOW = "textures/ground-snow.jpg";
	final static Color3f GROUND_COLOUR_RURAL = new Color3f(new Color(88, 118, 46));
	final static Color3f GROUND_COLOUR_URBAN = new Color3f(new Color(80, 83, 82));
	final static Color3f GROUND_COLOUR_FOREST = new Color3f(new Color(93, 92, 63));
	final static Color3f GROUND_COLOUR_MOUNTAINOUS = new Color3f(new Color(86, 81, 62));
	final static Color3f GROUND_COLOUR_SNOW = new Color3f(new Color(237, 242, 244));

	final static String BACKDROP_RURAL = "textures/backdrop-rural.png";
	final static String BACKDROP_URBAN = "textures/backdrop-urban.png";
	final static String BACKDROP_FOREST = "textures/backdrop-forest.png";
	final static String BACKDROP_MOUNTAINOUS = "textures/backdrop-mountainous.png";
	final static String BACKDROP_RURAL_SNOW = "textures/backdrop-rural-snow.png";
	final static String BACKDROP_URBAN_SNOW = "textures/backdrop-urban.png";
	final static String BACKDROP_FOREST_SNOW = "textures/backdrop-forest-snow.png";
	final static String BACKDROP_MOUNTAINOUS_SNOW = "textures/backdrop-mountainous-snow.png";
	final static String BACKDROP_FOGGY = "textures/backdrop-foggy.png";

	// Colour of the sky on our sky-sphere
	public static Color3f getSkyColour() {			
		// Light is checked before weather. A light value other than LIGHT or DARK, or a weather
		// outside the five listed, falls through to DEFAULT_COLOUR.
		if (SceneSettings.isLight(SceneSettings.LIGHT)) {
			if (SceneSettings.isWeather(SceneSettings.CLEAR)) {
				return SKY_LIGHT_CLEAR_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.CLOUDY)) {
				return SKY_LIGHT_CLOUDY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.FOGGY)) {
				return SKY_LIGHT_FOGGY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.RAINY)) {
				return SKY_LIGHT_RAINY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
				return SKY_LIGHT_SNOWY_COLOUR;
			}
		} else if (SceneSettings.isLight(SceneSettings.DARK)) {
			if (SceneSettings.isWeather(SceneSettings.CLEAR)) {
				return SKY_DARK_CLEAR_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.CLOUDY)) {
				return SKY_DARK_CLOUDY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.FOGGY)) {
				return SKY_DARK_FOGGY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.RAINY)) {
				return SKY_DARK_RAINY_COLOUR;
			} else if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
				return SKY_DARK_SNOWY_COLOUR;
			}
		}
		
		return DEFAULT_COLOUR;
	}

	// Texture for the sky on our sky-sphere
	public static Texture getSkyTexture() {			
		// Uses the same light-then-weather selection as getSkyColour, but constructs a new loader
		// on each call with RGB format and falls back to the default texture.
		if (SceneSettings.isLight(SceneSettings.LIGHT)) {
			if (SceneSettings.isWeather(SceneSettings.CLEAR)) {
				return new NewTextureJarLoader(SKY_LIGHT_CLEAR, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.CLOUDY)) {
				return new NewTextureJarLoader(SKY_LIGHT_CLOUDY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.FOGGY)) {
				return new NewTextureJarLoader(SKY_LIGHT_FOGGY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.RAINY)) {
				return new NewTextureJarLoader(SKY_LIGHT_RAINY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
				return new NewTextureJarLoader(SKY_LIGHT_SNOWY, "RGB").getTexture();
			}
		} else if (SceneSettings.isLight(SceneSettings.DARK)) {
			if (SceneSettings.isWeather(SceneSettings.CLEAR)) {
				return new NewTextureJarLoader(SKY_DARK_CLEAR, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.CLOUDY)) {
				return new NewTextureJarLoader(SKY_DARK_CLOUDY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.FOGGY)) {
				return new NewTextureJarLoader(SKY_DARK_FOGGY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.RAINY)) {
				return new NewTextureJarLoader(SKY_DARK_RAINY, "RGB").getTexture();
			} else if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
				return new NewTextureJarLoader(SKY_DARK_SNOWY, "RGB").getTexture();
			}
		}
		
		return new NewTextureJarLoader(DEFAULT_TEXTURE, "RGB").getTexture();
	}

	// Colour used on our ground plate
	private static Color3f getGroundColour() {
		// Starting from the default means an unrecognised environment still yields a colour.
		Color3f colour = DEFAULT_COLOUR;

		// These are separate ifs rather than else-ifs; the setting holds one string, so at most
		// one matches, and the snow check below overrides whichever did.
		if (SceneSettings.isEnvironment(SceneSettings.RURAL))
			colour = GROUND_COLOUR_RURAL;
		if (SceneSettings.isEnvironment(SceneSettings.URBAN))
			colour = GROUND_COLOUR_URBAN;
		if (SceneSettings.isEnvironment(SceneSettings.FOREST))
			colour = GROUND_COLOUR_FOREST;
		if (SceneSettings.isEnvironment(SceneSettings.MOUNTAINOUS))
			colour = GROUND_COLOUR_MOUNTAINOUS;
		
		if (SceneSettings.isWeather(SceneSettings.SNOWY))
			colour = GROUND_COLOUR_SNOW;
			
		// Darkening runs last so it also applies to the snow colour; e.g. the rural red channel
		// 88/255 ≈ 0.345 becomes ≈ 0.138.
		if (isNightTime())
			colour = colourDarken(colour);

		return colour;
	}
	
	// Texture used to be applied to our ground plate
	private static Texture getGroundTexture() {			
		// Snow takes priority over environment, matching the override order in getGroundColour.
		if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
			return new NewTextureJarLoader(GROUND_SNOW, "RGB").getTexture();
		}
		
		if (SceneSettings.isEnvironment(SceneSettings.RURAL)) {
			return new NewTextureJarLoader(GROUND_RURAL, "RGB").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.URBAN)) {
			return new NewTextureJarLoader(GROUND_URBAN, "RGB").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.FOREST)) {
			return new NewTextureJarLoader(GROUND_FOREST, "RGB").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.MOUNTAINOUS)) {
			return new NewTextureJarLoader(GROUND_MOUNTAINOUS, "RGB").getTexture();
		}
		
		return new NewTextureJarLoader(DEFAULT_TEXTURE, "RGB").getTexture();
	}

	// Texture used to be applied to our backdrop
	private static Texture getBackdropTexture() {			
		// Fog overrides the environment, and snow picks an environment-specific variant. RGBA is
		// requested so the alpha channel is kept for the blending set up in getBackdropAppearance.
		if (SceneSettings.isWeather(SceneSettings.FOGGY)) {
			return new NewTextureJarLoader(BACKDROP_FOGGY, "RGBA").getTexture();
		}  else if (SceneSettings.isWeather(SceneSettings.SNOWY)) {
			if (SceneSettings.isEnvironment(SceneSettings.RURAL)) {
				return new NewTextureJarLoader(BACKDROP_RURAL_SNOW, "RGBA").getTexture();
			} else if (SceneSettings.isEnvironment(SceneSettings.URBAN)) {
				return new NewTextureJarLoader(BACKDROP_URBAN_SNOW, "RGBA").getTexture();
			} else if (SceneSettings.isEnvironment(SceneSettings.FOREST)) {
				return new NewTextureJarLoader(BACKDROP_FOREST_SNOW, "RGBA").getTexture();
			} else if (SceneSettings.isEnvironment(SceneSettings.MOUNTAINOUS)) {
				return new NewTextureJarLoader(BACKDROP_MOUNTAINOUS_SNOW, "RGBA").getTexture();
			}
		}
		
		// Reached when the weather is neither foggy nor snowy, or is snowy with an unrecognised
		// environment.
		if (SceneSettings.isEnvironment(SceneSettings.RURAL)) {
			return new NewTextureJarLoader(BACKDROP_RURAL, "RGBA").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.URBAN)) {
			return new NewTextureJarLoader(BACKDROP_URBAN, "RGBA").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.FOREST)) {
			return new NewTextureJarLoader(BACKDROP_FOREST, "RGBA").getTexture();
		} else if (SceneSettings.isEnvironment(SceneSettings.MOUNTAINOUS)) {
			return new NewTextureJarLoader(BACKDROP_MOUNTAINOUS, "RGBA").getTexture();
		}
		
		// An unrecognised environment gets the mountainous backdrop rather than the default
		// texture.
		return new NewTextureJarLoader(BACKDROP_MOUNTAINOUS, "RGBA").getTexture();
	}

	// Appearance defining both texture and texture attributes for the ground we walk on
	public static Appearance getGroundAppearance(boolean textured) {
		Appearance app = new Appearance();
		// The flat colour is always set, so an untextured ground still shows the setting-dependent
		// colour.
		app.setColoringAttributes(new ColoringAttributes(getGroundColour(), ColoringAttributes.SHADE_FLAT));
		if (textured) {
			app.setTexture(getGroundTexture());
			// Texture attributes must be installed before textureTile, which reads them back to
			// attach its transform.
			app.setTextureAttributes(new TextureAttributes());
			// Multiplies texture coordinates by 16 on each axis, so a 0..1 coordinate span covers
			// 16 image widths.
			textureTile(app, 16.0);
			// The colour and the texture are both darkened at night, so the textured and
			// untextured paths dim alike.
			if (isNightTime())
				textureDarken(app);
		}

		return app;
	}

	// Appearance defining both texture and texture attributes for the backdrop
	public static Appearance getBackdropAppearance() {
		Appearance app = new Appearance();
		app.setTexture(getBackdropTexture());
		app.setTextureAttributes(new TextureAttributes());
		// With alpha blending each pixel becomes source×alpha + destination×(1−alpha), so
		// transparent parts of the RGBA backdrop show what is behind it.
		TransparencyAttributes transp = new TransparencyAttributes();
		transp.setTransparencyMode(TransparencyAttributes.BLENDED);
		transp.setSrcBlendFunction(TransparencyAttributes.BLEND_SRC_ALPHA);
		transp.setDstBlendFunction(TransparencyAttributes.BLEND_ONE_MINUS_SRC_ALPHA);
		app.setTransparencyAttributes(transp);
		// Gives 12 copies horizontally and just under one (0.98) vertically.
		textureTile(app, 12.0, 0.98);
		if (isNightTime())
			textureDarken(app);
		
		return app;
	}
	
	
	///////////////////////////////////
	// Support/helpers below
	///////////////////////////////////
	
	// Are we using night textures?
	private static boolean isNightTime() {
		// Only DARK counts as night; any other light value, including unrecognised ones, gets
		// daytime assets.
		return SceneSettings.isLight(SceneSettings.DARK);
	}
	
	// Make a colour darker
	private static Color3f colourDarken(Color3f colour) {
		// Dividing each component by 2.5 keeps 40% of the brightness. A new Color3f is returned,
		// so the shared constants stay unchanged.
		float scaling = 2.5f;

		return new Color3f(colour.x/scaling, colour.y/scaling, colour.z/scaling);
	}
	
	// Make a texture darker
	private static void textureDarken(Appearance app) {
		float scaling = 2.5f;
		// Requires a texture to be set whose level-0 image is an ImageComponent2D; both appearance
		// builders call this only after setTexture.
		BufferedImage image = ((ImageComponent2D)app.getTexture().getImage(0)).getImage();

		// The table maps each byte value i to i/2.5 truncated, e.g. 200 → 80 and 255 → 102. Every
		// output is at most 102, so the byte cast never wraps negative.
		byte[] lut = new byte[256];
		for (int i=0;i<=255;i++) {
			lut[i] = (byte) (i/scaling);
		}
		// One table with offset 0 serves every band. filter with a null destination creates a new
		// image, which then replaces the texture's level-0 image.
		LookupOp op = new LookupOp(new ByteLookupTable(0, lut),null);
		((ImageComponent2D)app.getTexture().getImage(0)).set(op.filter(image, null));
	}
	
	// Make a texture tilable
	private static void textureTile(Appearance app, double tile) {
		// setTextureAttributes must already have been called, otherwise texAttr is null here.
		TextureAttributes texAttr = app.getTextureAttributes();

		Transform3D transform = new Transform3D();
		// Sets a uniform scale on all three axes, multiplying texture coordinates by tile.
		transform.set(tile);
		texAttr.setTextureTransform(transform);
	}
	
	private static void textureTile(Appearance app, double tileX, double tileY) {
		TextureAttributes texAttr = app.getTextureAttributes();

		Transform3D transform = new Transform3D();
		// Uses separate horizontal and vertical factors, with z left at 1.
		transform.setScale(new Vector3d(tileX, tileY, 1.0d));
		texAttr.setTextureTransform(transform);
	}
}
