/*
 * Links a core collision to the visualiser's own objects. The converting constructor looks up
 * actor and victim by id among the template's road objects, maps both sides onto GUISide constants
 * and takes the victim's position when the victim is static. toString prints every field and
 * writes "null" for any that are missing.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import java.util.Iterator;

import se.evsavia.cs.carsimcore.template.Collision;
import se.evsavia.cs.carsimcore.template.Side;

public class GUICollision
{
  /**
   * Only an object that is a GUIDynamicObject can be the actor; the victim can be any road object.
   */
  GUIDynamicObject actor;
  GUIRoadObject victim;
  GUISide actorSide;
  GUISide victimSide;
  String id; 
  GUIPosition pos;

  /**
   * Starts with fresh placeholder objects and sides so that no reference is null.
   */
  public GUICollision()
  {
    actor = new GUIDynamicObject();
    victim = new GUIRoadObject();
    actorSide = new GUISide();
    victimSide = new GUISide();

    // The random number makes each default id very likely to differ from the others.
    id = new String( "Collision " + Double.toString( Math.random() ));
  }

  public GUICollision( Collision c, GUITemplate t )
  {
    String _actor = c.getActor().getId();
    String _victim = c.getVictim().getId();

    // Resolve actor and victim by scanning the template's objects.
    Iterator iter = t.getObjectIterator();

    // If no object matches an id, that reference stays null. If several objects share an id, the
    // last one scanned wins.
    while (iter.hasNext())
    {
      GUIRoadObject r = (GUIRoadObject)iter.next();

      // Because of the else, an object whose id equals the actor id is never taken as victim, even
      // when it is not dynamic; when actor and victim ids are the same, victim stays null.
      if (_actor.equals(r.getId()))
      {
        if (r instanceof GUIDynamicObject)
        {
          setActorReference( (GUIDynamicObject)r);
        }
      }
      else if (_victim.equals(r.getId()))
      {
	setVictimReference( r );
      }
    }

    // Set the rest.
    Side side = c.getActorSide();
	
    // Maps by identity; any side that matches none of the listed ones becomes UNKNOWN.
    if (side == Side.FRONT)
      setActorSide( GUISide.FRONT );
    else if (side == Side.LEFTSIDE)
      setActorSide( GUISide.LEFTSIDE );
    else if (side == Side.REAR)
      setActorSide( GUISide.REAR );
    else if (side == Side.RIGHTSIDE)
      setActorSide( GUISide.RIGHTSIDE );
    else if (side == Side.UNKNOWN)
      setActorSide( GUISide.UNKNOWN );
    else setActorSide( GUISide.UNKNOWN );

    side = c.getVictimSide();

    if (side == Side.FRONT)
      setVictimSide( GUISide.FRONT );
    else if (side == Side.LEFTSIDE)
      setVictimSide( GUISide.LEFTSIDE );
    else if (side == Side.REAR)
      setVictimSide( GUISide.REAR );
    else if (side == Side.RIGHTSIDE)
      setVictimSide( GUISide.RIGHTSIDE );
    else if (side == Side.UNKNOWN)
      setVictimSide( GUISide.UNKNOWN );
    else setVictimSide( GUISide.UNKNOWN );

    setId( c.getId() ); 

    // If the victim is a static object, use its position as position.
    if (victim instanceof GUIStaticObject)
    {
      // For any other victim, pos stays null and toString leaves the position out.
      setPosition(victim.getPosition());
    }
  }

  public void setActorReference( GUIDynamicObject actor )
  {
    this.actor = actor;
  }

  public GUIDynamicObject getActorReference() 
  {
    return actor;
  }

  public void setVictimReference( GUIRoadObject victim )
  {
    this.victim = victim;
  }

  public GUIRoadObject getVictimReference()
  {
    return victim;
  }

  public void setActorSide( GUISide actorSide )
  {
    this.actorSide = actorSide;
  }

  public GUISide getActorSide()
  {
    return actorSide;
  }

  public void setVictimSide( GUISide victimSide )
  {
    this.victimSide = victimSide;
  }

  public GUISide getVictimSide()
  {
    return victimSide;
  }

  public void setId( String id )
  {
    this.id = id; 
  }

  public String getId()
  {
    return id;
  }

  public void setPosition( GUIPosition pos )
  {
    this.pos = pos;
  }

  public GUIPosition getPosition()
  {
    return pos;
  }

  /**
   * First line holds id, actor, victim and the optional position; the two side lines follow, each
   * indented two spaces more.
   */
  public String toString( String indent )
  {
    StringBuffer sb = new StringBuffer();

    sb.append(indent + "Collission: " + "id = " + id + ", ");
    if (actor != null)
      sb.append( "actor = " + actor.getId() + ", ");
    else 
      sb.append( "actor = null, ");

    if (victim != null)
      sb.append( "victim = " + victim.getId());
    else
      sb.append( "victim = null");

    if (pos != null)
      sb.append(", " + pos.toString());

    sb.append("\n");
    if (actorSide != null)
    {
      sb.append(indent + "  " + "Actorside: " + actorSide.toString());
      sb.append("\n");
    }
    else
    {
      sb.append(indent + "  " + "Actorside: null");
      sb.append("\n");
    }

    if (victimSide != null)
    {
      sb.append(indent + "  " + "Victimside: " + victimSide.toString());
    }
    else 
    {
      sb.append(indent + "  " + "Victimside: null");
    }

    return sb.toString();
  }

  public String toString()
  {
    return toString("");
  }
}
