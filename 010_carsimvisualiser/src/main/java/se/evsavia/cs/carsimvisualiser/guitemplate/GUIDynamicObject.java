/*
 * Scene-side counterpart of a core dynamic road object: it copies the core object's start heading
 * and speed, holds the events added to it, and drives a path animation built by the trajectory
 * planner. Subclasses call createBehavior while they build their geometry. That call stores the
 * Alpha and interpolator that play, pause, resume and stop then switch on and off. The pathErrors
 * flag is cleared by the constructor and set from that call; when it is true, all four playback
 * methods do nothing.
 */
package se.evsavia.cs.carsimvisualiser.guitemplate;

import com.sun.j3d.utils.behaviors.interpolators.RotPosScaleTCBSplinePathInterpolator;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimcore.template.CompassDirection;
import se.evsavia.cs.carsimcore.template.DynamicObject;
import se.evsavia.cs.carsimvisualiser.planner.NewTrajectoryBehavior;

public class GUIDynamicObject extends GUIRoadObject
{

	/**
	 * Interpolator taken from the trajectory builder; in this class it is assigned only by
	 * createBehavior, and only when the build reports no error.
	 */
	protected RotPosScaleTCBSplinePathInterpolator rotPosInt;
	
    
	protected Alpha alpha;

	/**
	 * Milliseconds of animation already played, recorded by pause and read back by resume.
	 */
	protected long timeStamp;

	/**
	 * Wall-clock millisecond time the Alpha counts from; play sets it and resume moves it back by
	 * the elapsed time stored at pause.
	 */
	protected long startTime;
	
	/**
	 * True when the trajectory build returned true; then alpha and rotPosInt are not taken and
	 * every playback method returns without acting.
	 */
	private boolean pathErrors;
	
	
    /**
     * GUIEvent entries in the order they were added; getEvents returns this same Vector, so
     * changes made by callers show up here.
     */
    Vector events = new Vector();
    GUICompassDirection initDirection;
    int speed = 0;
	
	float length;
	float width;
	
    Transform3D translate;

    
    public GUIDynamicObject()
    {
       
        
    }
    
    /**
     * The parent constructor runs first. The core heading is then matched by identity to the GUI
     * constant, and anything other than the four compass points becomes UNKNOWN.
     */
    public GUIDynamicObject(DynamicObject o)
    {
        super(o);

        CompassDirection c = o.getInitDirection();

        if (c == CompassDirection.EAST)
            setInitDirection(GUICompassDirection.EAST);        
        else if (c == CompassDirection.NORTH)
            setInitDirection(GUICompassDirection.NORTH);
        else if (c == CompassDirection.SOUTH)
            setInitDirection(GUICompassDirection.SOUTH);
        else if (c == CompassDirection.WEST)
            setInitDirection(GUICompassDirection.WEST);                    
        else
            setInitDirection(GUICompassDirection.UNKNOWN);     
        
        setSpeed(o.getSpeed());

		pathErrors = false;
        
    }
    

    public void addEvent(GUIEvent e)
    {
        events.add(e);
    }

    public Iterator getEventIterator()
    {
        return events.iterator();
    }

	public Vector getEvents()
	{
		return events;
	}
    
    public void  setInitDirection(GUICompassDirection c)
    {
        initDirection = c;
    }
    
    public GUICompassDirection getInitDirection()
    {
        return initDirection;
    }
    
    public void setSpeed(int s)
    {
        speed = s;
    }
    
    public int getSpeed()
    {
        return speed;
    }
    
	/**
	 * Builds a rotation about Y that turns the model's forward axis (0,1) to the start heading.
	 * Vector2f.angle gives an unsigned angle in 0..pi, so EAST gives pi/2, NORTH pi and SOUTH 0,
	 * and WEST is negated to -pi/2; UNKNOWN keeps 0.
	 */
	protected void translate()
	{
    	float x = pos.getX();
		float y = pos.getY();
    	
    	translate = new Transform3D();
    	Transform3D startDir = new Transform3D();
    	Vector2f axis = new Vector2f(0,1); //The axis in the model
    	float angle = 0;
    	
    	if (initDirection == GUICompassDirection.EAST)
    	{
			angle = axis.angle(new Vector2f(-1,0));
    	}
    	else if (initDirection == GUICompassDirection.NORTH)
 		{
	 		angle = axis.angle(new Vector2f(0,-1));
 		}
    	else if (initDirection == GUICompassDirection.SOUTH)
      	{
	 		angle = axis.angle(new Vector2f(0,1));
		}
    	else if (initDirection == GUICompassDirection.WEST)
      	{
	 		angle = -axis.angle(new Vector2f(1,0));
	 	}
	 	
	    // translate is a new identity transform, so after the multiply it equals this rotation
	    // alone, with no position offset.
	    startDir.rotY(angle);
    	//Rotate the object according to its heading (init direction)
    	translate.mul(startDir);
	}


	/**The behavior for this object consists of an interpolator
 	* that will hold 1) the rotation-, 2) the position- and 
 	* 3) the scale transformations at all nodes (waypoints) in the path.
 	*/

	protected void createBehavior()
	{
		NewTrajectoryBehavior trajectory = new NewTrajectoryBehavior(this);
		// The returned boolean becomes pathErrors; alpha and rotPosInt are stored only when it is
		// false, so a failed build leaves them as they were.
		pathErrors = trajectory.createBehavior();
		if (!pathErrors)
		{
			alpha = trajectory.getAlpha();	
			rotPosInt = trajectory.getInterpolator();
			//Make sure the object isn't playing
			rotPosInt.setEnable(false);
		}
	}


	private float calcAngle(Vector2f axis)
	{
		
		Vector2f model = new Vector2f(0,1);
		
		return model.angle(axis);

	}

	public void play()
	{
		if (!pathErrors)
		{
			System.out.println("Playing object: " + id);
			long curTime = (new Date()).getTime();
			// Starts half a second ahead: called at 1000 ms it gives 1500, so motion begins 500 ms
			// later.
			startTime = curTime + 500;
			alpha.setStartTime(startTime); 
			rotPosInt.setEnable(true);
		}
	}

    public void pause()
    {
		if (!pathErrors)
		{
			// Elapsed play time; for example, pausing at 4500 after a start of 1500 stores 3000.
			timeStamp = (new Date()).getTime() - startTime;
			rotPosInt.setEnable(false);
   		}
    }

    public void resume()
    {
		if (!pathErrors)
		{
			// Backdates the start by the stored elapsed time so the Alpha carries on where it
			// paused; resuming at 10000 with 3000 stored gives 7000.
			startTime = (new Date()).getTime() - timeStamp;
			alpha.setStartTime(startTime);
			rotPosInt.setEnable(true);
		}
    }
	
	public void stop()
    {
		if (!pathErrors)
		{
			// Only disables the interpolator and leaves timeStamp as it was, so a later resume
			// uses the elapsed time from the last pause.
			rotPosInt.setEnable(false);
		}
    }	

    /**
     * Prints the prefix, id, position and speed, then each event on its own line, indented two
     * more spaces.
     */
    public String toString(String p)
    {

        StringBuffer buf = new StringBuffer(p +
                                      "RoadObject->DynamicObject: id = " + id +
                                      ", " + pos.toString() + ", " +
										"speed = " + speed );

        buf.append("\n");
        buf.append(eventsToString(p + "  "));

        return buf.toString();

    }


    public String eventsToString(String p)
    {
        StringBuffer buf = new StringBuffer();
        
        // A newline goes only between events, so there is no trailing newline, and an object with
        // no events yields an empty string.
        for (int i = 0; i < events.size(); i++)
        {
           buf.append(((GUIEvent)events.elementAt(i)).toString(p));
                
            if (i != (events.size()-1))
                buf.append("\n");
        }

        return buf.toString();
    }
    
}
