/*
 * Builds a stop sign as a Java 3D subtree: a 4 m grey pole standing on the ground at (xPos, yPos),
 * with a red octagonal face and white STOP text near its top. createGeometry reads xPos and yPos
 * both to place the sign and to turn its face by quadrant, so they must be set first. getGeometry
 * returns null until then, and the reported collision radius equals the pole radius.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class StopSign implements AccidentObject {
	/**
	 * yPos is the scene's Z coordinate on the ground plane.
	 */
	public float xPos = 0.0f, yPos = 0.0f;
	public String id = "stop sign";

	private TransformGroup ssGeo;
	
	@Override
	public void createGeometry() {
		Transform3D objectTransform = new Transform3D();
		objectTransform.set(new Vector3f(xPos, 0.0f, yPos));
		ssGeo = new TransformGroup(objectTransform);
		
		Appearance gstickApp = new Appearance();
		Color3f specular_blk = new Color3f(0.f, 0.f, 0.f);
		Color3f specular_wht = new Color3f(1.f, 1.f, 1.f);
		Color3f specular_grey = new Color3f(0.5f, 0.5f, 0.5f);
		Material gstickMaterial = new Material(specular_grey, specular_blk, specular_grey, specular_wht, 100.0f);
		gstickMaterial.setLightingEnable(true);
		gstickApp.setMaterial(gstickMaterial);
		objectTransform.set(new Vector3f(0.0f, 2.0f, 0.0f));
		TransformGroup gstick = new TransformGroup(objectTransform);
		ssGeo.addChild(gstick);
		// A Cylinder is centred on its origin along Y, so a 4 m pole centred at y = 2 stands from
		// 0 to 4.
		gstick.addChild(new Cylinder(0.03f, 4.0f, gstickApp));
		// The fan has the centre vertex, eight corners and a repeat of the first corner to close
		// the octagon. With unit 0.6 the face is 1.2 m across, and ssStripeIndices declares one
		// fan using all ten vertices.
		Point3f[] ssStripe = new Point3f[10];
		int[] ssStripeIndices = {10};
		float unit = 0.6f;
		ssStripe[0] = new Point3f(0.0f, 0.0f, 0.0f);
		ssStripe[1] = new Point3f(unit, unit/2.f, 0.0f);
		ssStripe[2] = new Point3f(unit/2.f, unit, 0.0f);
		ssStripe[3] = new Point3f(-unit/2.f, unit, 0.0f);
		ssStripe[4] = new Point3f(-unit, unit/2.f, 0.0f);
		ssStripe[5] = new Point3f(-unit, -unit/2.f, 0.0f);
		ssStripe[6] = new Point3f(-unit/2.f, -unit, 0.0f);
		ssStripe[7] = new Point3f(unit/2.f, -unit, 0.0f);
		ssStripe[8] = new Point3f(unit, -unit/2.f, 0.0f);
		ssStripe[9] = new Point3f(unit, unit/2.f, 0.0f);

		TriangleFanArray ssStripeGeometry = new TriangleFanArray(10, TriangleFanArray.COORDINATES, ssStripeIndices);
		ssStripeGeometry.setCoordinates(0, ssStripe);
		Appearance ssStripeAppearance = new Appearance();
		Color3f ssstripe_blk = new Color3f(0.f, 0.f, 0.f);
		Color3f ssstripe_red = new Color3f(1.f, 0.f, 0.f);
		Color3f ssstripe_gry = new Color3f(1.f, 0.f, 0.f);
		Material ssStripeMaterial = new Material(ssstripe_gry, ssstripe_blk, ssstripe_gry, ssstripe_red, 100.0f);
		ssStripeMaterial.setLightingEnable(true);
		ssStripeAppearance.setMaterial(ssStripeMaterial);
		PolygonAttributes pa = new PolygonAttributes();
        // With no culling the face shows from both sides.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
    	ssStripeAppearance.setPolygonAttributes(pa);
    	float rotAngle = 0.0f;
    	// Quadrant rule: x<0, y>0 gives -90 degrees; x<0, y<0 gives 180; x>0, y<0 gives 90. Any
    	// other case, including a zero coordinate, keeps 0.
    	if((xPos < 0.0f)&&(yPos > 0.0f))
    		rotAngle = (float) (-Math.PI/2.f);
    	else if((xPos < 0.0f)&&(yPos < 0.0f))
    		rotAngle = (float) (Math.PI);
    	else if((xPos > 0.0f)&&(yPos < 0.0f))
    		rotAngle = (float) (Math.PI/2.f);
    	Transform3D signstripeTransform = new Transform3D();
		signstripeTransform.rotY(rotAngle);
		objectTransform.set(new Vector3f(0.0f, 3.5f, 0.03f));
		// Rotation times translation moves the face up 3.5 m and out 0.03 m (the pole radius),
		// then swings it about the pole by rotAngle.
		signstripeTransform.mul(objectTransform);
		TransformGroup sstripestick = new TransformGroup(signstripeTransform); 
		ssGeo.addChild(sstripestick);
		Shape3D ssStripeShape = new Shape3D();
		ssStripeShape.setGeometry(ssStripeGeometry);
		ssStripeShape.setAppearance(ssStripeAppearance);
		sstripestick.addChild(ssStripeShape);
		// The text is a child of the face's group, so it turns with the face; it sits 0.01 m in
		// front of the octagon plane.
		Text2D stopSign = new Text2D("STOP", new Color3f(1.0f, 1.0f, 1.0f), "Impact", 95, Font.BOLD);
		objectTransform.set(new Vector3f(-0.5f, -0.15f, 0.01f));
		TransformGroup stopText = new TransformGroup(objectTransform);
		sstripestick.addChild(stopText);
		stopText.addChild(stopSign);
	}
	
	@Override
	public TransformGroup getGeometry(){
		return ssGeo;
	}

	@Override
	public String getId() {
		return id;
	}
    
	@Override
	public float getCollisionRadius() {
		// Matches the pole's 0.03 m radius.
		return 0.03f;
	}
	
	@Override
	public float getXPos() {
		return xPos;
	}

	@Override
	public float getYPos() {
		return yPos;
	}

}
