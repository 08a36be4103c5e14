/*
 * Builds the Java 3D scene graph for a road piece chosen by type: a straight road with an optional
 * dashed centre line and edge stripes, a four-way crossroad, a T junction branching to either
 * side, or a left or right quarter turn. Every non-straight piece is put together from child Road
 * objects, and from Turn objects for the curves. Each child is built with createGeometry and then
 * placed under this road's group by a transform that rotates first and then translates. Arms can
 * be supplied through the specify methods before createGeometry; otherwise default arms copy this
 * road's width and stripe settings. A straight road runs along X with its width across Z, centred
 * on the origin.
 */
package se.evsavia.cs.carsimvisualiser.objects;

import com.sun.j3d.utils.geometry.Box;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.Preferences;

/**
 * A Road object is a straight part of road. It can be extended with
 * subroads as to specify intersections. For turns use the Turn class.
 */
public class Road implements AccidentObject {
	
	/**
	 * Adds a thin strip going
	 * along the longer side of the road to make it look nicer.
	 */
	public boolean sideStripes;
	/**
	 * Adds a center stripe for turn lane separation.
	 */
	public boolean middleStripes;
	/**
	 * Reset from the global preferences at the start of every createGeometry, so a value assigned
	 * before that call is not what the built geometry uses.
	 */
	public boolean textureOn;
	/**
	 * Specifies the type of road.
	 * 0 means a single-lane (default) straight road.
	 * 1 means a four-way intersection road.
	 * 2 means a left-go-right intersection.
	 * 3 means a right-go-left intersection.
	 * 4 means a left-turning road.
	 * 5 means a right-turning road.
	 */
	public int type;
	
	/**
	 * Extent along X for a straight road. For a crossroad it is the total span across the
	 * junction, arms plus centre square.
	 */
	public float length;
	public float width;
	
	/**
	 * Replaced by a new group on each createGeometry call and null before the first one;
	 * getGeometry hands out this reference.
	 */
	private TransformGroup roadGeometry;
	/**
	 * For extension with a sub-road. In case it is needed.
	 * Subclass Road objects include an individual getGeometry() function.
	 */
	private boolean subroadSpecified;
	/**
	 * Each flag below is set only by its matching specify method and never cleared. A supplied
	 * road keeps its own type and settings, and this road's createGeometry rebuilds it.
	 */
	private Road subRoad;
	private boolean northroadSpecified;
	private Road nRoad;
	private boolean southroadSpecified;
	private Road sRoad;	
	private boolean eastroadSpecified;
	private Road eRoad;
	private boolean westroadSpecified;
	private Road wRoad;
	
	/**
	 * Default constructor.
	 */
	public Road() {
		/* Default parameters. */
		textureOn = true;
		subroadSpecified = false;
		northroadSpecified = false;
		southroadSpecified = false;
		eastroadSpecified = false;
		westroadSpecified = false;
		type = Constant.STRAIGHTROAD;
		sideStripes = true;
		middleStripes = true;
		length = 200;
		width = 6;
	}
	
	public void createGeometry() {
		textureOn = Preferences.properties.textureOn;
		
		roadGeometry = new TransformGroup();
		Transform3D t3f = new Transform3D();
		
		Appearance ap = new Appearance();
		// Crossroad: four arms of (length-width)/2 around a width-by-width centre square. With the
		// defaults 200 and 6, each arm is 97 long and the whole spans 97+6+97 = 200; a length at
		// or below width leaves the arms no positive length.
		if (this.type == Constant.CROSSROAD) {
			/* Generate four roads and place them orthogonally. */
			Road nR, sR, eR, wR, interR;
			if (!northroadSpecified) {
				nR = new Road();
				nR.width = width;
				nR.length = (length-width)/2;
				nR.sideStripes = sideStripes;
				nR.middleStripes = middleStripes;
				nR.textureOn = textureOn;
			} else {
				nR = nRoad;
			}
			if (!southroadSpecified) {
				sR = new Road();
				sR.width = width;
				sR.length = (length-width)/2;
				sR.sideStripes = sideStripes;
				sR.middleStripes = middleStripes;
				sR.textureOn = textureOn;
			} else {
				sR = sRoad;
			}
			if (!eastroadSpecified) {
				eR = new Road();
				eR.width = width;
				eR.length = (length-width)/2;
				eR.sideStripes = sideStripes;
				eR.middleStripes = middleStripes;
				eR.textureOn = textureOn;
			} else {
				eR = eRoad;
			}
			if (!westroadSpecified) {
				wR = new Road();
				wR.width = width;
				wR.length = (length-width)/2;
				wR.sideStripes = sideStripes;
				wR.middleStripes = middleStripes;
				wR.textureOn = textureOn;
			} else {
				wR = wRoad;
			}
			// The centre square is a stripe-free straight road whose length equals width, so the
			// arms' dashes stop at its edges.
			interR = new Road();
			interR.width = width;
			interR.length = width;
			interR.sideStripes = false;
			interR.middleStripes = false;
			interR.textureOn = textureOn;
			
			// Children are built before getGeometry is called on them, since their groups do not
			// exist until then.
			nR.createGeometry();
			sR.createGeometry();
			eR.createGeometry();
			wR.createGeometry();
			interR.createGeometry();
			
			/* Extend in four directions. */
			Transform3D t3f2;
			// Transform3D.set(Vector3f) resets the rotation part to identity, so each arm sets its
			// translation first and then multiplies in its rotation; the product turns the arm
			// about its own centre before moving it.
			t3f = new Transform3D();
			t3f2 = new Transform3D();
			
			/* Positive X direction road. */
			t3f2.rotY(Math.PI/2.0);
			// The north arm is turned to run along Z and centred at z = -(97+6)/2 = -51.5 with
			// defaults. It therefore spans z -100 to -3 and meets the square's edge.
			t3f.set( new Vector3f(0,0,-(nR.length+interR.width)/2) );
			t3f.mul(t3f2);
			TransformGroup nRTGr = new TransformGroup(t3f);
			nRTGr.addChild(nR.getGeometry());
			roadGeometry.addChild(nRTGr);
			
			/* Negative X direction road. */
			t3f2.rotY(-Math.PI/2.0);
			t3f.set( new Vector3f(0,0,(sR.length+interR.width)/2) );
			t3f.mul(t3f2);
			TransformGroup sRTGr = new TransformGroup(t3f);
			sRTGr.addChild(sR.getGeometry());
			roadGeometry.addChild(sRTGr);
			
			/* Positive Z direction road. */
			t3f.set( new Vector3f((eR.length+interR.width)/2,0,0) );
			TransformGroup eRTGr = new TransformGroup(t3f);
			eRTGr.addChild(eR.getGeometry());
			roadGeometry.addChild(eRTGr);
			
			/* Negative Z direction road. */
			t3f2.rotY(Math.PI);
			t3f.set( new Vector3f(-(wR.length+interR.width)/2,0,0) );
			t3f.mul(t3f2);
			TransformGroup wRTGr = new TransformGroup(t3f);
			wRTGr.addChild(wR.getGeometry());
			roadGeometry.addChild(wRTGr);
			
			roadGeometry.addChild(interR.getGeometry());
		} else if (this.type == Constant.STRAIGHTROAD) {
			/* Generate a special textured road. */
			if (textureOn) {
				TexturedXYPlane plane = new TexturedXYPlane("textures/rock033_3.jpg", length, width);
				t3f = new Transform3D();
				// A quarter turn about X maps the XY plane onto the XZ ground plane.
				t3f.rotX(-Math.PI/2.0);
				TransformGroup planeTransform = new TransformGroup(t3f);
				planeTransform.addChild(plane);
				roadGeometry.addChild(planeTransform);
			} else {
				Appearance roadAp = new Appearance();
				Color3f emc = new Color3f(0, 0, 0);
				Color3f dac = new Color3f(1, 1, 1);
				Color3f succheck = new Color3f(0.8f, 0.8f, 0.8f);
				Material m = new Material(succheck, emc, succheck, dac, 100);
				m.setLightingEnable(true);
				roadAp.setMaterial(m);
				// The untextured slab is 0.2 thick, so lowering it by 0.1 puts its top face at
				// y=0. The stripes, centred at y=0 with half-height 0.01, then sit 0.01 proud of
				// the surface.
				t3f.set(new Vector3f(0, -0.1f, 0));
				TransformGroup tmpGroup = new TransformGroup(t3f);
				tmpGroup.addChild(new Box(length/2, 0.1f, width/2, Box.GENERATE_NORMALS, roadAp));
				roadGeometry.addChild(tmpGroup);
			}
			
			if (this.middleStripes) {
				/* Create middle road stripes. */
				ap = new Appearance();
				Color3f emc = new Color3f(0.8f, 0.8f, 0.8f);
				Color3f dac = new Color3f(1, 1, 1);
				Color3f succheck = new Color3f(1, 1, 1);
				Material m = new Material(dac, emc, dac, succheck, 100);
				m.setLightingEnable(true);
				ap.setMaterial(m);
				// Dashes start at -length/2 and step 1.5 along X while they stay below length/2;
				// each is 0.4 long and 0.1 wide. For length 200 they fall at x = -100, -98.5, ...,
				// 99.5, which makes 134 dashes.
				for (float x = -length/2; x < length/2; x+=1.5) {
				    Transform3D tmp = new Transform3D();
				    tmp.set(new Vector3f(x, 0, 0));
				    TransformGroup tmpGroup = new TransformGroup(tmp);
				    tmpGroup.addChild(new Box(0.2f, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
				    roadGeometry.addChild(tmpGroup);
				}
			}
			
			if (sideStripes) {
			    /* Create side stripes which can be seen as the 'edges'
			     * of the road.
			     */
			    t3f.set(new Vector3f(0, 0, (width/2)-0.15f));
			    TransformGroup stripe1 = new TransformGroup(t3f);
			    stripe1.addChild(new Box(length/2, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
			    roadGeometry.addChild(stripe1);
			    t3f.set(new Vector3f(0, 0, (-width/2)+0.15f));
			    TransformGroup stripe2 = new TransformGroup(t3f);
			    stripe2.addChild(new Box(length/2, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
			    roadGeometry.addChild(stripe2);
			}
		} else if ( (this.type == Constant.ROADSLEFT) || (this.type == Constant.ROADSRIGHT) ) {
			/* Intersection going 'left to right' (longer side). */
			Road angledRoad = new Road();
			angledRoad.textureOn = textureOn;
			angledRoad.sideStripes = false;
			angledRoad.middleStripes = this.middleStripes;
			angledRoad.width = this.width;
			angledRoad.length = this.length;
			Road sideletRoad;
			if (!subroadSpecified) {
				sideletRoad = new Road();
				sideletRoad.textureOn = textureOn;
				sideletRoad.sideStripes = this.sideStripes;
				sideletRoad.middleStripes = this.middleStripes;
				sideletRoad.width = this.width;
				// A default branch is half as long as the through road: 100 with defaults.
				sideletRoad.length = this.length/2;
			} else {
				sideletRoad = this.subRoad;
			}
			angledRoad.createGeometry();
			sideletRoad.createGeometry();
			
			roadGeometry.addChild(angledRoad.getGeometry());
			
			/* Extend in both directions. */
			Transform3D t3ftemp;
			t3ftemp = new Transform3D();
			t3f = new Transform3D();
			// The branch is turned to run along Z and centred (branch length + through width)/2 =
			// 53 off the axis with defaults. It then spans 3 to 103 from the centre line, on
			// negative Z for ROADSLEFT and positive Z otherwise.
			t3f.rotY(-Math.PI/2.0);
			if (this.type == Constant.ROADSLEFT) {
				t3ftemp.set(new Vector3f(0,0, -(sideletRoad.length+angledRoad.width)/2) );
			} else {
				t3ftemp.set(new Vector3f(0,0, (sideletRoad.length+angledRoad.width)/2) );
			}
			t3ftemp.mul(t3f);
			TransformGroup tGr = new TransformGroup(t3ftemp);
			tGr.addChild(sideletRoad.getGeometry());
			roadGeometry.addChild(tGr);
			
			if (this.sideStripes) {
			    /* Create special side stripes which can be
			     * seen as the 'edges' of the road.
			     */
			    ap = new Appearance();
				Color3f emc = new Color3f(0.8f, 0.8f, 0.8f);
				Color3f dac = new Color3f(1, 1, 1);
				Color3f succheck = new Color3f(1, 1, 1);
				Material m = new Material(dac, emc, dac, succheck, 100);
				m.setLightingEnable(true);
				ap.setMaterial(m);
				// The unbroken stripe goes on the side opposite the branch.
				if (this.type == Constant.ROADSLEFT) {
					t3f.set( new Vector3f(0, 0, (this.width/2)-0.15f) );
				} else {
					t3f.set( new Vector3f(0, 0, (-this.width/2)+0.15f) );
				}
			    TransformGroup mainStripe = new TransformGroup(t3f);
			    mainStripe.addChild(new Box(this.length/2, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
			    roadGeometry.addChild(mainStripe);
			    
			    // Each stripe on the branch side covers half the length the branch width leaves,
			    // plus 0.15 so that it reaches the branch's own edge stripe. With defaults:
			    // (200-6)/2+0.15 = 97.15.
			    float stripeL = ((angledRoad.length-sideletRoad.width)/2)+0.15f;
			    if (this.type == Constant.ROADSLEFT) {
				    // Centred at x = -((97.15+6)/2 - 0.15) = -51.425 with defaults, this stripe
				    // spans x -100 to -2.85, ending at the branch's edge stripe; the right stripe
				    // mirrors it.
				    t3f.set( new Vector3f(-((stripeL+sideletRoad.width)/2)+0.15f, 0, -(this.width/2)+0.15f) );
			    } else {
				    t3f.set( new Vector3f(-((stripeL+sideletRoad.width)/2)+0.15f, 0, (this.width/2)-0.15f) );
			    }
			    TransformGroup leftStripe = new TransformGroup(t3f);
			    leftStripe.addChild(new Box(stripeL/2, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
			    roadGeometry.addChild(leftStripe);
			    if (this.type == Constant.ROADSLEFT) {
				    t3f.set( new Vector3f(((stripeL+sideletRoad.width)/2)-0.15f, 0, -(this.width/2)+0.15f) );
			    } else {
				    t3f.set( new Vector3f(((stripeL+sideletRoad.width)/2)-0.15f, 0, (this.width/2)-0.15f) );
			    }
			    TransformGroup rightStripe = new TransformGroup(t3f);
			    rightStripe.addChild(new Box(stripeL/2, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap));
			    roadGeometry.addChild(rightStripe);
			}
		} else if (this.type == Constant.TURNLEFT) {
			// rad is the Turn's sharpness. The arms and centre dashes below are placed from rad +
			// width/2, which is 6 with defaults.
			float rad = 3;
			Turn leftTurn = new Turn();
			leftTurn.sharpness = rad;
			leftTurn.width = this.width;
			leftTurn.textureOn = textureOn;
			
			leftTurn.createGeometry();
			roadGeometry.addChild(leftTurn.getGeometry());

			Road nR, wR;
			// Both arms are created up front and replaced by the supplied road when one was
			// specified. Default arms take this road's full length, not half of it.
			nR = new Road();
			wR = new Road();
			if (!westroadSpecified) {
				wR.textureOn = textureOn;
				wR.sideStripes = this.sideStripes;
				wR.middleStripes = this.middleStripes;
				wR.width = this.width;
				wR.length = this.length;
			} else {
				wR = this.wRoad;
			}
			if (!northroadSpecified) {
				nR.textureOn = textureOn;
				nR.sideStripes = this.sideStripes;
				nR.middleStripes = this.middleStripes;
				nR.width = this.width;
				nR.length = this.length;
			} else {
				nR = this.nRoad;
			}
			
			nR.createGeometry();
			wR.createGeometry();

			/* Positive X (up) road. */
			Transform3D t3ftemp =  new Transform3D();
			Transform3D t3frot = new Transform3D();
			t3frot.rotY(Math.PI/2.0);
			// The north arm runs along Z, centred at z = -(3+3+100) = -106 with defaults, so it
			// spans z -206 to -6.
			t3ftemp.set( new Vector3f(0, 0, -(rad+this.width/2+nR.length/2)) );
			t3ftemp.mul(t3frot);

			TransformGroup tGrTemp = new TransformGroup(t3ftemp);
			tGrTemp.addChild(nR.getGeometry());
			roadGeometry.addChild(tGrTemp);
			
			/* Negative Z (left) road. */
			t3ftemp.set( new Vector3f(-(rad+this.width/2+wR.length/2), 0, 0) );
			tGrTemp = new TransformGroup(t3ftemp);
			tGrTemp.addChild(wR.getGeometry());
			roadGeometry.addChild(tGrTemp);
						
			if (this.sideStripes) {
				// Edge stripes are narrow Turn pieces, each lifted 0.01. The inner one has
				// sharpness rad+0.05 and sits at (-2.85, 0.01, -2.85); the outer one has
				// rad+width-0.25 = 8.75 and sits at (2.85, 0.01, 2.85) with defaults.
				Turn s1 = new Turn();
				s1.sharpness = rad+0.05f;
				s1.width = 0.1f;
				s1.textureOn = false;
				s1.stripe = true;
				s1.createGeometry(); 
				s1.getGeometry(); //Sharpness is determined by turn.
				t3ftemp.set( new Vector3f(-((this.width/2)-0.15f),0.01f,-((this.width/2)-0.15f)) );
				TransformGroup turn1TGr = new TransformGroup(t3ftemp);
				turn1TGr.addChild(s1.getGeometry());
				roadGeometry.addChild(turn1TGr); 
				Turn s2 = new Turn();
				s2.sharpness = rad+this.width-0.25f;
				s2.width = 0.1f;
				s2.textureOn = false;
				s2.stripe = true;
				s2.createGeometry();
				t3ftemp.set( new Vector3f(((this.width/2)-0.15f),0.01f,((this.width/2)-0.15f)) );
				TransformGroup turn2TGr = new TransformGroup(t3ftemp);
				turn2TGr.addChild(s2.getGeometry());
				roadGeometry.addChild(turn2TGr);
			}
			
			if (this.middleStripes) {
				/* Center stripe - turning line. */
				double delTheta, circLen, theta;
				circLen = (Math.PI/2.0)*(rad+this.width/2.0f)/1.5;
				// With defaults this gives 1.5/6 = 0.25 rad between dashes.
				delTheta = 1.5/(rad+this.width/2.0f);	//Requested distance 1.5 (m).
				// With defaults the radius-6 arc centred at (-6, 0, -6) passes through the west
				// arm's end (-6, 0, 0) and the north arm's end (0, 0, -6).
				t3ftemp.set( new Vector3f(-(rad+this.width/2.0f),0,-(rad+this.width/2.0f)) ); //Centre of the turn arc.
				TransformGroup tGrInner = new TransformGroup(t3ftemp);
				roadGeometry.addChild(tGrInner);
				// Starting half a step in keeps the dashes symmetric: with defaults theta takes
				// 0.125, 0.375, ..., 1.375, six dashes before pi/2. The rotation is multiplied by
				// the translation, so each dash is pushed out along Z, then swung about the arc
				// centre, and ends up tangent to the arc.
				for (theta = (delTheta/2.0); theta < Math.PI/2.0; theta+=delTheta) {
					t3frot.rotY(theta);
					t3ftemp.set( new Vector3f(0,0,rad+this.width/2.0f) );
					t3frot.mul(t3ftemp);
					TransformGroup tGr = new TransformGroup(t3frot);
					tGr.addChild( new Box(0.2f, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap) );
					tGrInner.addChild(tGr);
				}
			}
		} else if (this.type == Constant.TURNRIGHT) {
			// The right turn mirrors the left turn across the X axis: the south arm, the arc and
			// the stripes sit on positive Z instead of negative Z.
			float rad = 3;
			
			Turn rightTurn = new Turn();
			rightTurn.sharpness = rad;
			rightTurn.width = this.width;
			rightTurn.textureOn = textureOn;
			rightTurn.left = false;
			
			rightTurn.createGeometry();
			roadGeometry.addChild(rightTurn.getGeometry());

			Road sR, wR;
			sR = new Road();
			wR = new Road();
			if (!westroadSpecified) {
				wR.textureOn = textureOn;
				wR.sideStripes = this.sideStripes;
				wR.middleStripes = this.middleStripes;
				wR.width = this.width;
				wR.length = this.length;
			} else {
				wR = this.wRoad;
			}
			if (!southroadSpecified) {
				sR.textureOn = textureOn;
				sR.sideStripes = this.sideStripes;
				sR.middleStripes = this.middleStripes;
				sR.width = this.width;
				sR.length = this.length;
			} else {
				sR = this.sRoad;
			}
			
			sR.createGeometry();
			wR.createGeometry();

			/* Negative X (down) road. */
			Transform3D t3ftemp =  new Transform3D();
			Transform3D t3frot = new Transform3D();
			t3frot.rotY(-Math.PI/2.0);
			// Centred at z = 3+3+100 = 106 with defaults, the south arm spans z 6 to 206.
			t3ftemp.set( new Vector3f(0, 0, rad+this.width/2+sR.length/2) );
			t3ftemp.mul(t3frot);

			TransformGroup tGrTemp = new TransformGroup(t3ftemp);
			tGrTemp.addChild(sR.getGeometry());
			roadGeometry.addChild(tGrTemp);
			
			/* Negative Z (left) road. */
			t3ftemp.set( new Vector3f(-(rad+this.width/2+wR.length/2), 0, 0) );
			tGrTemp = new TransformGroup(t3ftemp);
			tGrTemp.addChild(wR.getGeometry());
			roadGeometry.addChild(tGrTemp);
						
			if (this.sideStripes) {
				Turn s1 = new Turn();
				s1.sharpness = rad+0.05f;
				s1.width = 0.1f;
				s1.textureOn = false;
				s1.stripe = true;
				s1.left = false;
				s1.createGeometry(); 
				s1.getGeometry(); //Sharpness is determined by turn.
				// Stripe offsets mirror the left turn's in Z: (-2.85, 0.01, 2.85) for the inner
				// stripe and (2.85, 0.01, -2.85) for the outer one with defaults.
				t3ftemp.set( new Vector3f(-((this.width/2)-0.15f),0.01f,((this.width/2)-0.15f)) );
				TransformGroup turn1TGr = new TransformGroup(t3ftemp);
				turn1TGr.addChild(s1.getGeometry());
				roadGeometry.addChild(turn1TGr); 
				Turn s2 = new Turn();
				s2.sharpness = rad+this.width-0.25f;
				s2.width = 0.1f;
				s2.textureOn = false;
				s2.stripe = true;
				s2.left = false;
				s2.createGeometry();
				t3ftemp.set( new Vector3f(((this.width/2)-0.15f),0.01f,-((this.width/2)-0.15f)) );
				TransformGroup turn2TGr = new TransformGroup(t3ftemp);
				turn2TGr.addChild(s2.getGeometry());
				roadGeometry.addChild(turn2TGr);
			}
			
			if (this.middleStripes) {
				/* Center stripe - turning line. */
				double delTheta, circLen, theta;
				circLen = (Math.PI/2.0)*(rad+this.width/2.0f)/1.5;
				delTheta = 1.5/(rad+this.width/2.0f);	//Requested distance 1.5 (m).
				// With defaults the radius-6 arc centred at (-6, 0, 6) joins the west arm's end
				// (-6, 0, 0) and the south arm's end (0, 0, 6).
				t3ftemp.set( new Vector3f(-(rad+this.width/2.0f),0,(rad+this.width/2.0f)) ); //Centre of the turn arc.
				TransformGroup tGrInner = new TransformGroup(t3ftemp);
				roadGeometry.addChild(tGrInner);
				// Theta counts down from pi - 0.125 in 0.25 steps while it stays above pi/2, which
				// gives six dashes with defaults.
				for (theta = Math.PI-(delTheta/2.0); theta > Math.PI/2.0; theta-=delTheta) {
					t3frot.rotY(theta);
					t3ftemp.set( new Vector3f(0,0,rad+this.width/2.0f) );
					t3frot.mul(t3ftemp);
					TransformGroup tGr = new TransformGroup(t3frot);
					tGr.addChild( new Box(0.2f, 0.01f, 0.05f, Box.GENERATE_NORMALS, ap) );
					tGrInner.addChild(tGr);
				}
			}
		}
	}
	
	public TransformGroup getGeometry() {
		 return roadGeometry;
	}
	
	/**
	 * Only the ROADSLEFT and ROADSRIGHT types read this. Passing null still sets the flag, so
	 * createGeometry then dereferences null.
	 */
	public void specifySubroad(Road rd) {
		this.subRoad = rd;
		this.subroadSpecified = true;
	}
	/**
	 * Read by the crossroad and the left turn.
	 */
	public void specifyNorthroad(Road rd) {
		this.nRoad = rd;
		this.northroadSpecified = true;
	}
	/**
	 * Read by the crossroad and the right turn.
	 */
	public void specifySouthroad(Road rd) {
		this.sRoad = rd;
		this.southroadSpecified = true;
	}	
	/**
	 * Read only by the crossroad.
	 */
	public void specifyEastroad(Road rd) {
		this.eRoad = rd;
		this.eastroadSpecified = true;
	}
	/**
	 * Read by the crossroad and both turns.
	 */
	public void specifyWestroad(Road rd) {
		this.wRoad = rd;
		this.westroadSpecified = true;
	}
	/**
	 * Returns -1 indicating no lane collision.
	 */
	public float getCollisionRadius() {
		return -1.0f;
	}
	public String getId() {
		return "";
	}
	/**
	 * Reported as the origin whatever geometry was built.
	 */
	public float getXPos() {
		return 0.0f;
	}
	public float getYPos() {
		return 0.0f;
	}
}
