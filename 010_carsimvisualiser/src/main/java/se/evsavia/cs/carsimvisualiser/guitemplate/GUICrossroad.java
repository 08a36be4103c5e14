/*
 * Builds a crossroad from a core Crossroad by wrapping each of its straight roads in a
 * GUIStraightRoad. createGeometry builds each road's geometry and turns it about the vertical axis
 * by an angle set by its index, collecting all of them under roadGeometry.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import se.evsavia.cs.carsimcore.template.Crossroad;
import se.evsavia.cs.carsimcore.template.StraightRoad;

public class GUICrossroad extends GUIRoadConfig
{
  /**
   * GUIStraightRoad objects in insertion order; the index sets each road's rotation.
   */
  Vector roads;

  public GUICrossroad()
  {
    roads = new Vector();
  }

  public GUICrossroad( Crossroad cr )
  {
    roads = new Vector();
    Iterator i = cr.getRoadIterator();

    while (i.hasNext())
    {
      StraightRoad r = (StraightRoad)i.next();
      this.addRoad( new GUIStraightRoad( r ));
    }
  }

  public void addRoad( GUIStraightRoad r )
  {
    roads.add( r );
  }

  public Iterator getRoadIterator()
  {
    return roads.iterator();
  }

  /**
   * Returns null for an index at or past the end; a negative index reaches elementAt, which
   * throws.
   */
  public GUIStraightRoad getRoad( int i )
  {
    GUIStraightRoad r = null;

    if (i < roads.size())
    {
      r = (GUIStraightRoad)roads.elementAt(i);
    }

    return r;
  }

  public void createGeometry()
  {
    roadGeometry = new TransformGroup();
    // Spreads the roads evenly over a half turn. With 2 roads the step is pi/2, giving 0 and pi/2;
    // with 3 roads it gives 0, pi/3 and 2pi/3. With no roads the loop never runs.
    float pi = (float)(Math.PI/roads.size());
    GUIRoadConfig  r = null;
    TransformGroup tgroup = null;
    Transform3D t1 = null;
    Transform3D t2 = null;

    for (int i = 0; i < roads.size(); i++)
    {
      r = (GUIRoadConfig)roads.elementAt(i);
      // Must run before getGeometry is read below.
      r.createGeometry();

      t1 = new Transform3D();
      t1.rotY( (i)*pi );

      t2 = new Transform3D();
      // t2 starts as the identity, so after mul it equals t1.
      t2.mul(t1);
      tgroup = new TransformGroup( t2 );
      tgroup.addChild(r.getGeometry());

      roadGeometry.addChild(tgroup);
    }
  }

  /**
   * Each road's text goes on its own line, indented two spaces more.
   */
  public String toString(String indent)
  {
    StringBuffer sb = new StringBuffer(indent + "RoadConfig:Crossroad");
    GUIStraightRoad r = null;
    Iterator i = roads.iterator();

    while (i.hasNext())
    {
      r = (GUIStraightRoad)i.next();
      sb.append("\n");
      sb.append(r.toString(indent + "  "));
    }

    return sb.toString();
  }
}
