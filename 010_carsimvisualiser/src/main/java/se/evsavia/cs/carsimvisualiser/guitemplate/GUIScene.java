/*
 * Holds a scene's date, time, location, environment, light, road condition, road layout and
 * weather for the visualiser. It builds three Java 3D subgraphs from them: createGeometry for the
 * road layout, createBackground for the sky, and createGround for the ground plane with an
 * optional backdrop ring. The Scene constructor maps each core value to the matching GUI constant,
 * falling back to DEFAULT, and picks the GUI road class from the runtime type of the core layout.
 * The environment, light and weather setters also push a name into the static SceneSettings, so
 * building a scene from core data changes those shared settings. getGeometry, getBackground and
 * getGround return null until the matching create method has run.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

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
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.Bend;
import se.evsavia.cs.carsimcore.template.Crossroad;
import se.evsavia.cs.carsimcore.template.Environment;
import se.evsavia.cs.carsimcore.template.Light;
import se.evsavia.cs.carsimcore.template.RoadCondition;
import se.evsavia.cs.carsimcore.template.RoadConfig;
import se.evsavia.cs.carsimcore.template.Roundabout;
import se.evsavia.cs.carsimcore.template.Scene;
import se.evsavia.cs.carsimcore.template.StraightRoad;
import se.evsavia.cs.carsimcore.template.TCrossing;
import se.evsavia.cs.carsimcore.template.Weather;
import se.evsavia.cs.carsimvisualiser.Preferences;

/**********************************************************************************************************
	
	Class GUIScene: 

**********************************************************************************************************/
public class GUIScene
{
	String 				date, time, location;
	GUIEnvironment 		guiEnvironment;
	GUILight 			guiLight;
	GUIRoadCondition 	guiRoadCondition;
	GUIRoadConfig  		guiRoadConfiguration;
	GUIWeather 			guiWeather;
	/**
	 * Built by createGeometry; holds only the road layout's geometry.
	 */
	TransformGroup 		sceneGeometry; // Contains scene pane
	/**
	 * Built by createGround; holds the ground plane and, when textures are on, the backdrop ring.
	 */
	TransformGroup		sceneGround;
	/**
	 * Built by createBackground; colour can be changed after the scene is live.
	 */
	Background			sceneBackground;

/*======================================= GUIScene ========================================*/

public GUIScene()
{
	// Empty strings rather than null, so toString prints blanks for a default scene.
	date			= "";
	location		= "";
	time			= "";
	// The default constructor assigns fields directly, so SceneSettings is not touched here.
	guiEnvironment 		= new GUIEnvironment();	//default
	guiLight 			= new GUILight();		//default
	guiRoadCondition 	= new GUIRoadCondition();	//default
	guiRoadConfiguration= new GUIRoadConfig();	//default
	guiWeather		 	= new GUIWeather();		//default
}

/*======================================= GUIScene ========================================*/

public GUIScene(Scene scene)
{
	setDate(scene.getDate());
	setTime(scene.getTime());
	setLocation(scene.getLocation());
	
	Environment environment = scene.getEnvironment();
	// Compared by identity against the shared constants; any other value, including null, maps to
	// DEFAULT.
	if(environment == Environment.FOREST)
		setEnvironment(GUIEnvironment.FOREST);
	else if(environment == Environment.MOUNTAINOUS)
		setEnvironment(GUIEnvironment.MOUNTAINOUS);
	else if(environment == Environment.RURAL)
		setEnvironment(GUIEnvironment.RURAL);
	else if(environment == Environment.URBAN)
		setEnvironment(GUIEnvironment.URBAN);
	else
		setEnvironment(GUIEnvironment.DEFAULT);
	
	Light light = scene.getLight();
	if(light == Light.DARK)
		setLight(GUILight.DARK);
	else if(light == Light.LIGHT)	
		setLight(GUILight.LIGHT);
	else
		setLight(GUILight.DEFAULT);
		
	RoadCondition roadCondition = scene.getRoadCondition();
	if(roadCondition == RoadCondition.DRY)
		setRoadCondition(GUIRoadCondition.DRY);
	else if(roadCondition == RoadCondition.ICY)
		setRoadCondition(GUIRoadCondition.ICY);
	else if(roadCondition == RoadCondition.MUDDY)
		setRoadCondition(GUIRoadCondition.MUDDY);
	else if(roadCondition == RoadCondition.SNOWY)
		setRoadCondition(GUIRoadCondition.SNOWY);
	else if(roadCondition == RoadCondition.WET)
		setRoadCondition(GUIRoadCondition.WET);
	else
		setRoadCondition(GUIRoadCondition.DEFAULT);
	
	RoadConfig roadConfiguration = scene.getRoadConfiguration();
	
	// The first matching type wins. A layout of none of these types, including null (instanceof is
	// false for null), is wrapped in a plain GUIRoadConfig.
	if(roadConfiguration instanceof Bend)
		setRoadConfiguration(new GUIBend((Bend)roadConfiguration));

	else if(roadConfiguration instanceof Crossroad)
		setRoadConfiguration(new GUICrossroad((Crossroad)roadConfiguration));

	else if(roadConfiguration instanceof Roundabout)
		setRoadConfiguration(new GUIRoundabout((Roundabout)roadConfiguration));

	else if(roadConfiguration instanceof StraightRoad)
		setRoadConfiguration(new GUIStraightRoad((StraightRoad)roadConfiguration));

	else if(roadConfiguration instanceof TCrossing)
		setRoadConfiguration(new GUITCrossing((TCrossing)roadConfiguration));

	else
		setRoadConfiguration(new GUIRoadConfig(roadConfiguration));
	
	Weather weather = scene.getWeather();
	if(weather == Weather.CLEAR) 
		setWeather(GUIWeather.CLEAR);
	else if(weather == Weather.CLOUDY) 
		setWeather(GUIWeather.CLOUDY);
	else if(weather == Weather.FOGGY) 
		setWeather(GUIWeather.FOGGY);
	else if(weather == Weather.RAINY) 
		setWeather(GUIWeather.RAINY);
	else if(weather == Weather.SNOWY) 
		setWeather(GUIWeather.SNOWY);
	else
		setWeather(GUIWeather.DEFAULT);
}

/*-----------------------------------------------------------------------*/

public void createGeometry()
{
	// Replaces any earlier group. The road layout's createGeometry must run before its
	// getGeometry, which is why the two calls are in this order.
	sceneGeometry = new TransformGroup();
	guiRoadConfiguration.createGeometry();
	sceneGeometry.addChild(guiRoadConfiguration.getGeometry());
}

/*-----------------------------------------------------------------------*/

public void createBackground()
{
   // The texture preference is read once here, so a later change only affects backgrounds built
   // afterwards.
   boolean tmpTex = Preferences.properties.textureOn;
   // The background is applied only while the view is within 1000 units of the origin.
   BoundingSphere bounds =
   new BoundingSphere(new Point3d(0.0,0.0,0.0), 1000.0);

    BranchGroup bgGeometry = new BranchGroup();

    sceneBackground = new Background(Materials.getSkyColour());
    sceneBackground.setApplicationBounds(bounds);
    sceneBackground.setCapability(Background.ALLOW_COLOR_WRITE);
    // Java 3D draws background geometry as if at infinite distance, which is why a unit-radius
    // sphere is enough.
    sceneBackground.setGeometry(bgGeometry);

    // And add a sphere.
    Sphere sphere = new Sphere(1.0f, 6, 10);
    bgGeometry.addChild(sphere);

	// The sky texture goes onto the sphere's own appearance after the sky colour is set, then is
	// tiled eight times.
	if (tmpTex) {
		Appearance tempappearance = sphere.getAppearance();
		tempappearance.setTexture(Materials.getSkyTexture());
		tileTexture(tempappearance, 8);
	}
}

/*-----------------------------------------------------------------------*/

public void createGround()
{
	Box ground;
	// Box sizes are half-extents, so the ground covers 600 by 600 units.
	float groundsize = 300f;
	Appearance groundappearance;

	boolean tmpTex = Preferences.properties.textureOn;

	Transform3D transform = new Transform3D();
	// With the 0.1 half-height box, the top face ends at -0.15 + 0.1 = -0.05, just under y=0 where
	// the road geometry lies.
	transform.set(new Vector3f(0f,-0.15f,0f));
	sceneGround = new TransformGroup(transform);

	groundappearance = Materials.getGroundAppearance(tmpTex);

	if(tmpTex)
	{
		Appearance bgtexapp = Materials.getBackdropAppearance();
		float bgtexheight = 40f;
		// A radius of 299 keeps the ring just inside the 300 half-width of the ground.
		Cylinder texbackdrop = new Cylinder(groundsize-1,bgtexheight, 6, 8, 1, bgtexapp);
		// Removing both caps leaves only the cylinder wall, a ring the viewer sees from inside.
		texbackdrop.getShape(Cylinder.TOP).removeAllGeometries();
		texbackdrop.getShape(Cylinder.BOTTOM).removeAllGeometries();

		Transform3D texbackdropTrans = new Transform3D();
		// Cylinders are centred on their origin, so raising by 40/2 - 1 = 19 puts the wall from
		// y=-1 to 39 inside the already lowered ground group.
		texbackdropTrans.set(new Vector3f(0f, bgtexheight/2-1, 0f));
		
		TransformGroup texbackdoptranslate = new TransformGroup(texbackdropTrans);
		texbackdoptranslate.addChild(texbackdrop);
		
		sceneGround.addChild(texbackdoptranslate);
	}

	// Built after the backdrop, so both share the same -0.15 offset from sceneGround.
	ground = new Box(groundsize, 0.1f, groundsize, 3, groundappearance);	
	//Get rid of everyting except the top side.
	ground.getShape(Box.LEFT).removeAllGeometries();
	ground.getShape(Box.RIGHT).removeAllGeometries();
	ground.getShape(Box.FRONT).removeAllGeometries();
	ground.getShape(Box.BACK).removeAllGeometries();
	ground.getShape(Box.BOTTOM).removeAllGeometries();
	sceneGround.addChild(ground);
}

/*================================ Set Methods ===========================================*/

public void setDate(String date)
{
	this.date = date;
}

/*-----------------------------------------------------------------------*/

public void setTime(String time)
{
	this.time = time;
}

/*-----------------------------------------------------------------------*/

public void setLocation(String location)
{
	this.location = location;
}

/*-----------------------------------------------------------------------*/

public void setEnvironment(GUIEnvironment environment)
{
	// SceneSettings gets "RURAL" for DEFAULT or any unlisted value, while the field keeps the
	// value passed in.
	if(environment == GUIEnvironment.FOREST)
		SceneSettings.setEnvironment("FOREST");
	else if(environment == GUIEnvironment.MOUNTAINOUS)
		SceneSettings.setEnvironment("MOUNTAINOUS");
	else if(environment == GUIEnvironment.RURAL)
		SceneSettings.setEnvironment("RURAL");
	else if(environment == GUIEnvironment.URBAN)
		SceneSettings.setEnvironment("URBAN");
	else
		SceneSettings.setEnvironment("RURAL");
	
	this.guiEnvironment = environment;
}

/*-----------------------------------------------------------------------*/

public void setLight(GUILight light)
{
	// Anything other than DARK, including DEFAULT, is sent to SceneSettings as "LIGHT".
	if(light == GUILight.DARK)
		SceneSettings.setLight("DARK");
	else if(light == GUILight.LIGHT) 
		SceneSettings.setLight("LIGHT");
	else
		SceneSettings.setLight("LIGHT");
	this.guiLight = light;
}

/*-----------------------------------------------------------------------*/

public void setRoadCondition(GUIRoadCondition roadCondition)
{
	// Unlike environment, light and weather, the road condition is stored only here and not sent
	// to SceneSettings.
	this.guiRoadCondition = roadCondition;
}

/*-----------------------------------------------------------------------*/

public void setRoadConfiguration(GUIRoadConfig roadConfiguration)
{
	this.guiRoadConfiguration = roadConfiguration;
}

/*-----------------------------------------------------------------------*/

public void setWeather(GUIWeather weather)
{
	// DEFAULT and any unlisted value are sent to SceneSettings as "CLEAR".
	if(weather == GUIWeather.CLEAR)
		SceneSettings.setWeather("CLEAR");
	else if(weather == GUIWeather.CLOUDY)
		SceneSettings.setWeather("CLOUDY");
	else if(weather == GUIWeather.FOGGY)
		SceneSettings.setWeather("FOGGY");
	else if(weather == GUIWeather.RAINY)
		SceneSettings.setWeather("RAINY");
	else if(weather == GUIWeather.SNOWY)
		SceneSettings.setWeather("SNOWY");
	else
		SceneSettings.setWeather("CLEAR");	
	this.guiWeather = weather;
}

/*-----------------------------------------------------------------------*/

public String getDate()
{
	return date; 
}

/*-----------------------------------------------------------------------*/

public String getTime()
{
	return time;
}

/*-----------------------------------------------------------------------*/

public String getLocation()
{
	return location; 
}

/*-----------------------------------------------------------------------*/

public GUIEnvironment getEnvironment()
{
	return guiEnvironment;
}

/*-----------------------------------------------------------------------*/
 
public GUILight getLight()
{
	return guiLight; 
}

/*-----------------------------------------------------------------------*/

public GUIRoadCondition getRoadCondition()
{
	return guiRoadCondition;
}

/*-----------------------------------------------------------------------*/

public GUIRoadConfig getRoadConfiguration()
{
	return guiRoadConfiguration;
}

/*-----------------------------------------------------------------------*/

public GUIWeather getWeather()
{
	return guiWeather;
}

/*-----------------------------------------------------------------------*/

public TransformGroup getGeometry()
{
	// Null until createGeometry has been called.
	return sceneGeometry;
}

public Background getBackground()
{
	return sceneBackground;
}

public TransformGroup getGround()
{
	return sceneGround;
}

/*----------------------------------------------------------------------*/

public String toString(String prefix)
{
	// Date, time and location are always printed, even when null. Each nested part is skipped when
	// null and indented two spaces deeper.
	StringBuffer sb = new StringBuffer(prefix + "Scene: ");
	sb.append("date = " + date);
	sb.append(", time = " + time);
	sb.append(", location = " + location);
	sb.append("\n");
	if(guiEnvironment != null) {sb.append(guiEnvironment.toString(prefix + "  ")); sb.append("\n");}
	if(guiLight != null) {sb.append(guiLight.toString(prefix + "  ")); sb.append("\n");}
	if(guiRoadCondition != null) {sb.append(guiRoadCondition.toString(prefix + "  ")); sb.append("\n");}
	
	if(guiRoadConfiguration != null) {sb.append(guiRoadConfiguration.toString(prefix + "  ")); sb.append("\n");}
	if(guiWeather != null) {sb.append(guiWeather.toString(prefix + "  "));}
	return(sb.toString());
}

/*=========================================== toString ====================================*/

public String toString()
{
	return(toString(""));
}

/*=========================================== tileTexture ===================================*/
//Makes the texture tile across the surface as many times as the parameter value.
private void tileTexture(Appearance a, double tileUpDown)
{
		// Transform3D.set(double) builds a uniform scale, so texture coordinates are multiplied by
		// tileUpDown; with 8, the range 0..1 becomes 0..8 on every axis.
		Transform3D uv = new Transform3D();
		uv.set(tileUpDown);
		TextureAttributes ta = new TextureAttributes();
		ta.setTextureTransform(uv);
		// Replaces any TextureAttributes the appearance already had.
		a.setTextureAttributes(ta);

}

} //End class GUIScene
