/*
 * Represents a quarter-circle road bend and builds its Java 3D scene graph. The constructors and
 * side-attribute setters keep width equal to the lane count of both sides times the lane width.
 * createGeometry uses width, innerRadius and direction to build a flat quarter-ring polygon and
 * gives it a lit material. It also places two default straight road pieces next to the ring, all
 * under a new roadGeometry group. Direction and the left, right and road attributes must be set
 * before createGeometry or toString is called.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.geometry.Triangulator;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import se.evsavia.cs.carsimcore.template.Bend;
import se.evsavia.cs.carsimcore.template.Direction;

public class GUIBend extends GUIRoadConfig {
   public GUIBend() {
      super();
      direction = new GUIDirection();
      leftAttrs = new GUISideAttrs();
      rightAttrs = new GUISideAttrs();
      roadAttrs = new GUIRoadAttrs();
      // Example: with 2 lanes on each side and lane width w, width is 4w. The field initializers
      // declared at the bottom have already run here, because Java runs them right after super()
      // returns.
      width = rightAttrs.getNLanes() * getLaneWidth()
         + leftAttrs.getNLanes() * getLaneWidth();
   }

   public GUIBend(Bend bend) {
      super();
      Direction dir = bend.getDirection();
      // Any other direction, including null, falls back to a left bend.
      if (dir == Direction.LEFT) {
         setDirection(GUIDirection.LEFT);
      } else if (dir == Direction.RIGHT) {
         setDirection(GUIDirection.RIGHT);
      } else {
         setDirection(GUIDirection.LEFT);
      }
      // setLeftAttrs runs while rightAttrs is still null, so it skips the width update;
      // setRightAttrs then computes width, and the line after repeats the same sum.
      setLeftAttrs(new GUISideAttrs(bend.getLeftAttrs()));
      setRightAttrs(new GUISideAttrs(bend.getRightAttrs()));
      setRoadAttrs(new GUIRoadAttrs(bend.getRoadAttrs()));
      width = rightAttrs.getNLanes() * getLaneWidth()
         + leftAttrs.getNLanes() * getLaneWidth();
   }

   public void setDirection(GUIDirection direction) {
      this.direction = direction;
   }

   public GUIDirection getDirection() {
      return direction;
   }

   public void setLeftAttrs(GUISideAttrs attrs) {
      leftAttrs = attrs;
      // Width is recomputed only once both sides exist, since it needs both lane counts.
      if (rightAttrs != null) {
         width = rightAttrs.getNLanes() * getLaneWidth()
            + leftAttrs.getNLanes() * getLaneWidth();
      }
   }

   public GUISideAttrs getLeftAttrs() {
      return leftAttrs;
   }

   public void setRightAttrs(GUISideAttrs attrs) {
      rightAttrs = attrs;
      if (leftAttrs != null) {
         width = rightAttrs.getNLanes() * getLaneWidth()
            + leftAttrs.getNLanes() * getLaneWidth();
      }
   }

   public GUISideAttrs getRightAttrs() {
      return rightAttrs;
   }

   public void setRoadAttrs(GUIRoadAttrs attrs) {
      roadAttrs = attrs;
   }

   public GUIRoadAttrs getRoadAttrs() {
      return roadAttrs;
   }

   public float getInnerRadius() {
      return innerRadius;
   }

   public void createGeometry() {
      // Each call replaces roadGeometry with a fresh group, dropping any geometry built before.
      roadGeometry = new TransformGroup();

      // Create bend
      float[] faceCoords = new float[3*(precision+1)*2];
      // With precision 90, each arc has 91 vertices of three floats (273 floats), and faceCoords
      // holds both arcs: 546 floats, or 182 vertices.
      float[] temp = new float[3*(precision+1)];
      float h = 0.0f;
      float[] ic = new float[3*(precision+1)]; // inner coordinates
      double angle = Math.PI/2;

      if (direction == GUIDirection.LEFT) {
         double a = Math.PI/2;

         // The body advances i twice and the loop header once more, so i steps by 3 and i/3 is the
         // vertex index k. f = k * angleStep runs from 0 to pi/2 in one-degree steps, since
         // angleStep is pi/180. The bound length - 2 keeps i + 2 inside the array.
         for (int i = 0; i < temp.length - 2; i++) {
            double f = (i/3)*angleStep;
            // The outer arc has radius R = width + innerRadius and lies on the y = 0 plane: at k =
            // 0 the angle is pi/2, giving (0, 0, -R), and at k = 90 it is pi, giving (-R, 0, 0).
            temp[i++] = (float)(Math.cos( a + f)*(width + innerRadius));
            temp[i++] = h;
            temp[i] = (float)(-Math.sin( a + f)*(width + innerRadius));
         }

         a = Math.PI;

         // The inner arc runs backwards, from (-innerRadius, 0, 0) to (0, 0, -innerRadius), so the
         // outer vertices followed by the inner ones trace the ring outline as one closed loop.
         for (int i = 0; i < ic.length - 2; i++) {
            double f = (i/3)*angleStep;
            ic[i++] = (float)(Math.cos( a - f)*innerRadius);
            ic[i++] = h;
            ic[i] = (float)(-Math.sin( a - f)*innerRadius);
         }
      } else if (direction == GUIDirection.RIGHT) {
         // For a right bend the outer arc runs from pi to 3pi/2, that is from (-R, 0, 0) to (0, 0,
         // R), and the inner arc runs back from (0, 0, innerRadius) to (-innerRadius, 0, 0). For
         // any other direction both arrays stay zero-filled.
         double a = Math.PI;

         for (int i = 0; i < temp.length - 2; i++) {
            double f = (i/3)*angleStep;
            temp[i++] = (float)(Math.cos( a + f)*(width + innerRadius));
            temp[i++] = h;
            temp[i] = (float)(-Math.sin( a + f)*(width + innerRadius));
         }

         a = Math.PI*1.5;

         for (int i = 0; i < ic.length - 2; i++) {
            double f = (i/3)*angleStep;
            ic[i++] = (float)(Math.cos( a - f)*innerRadius);
            ic[i++] = h;
            ic[i] = (float)(-Math.sin( a - f)*innerRadius);
         }
      }

      // Outer vertices fill the first half and inner vertices the second, matching the outline
      // order of the two arcs.
      for (int i = 0; i < temp.length; i++) {
         faceCoords[i] = temp[i];
         faceCoords[temp.length + i] = ic[i];
      }

      // Create a GeometryInfo
      GeometryInfo geometryinfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
      geometryinfo.setCoordinates(faceCoords);
      // A single strip count of 182 makes the whole outline one polygon, which the Triangulator
      // then splits into triangles.
      geometryinfo.setStripCounts(new int[] {(precision+1)*2});
      // Triangulate
      Triangulator triangulator = new Triangulator();
      // Triangulate the face
      triangulator.triangulate(geometryinfo);
      // Generate normals
      geometryinfo.recomputeIndices();
      NormalGenerator normalgen = new NormalGenerator();
      normalgen.generateNormals(geometryinfo);
      // Stripify
      geometryinfo.recomputeIndices();
      Stripifier stripifier = new Stripifier();
      stripifier.stripify(geometryinfo);
      geometryinfo.recomputeIndices();
      Shape3D face = new Shape3D();
      face.setGeometry(geometryinfo.getGeometryArray());

      Appearance appearance = new Appearance();

      Color3f ambient = new Color3f(0.0f,  0.0f,  0.0f);
      Color3f specular = new Color3f(1.0f,  1.0f,  1.0f);
      Color3f diffuse = new Color3f(0.8f, 0.8f, 0.8f);
      float shininess = 100.0f;

      // roadAttrs must be non-null here, since getRoadType is called on it for each branch test.
      if (roadAttrs.getRoadType() == GUIRoadType.GRAVEL) {
         ambient = new Color3f(0.0f, 0.0f, 0.0f);
         specular = new Color3f(1.0f, 1.0f, 1.0f);
         diffuse = new Color3f(0.8f, 0.8f, 0.8f);
         shininess = 100.0f;
      } else if (roadAttrs.getRoadType() == GUIRoadType.HIGHWAY) {
         ambient = new Color3f(0.0f, 0.0f, 0.0f);
         specular = new Color3f(1.0f, 1.0f, 1.0f);
         diffuse = new Color3f(0.8f, 0.8f, 0.8f);
         shininess = 100.0f;
      } else if (roadAttrs.getRoadType() == GUIRoadType.STREET) {
         ambient = new Color3f(0.0f, 0.0f, 0.0f);
         specular = new Color3f(1.0f, 1.0f, 1.0f);
         diffuse = new Color3f(0.8f, 0.8f, 0.8f);
         shininess = 100.0f;
      } else if (roadAttrs.getRoadType() == GUIRoadType.UNDERCONSTRUCTION) {
         ambient = new Color3f(0.0f, 0.0f, 0.0f);
         specular = new Color3f(1.0f, 1.0f, 1.0f);
         diffuse = new Color3f(0.8f, 0.8f, 0.8f);
         shininess = 100.0f;
      }

      // Java 3D's Material takes ambient, emissive, diffuse and specular colours in that order, so
      // the 0.8 grey serves as both ambient and diffuse colour and the black value as the emissive
      // colour.
      Material faceMaterial = new Material(diffuse, ambient, diffuse, specular, shininess);
      faceMaterial.setLightingEnable(true);
      appearance.setMaterial(faceMaterial);

      face.setAppearance(appearance);
      Transform3D translate = new Transform3D();
      // Shifts the ring by half of R on x and z; for example, with width 7 and innerRadius 7, R is
      // 14 and the shift is (7, 0, 7).
      translate.set(new Vector3f((width + innerRadius)/2,  0.0f,
                                 (width + innerRadius)/2));
      TransformGroup tgroup = new TransformGroup(translate);
      tgroup.addChild(face);
      roadGeometry.addChild(tgroup);

      // Create the first of the two straight roads attached to the bend
      GUIStraightRoad straight1 = new GUIStraightRoad();
      // Both straight pieces are default GUIStraightRoad objects, so their lanes and length come
      // from that class, not from this bend's attributes.
      straight1.createGeometry();

      Transform3D st1Trans = new Transform3D();
      // Centres the first straight along x at half its length plus half of R, and shifts it by
      // half the inner radius toward negative z.
      st1Trans.set(new Vector3f((straight1.getLength() + (width + innerRadius))/2,
                                0.0f, -innerRadius/2));
      TransformGroup st1 = new TransformGroup(st1Trans);
      st1.addChild(straight1.getGeometry());

      // Create the second straight road, rotated a quarter turn
      GUIStraightRoad straight2 = new GUIStraightRoad();
      straight2.createGeometry();

      TransformGroup st2 = straight2.getGeometry();

      Transform3D rotation = new Transform3D();
      Transform3D translation = new Transform3D();
      // A quarter turn about the y axis turns the second straight so it lies at right angles to
      // the first.
      rotation.rotY(Math.PI/2);

      if (direction == GUIDirection.LEFT) {
         translation.set(new Vector3f(-innerRadius/2, 0.0f,
               (straight2.getLength() + (width + innerRadius))/2));
      } else if (direction == GUIDirection.RIGHT) {
         translation.set(new Vector3f(-innerRadius/2, 0.0f,
                -(straight2.getLength() + (width + innerRadius))/2));
      }

      // mul sets translation to translation times rotation, so points are rotated first and then
      // moved. A left bend moves the piece to positive z and a right bend to negative z; any other
      // direction leaves it rotated in place.
      translation.mul(rotation);

      TransformGroup translate2 = new TransformGroup(translation);
      translate2.addChild(st2);

      roadGeometry.addChild(st1);
      roadGeometry.addChild(translate2);
   }

   public String toString(String indent) {
      // Needs direction and all three attribute objects to be set; each nested part is indented
      // two more spaces.
      StringBuffer retval = new StringBuffer(indent + "RoadConfig:Bend\n");
      retval.append(direction.toString(indent + "  "));
      retval.append("\n");
      retval.append(leftAttrs.toString(indent + "  "));
      retval.append("\n");
      retval.append(rightAttrs.toString(indent + "  "));
      retval.append("\n");
      retval.append(roadAttrs.toString(indent + "  "));
      return retval.toString();
   }

   public String toString() {
      return toString("");
   }

   GUIDirection direction;
   GUISideAttrs leftAttrs;
   GUISideAttrs rightAttrs;
   GUIRoadAttrs roadAttrs;
   /**
    * precision is the number of segments per arc; angleStep is computed from it once, when the
    * object is created, so changing precision later does not change angleStep.
    */
   int precision = 90;
   float innerRadius = 7.0f;
   double angleStep = Math.PI/2/precision;
}
