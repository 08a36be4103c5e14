/*
 * Wraps a core Ditch as a hollow road object and prints its id and position.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import se.evsavia.cs.carsimcore.template.Ditch;
import se.evsavia.cs.carsimcore.template.HollowObject;

public class GUIDitch extends GUIHollowObject
{
  public GUIDitch()
  {
  }

  public GUIDitch( Ditch d )
  {
    // Casting through Object lets the Ditch reach the HollowObject constructor; at run time the
    // cast throws ClassCastException if the object is not a HollowObject.
    super( (HollowObject)(Object)d );
  }

  public String toString(String indent)
  {
    StringBuffer sb   = new StringBuffer( indent );
    sb.append("RoadObject->Ditch: id = " + id + ", " + pos.toString() );

    return sb.toString();
  } 
}
