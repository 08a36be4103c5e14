/*
 * Turns each dynamic object's list of accident events into positioned events and a trajectory on a
 * road layout centred at the origin. plan() walks the objects by index. For each one, scenario()
 * sorts the chain into one of six layouts (left turn, right turn, DEPASS, lane change left, lane
 * change right, straight), and createEventChain() loads the object's start and end distances and
 * dispatches to the matching scenarioI–VI method. A TrajectoryPlanner then runs over the finished
 * chain. The scenario methods write start and end coordinates on key events, run PathPlanner over
 * the spans between them and move the object's start and end road signs. currScenario, startPoint
 * and endPoint carry state between these calls, so they must run in this order per object, and
 * errorsDetected records failure for errors().
 */
package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.EventChain;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.objects.Roadsign;

/**
 * Accident Route Planner class
 */

class GeneralAccidentRoutePlanner implements Planner {
    /**
     * Distances from the origin used by scenarioI, scenarioII and scenarioVI for where the object
     * starts and where it leaves. Within plan(), createEventChain overwrites both from the
     * object's dynamic info before any scenario method reads them.
     */
    public float startPoint=20.0f;
    public float endPoint=20.0f;    
    /**
     * Fixed distances from the origin where scenarios III, IV and V put the start of the first
     * event and the end of the last event. Unlike startPoint and endPoint, they are never reloaded
     * per object.
     */
    public float depassStartPoint=25.0f;
    public float depassEndPoint=25.0f; 
    /**
     * Distance from the origin at which scenarioIII's generated lane change to the left begins,
     * and at which its lane change back to the right ends on the far side.
     */
    public float depassStart=14.0f;
    private AccidentInfo ainfo;
    /**
     * Written by scenario() and read by plan() and createEventChain(), so scenario(id) must run
     * before createEventChain(id) for the same object.
     */
    private int currScenario;
    /**
     * Once set, it stays true for the life of this planner and is what errors() returns.
     */
    private boolean errorsDetected=false;
    /**
     * Per-object tallies of driving-forward and stop events. plan() zeroes them before each
     * object, scenario() counts them, and scenarioVI adds one for the event it generates.
     */
    private int drivingforwardCount=0;
    private int stopCount=0;
    
    /**
     * Starts with no scenario chosen; nothing is classified or positioned until plan() is called.
     */
    public GeneralAccidentRoutePlanner(AccidentInfo ainfo) {
        this.ainfo=ainfo;
        currScenario=Constant.UNKNOWN_SCENARIO;
    }
    
    /**
     * Handles objects in index order, fully finishing one (classify, position, build trajectory)
     * before moving to the next.
     */
    public void plan() {
        for (int i=0; i<ainfo.getDynamicAmount(); i++) {
            drivingforwardCount=0;
            stopCount=0;
            scenario(i);
            // Failure is reported only through errors(). Objects from this index on are left
            // unplanned, while earlier ones already carry their new trajectories.
            if (currScenario==Constant.UNKNOWN_SCENARIO) {
                errorsDetected=true;
                return;
            }
            // Positions are written into the chain's events here, and for SCENARIO_III the chain
            // itself is replaced, before any trajectory is built.
            createEventChain(i);
            // The chain is read again from the dynamic info after createEventChain, because
            // scenarioIII installs an expanded chain there. A reference taken earlier would still
            // hold the DEPASS event instead of the generated ones.
            TrajectoryPlanner tplanner=new TrajectoryPlanner(ainfo.getDynamicInfo(i).ceb);                                   
            tplanner.plan();
            ainfo.getDynamicObject(i).setTrajectory(tplanner.getTrajectory());
        }            
    }
    
    /**
     * Classifies one object's chain in a single pass and names each event on the way. Driving
     * forward and stop only move an undecided result to SCENARIO_VI. Exactly one manoeuvre
     * (TURNLEFT, TURNRIGHT, DEPASS, CHANGELANE_LEFT or CHANGELANE_RIGHT) may then raise it to I–V.
     * A second manoeuvre or any kind not listed gives UNKNOWN and stops. Example: forward,
     * TURNLEFT, forward gives VI, then I, then stays I. TURNLEFT then TURNRIGHT gives UNKNOWN at
     * the second event.
     */
    public void scenario(int id) {
        EventCS e;
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        // b1 records a leave-road event and b2 an overturn. They only accept or reject events and
        // never set currScenario, so a chain made only of these kinds ends as UNKNOWN, like an
        // empty chain.
        boolean b1=false, b2=false;
        // Reset so the previous object's result cannot carry over, including when this chain is
        // empty and the loop never runs.
        currScenario=Constant.UNKNOWN_SCENARIO;
        for (int i=0; i<ceb.getEventAmount(); i++) {
            e=ceb.getEvent(i);
            // Renames each event visited with a one-based label, the object id and the kind text.
            // Events after an early return keep their old names. Events created later by
            // scenarioIII and scenarioVI keep their own event_XXX names because they are added
            // after this pass.
            e.name="event_"+String.valueOf(i+1)+": "+ainfo.getDynamicObject(id).getId()+Constant.kindToString(e.kind);
            // Kind 0 is driving forward. Like STOP, it never replaces a manoeuvre scenario already
            // chosen.
            if (e.kind==0) {
                drivingforwardCount=drivingforwardCount+1;
                if (currScenario==Constant.UNKNOWN_SCENARIO) currScenario=Constant.SCENARIO_VI; // only driving forward
            } else if (e.kind==Constant.STOP) {
                stopCount=stopCount+1;
                if (currScenario==Constant.UNKNOWN_SCENARIO) currScenario=Constant.SCENARIO_VI; // only stop
            } else if (e.kind==Constant.TURNLEFT) {
                // A manoeuvre is accepted only while the result is undecided or VI; this check is
                // what limits a chain to one manoeuvre.
                if (currScenario==Constant.UNKNOWN_SCENARIO||currScenario==Constant.SCENARIO_VI) currScenario=Constant.SCENARIO_I;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;
                    return;
                }
            } else if (e.kind==Constant.TURNRIGHT) {
                if (currScenario==Constant.UNKNOWN_SCENARIO||currScenario==Constant.SCENARIO_VI) currScenario=Constant.SCENARIO_II;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }
            } else if (e.kind==Constant.DEPASS) {
                if (currScenario==Constant.UNKNOWN_SCENARIO||currScenario==Constant.SCENARIO_VI) currScenario=Constant.SCENARIO_III;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }
            } else if (e.kind==Constant.CHANGELANE_LEFT) {
                if (currScenario==Constant.UNKNOWN_SCENARIO||currScenario==Constant.SCENARIO_VI) currScenario=Constant.SCENARIO_IV;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }
            } else if (e.kind==Constant.CHANGELANE_RIGHT) {
                if (currScenario==Constant.UNKNOWN_SCENARIO||currScenario==Constant.SCENARIO_VI) currScenario=Constant.SCENARIO_V;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }
            } else if (e.kind==Constant.LEAVEROAD_LEFT) {
                // Either leave-road direction sets b1 and is refused if any leave-road or overturn
                // came before it. So leave-road then overturn passes, but overturn then leave-road
                // does not.
                if (!(b1||b2)) b1=true;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;
                    return;
                }
            } else if (e.kind==Constant.LEAVEROAD_RIGHT) {
                if (!(b1||b2)) b1=true;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }   
            } else if (e.kind==Constant.OVERTURN_LEFT) {
                // At most one overturn of either direction is allowed; an earlier leave-road does
                // not block it.
                if (!b2) b2=true;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }                   
            } else if (e.kind==Constant.OVERTURN_RIGHT) {
                if (!b2) b2=true;
                else {
                    currScenario=Constant.UNKNOWN_SCENARIO;                    
                    return;
                }   
            } else {
                // Any kind not tested above ends classification as UNKNOWN at once.
                currScenario=Constant.UNKNOWN_SCENARIO;
                return;
            } 
        }
    }
    
    /**
     * Logs the detected scenario and copies this object's startPoint and endPoint into the shared
     * fields. It then hands off to the matching scenario method, which writes event positions,
     * runs PathPlanner over spans of the chain and moves the object's road signs.
     */
    public void createEventChain(int id) {
        Messenger.message("Scenario detected: "+ainfo.getDynamicObject(id).getId()+", "+Constant.scenarioToString(currScenario)+"\n");
        startPoint=ainfo.getDynamicInfo(id).startPoint;
        endPoint=ainfo.getDynamicInfo(id).endPoint;
        if (currScenario==Constant.SCENARIO_I) scenarioI(id);
        else if (currScenario==Constant.SCENARIO_II) scenarioII(id);
        else if (currScenario==Constant.SCENARIO_III) scenarioIII(id);
        else if (currScenario==Constant.SCENARIO_IV) scenarioIV(id);
        else if (currScenario==Constant.SCENARIO_V) scenarioV(id);
        else if (currScenario==Constant.SCENARIO_VI) scenarioVI(id);
        else {
            // Reached only when currScenario is none of the six handled codes; nothing is
            // positioned and the error flag is set.
            errorsDetected=true;
            return;
        }
    }
        
    /**
     * Left turn at the origin. The events before TURNLEFT form one PathPlanner span, the turn
     * event is positioned directly, and the j events after it form a second span. Example with
     * initDirection 2 and startPoint 20: events 0 to i-1 run from (-20,1.5) to (-6,1.5), the turn
     * goes from (-6,1.5) to (1.5,-6), and the rest run from (1.5,-6) to (1.5,-endPoint).
     */
    private void scenarioI(int id) {
        EventCS e;
        int i=0, j;
        // A chain classed as SCENARIO_I holds exactly one TURNLEFT, so the search below stops at
        // it. i is its index and j the number of events after it.
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        while (ceb.getEvent(i).kind!=Constant.TURNLEFT) i++;
        j=ceb.getEventAmount()-i-1;
        // The four initDirection branches apply the same layout turned a quarter at a time. The
        // object drives in a lane 1.5 off the axis, and the turn runs from startPoint-14 out to a
        // point 6 along the crossing axis.
        if (ainfo.getDynamicInfo(id).initDirection==2) {
            e=ceb.getEvent(0);
            e.startPosX=-startPoint;
            e.startPosY=1.5f;
            e=ceb.getEvent(i-1); // what if (i-1)<0?
            e.endPosX=-startPoint+14.0f;
            e.endPosY=1.5f;
            // Both ends of the approach span are written before this call. The first index and the
            // number of events (0 and i) are passed, so the turn event at i is outside the span
            // and gets its coordinates directly below.
            new PathPlanner(ceb,0,i).plan();
            // The turn starts exactly where the approach span ends and the trailing span starts at
            // the turn's exit, so the positions join up across the split.
            e=ceb.getEvent(i);
            e.startPosY=1.5f;
            e.startPosX=-startPoint+14.0f;
            e.endPosY=-6.0f;
            e.endPosX=1.5f;
            // With no events after the turn, the chain ends at the turn's exit point and no second
            // span is planned.
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=1.5f;
                e.startPosY=-6.0f;                
                // The exit end is written on the chain's last event, not on event i+1; with j
                // equal to 1 they are the same event.
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=-endPoint;                
                new PathPlanner(ceb,i+1,j).plan();
            }
            // An index of -1 means no start sign. Otherwise the static object at that index is
            // cast to Roadsign and placed 15 out along the approach axis and 3.5 to its side.
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            // The end sign goes 15 out along the exit axis, 3.5 to its side, matching where the
            // turn leads.
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            }                
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // From +x in the y=-1.5 lane; the left turn leaves toward +y along x=-1.5.
            e=ceb.getEvent(0);
            e.startPosX=startPoint;
            e.startPosY=-1.5f;
            e=ceb.getEvent(i-1);
            e.endPosX=startPoint-14.0f;
            e.endPosY=-1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=-1.5f;
            e.startPosX=startPoint-14.0f;
            e.endPosY=6.0f;
            e.endPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-1.5f;
                e.startPosY=6.0f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=endPoint;                
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // From +y in the x=1.5 lane; the left turn leaves toward -x along y=-1.5.
            e=ceb.getEvent(0);
            e.startPosY=startPoint;
            e.startPosX=1.5f;
            e=ceb.getEvent(i-1);
            e.endPosY=startPoint-14.0f;
            e.endPosX=1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.endPosY=-1.5f;
            e.endPosX=-6.0f;
            e.startPosY=startPoint-14.0f;
            e.startPosX=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-6.0f;
                e.startPosY=-1.5f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=-1.5f;
                e.endPosX=-endPoint;
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // From -y in the x=-1.5 lane; the left turn leaves toward +x along y=1.5.
            e=ceb.getEvent(0);
            e.startPosY=-startPoint;
            e.startPosX=-1.5f;
            e=ceb.getEvent(i-1);
            e.endPosY=-startPoint+14.0f;
            e.endPosX=-1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.endPosY=1.5f;
            e.endPosX=6.0f;
            e.startPosY=-startPoint+14.0f;
            e.startPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=6.0f;
                e.startPosY=1.5f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=1.5f;
                e.endPosX=endPoint;
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
        }        
    }   
    
    /**
     * Right-turn counterpart of scenarioI, with the same split into approach span, turn event and
     * trailing span; only the exit and the end sign differ. Example with initDirection 2 and
     * startPoint 20: the approach runs from (-20,1.5) to (-6,1.5), the turn goes to (-1.5,6), and
     * the rest runs to (-1.5,endPoint).
     */
    private void scenarioII(int id) {
        EventCS e;
        int i=0, j;
        // A SCENARIO_II chain holds exactly one TURNRIGHT, so the search stops at it. j counts the
        // events after it.
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        while (ceb.getEvent(i).kind!=Constant.TURNRIGHT) i++;
        j=ceb.getEventAmount()-i-1;
        if (ainfo.getDynamicInfo(id).initDirection==2) {
            e=ceb.getEvent(0);
            e.startPosX=-startPoint;
            e.startPosY=1.5f;
            e=ceb.getEvent(i-1); // what if (i-1)<0?
            e.endPosX=-startPoint+14.0f;
            e.endPosY=1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=1.5f;
            e.startPosX=-startPoint+14.0f;
            // From this lane the right turn ends at x=-1.5 heading toward +y, on the opposite side
            // from scenarioI's left turn.
            e.endPosY=6.0f;
            e.endPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-1.5f;
                e.startPosY=6.0f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=endPoint;                
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            }                 
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // From +x in the y=-1.5 lane; the right turn leaves toward -y along x=1.5.
            e=ceb.getEvent(0);
            e.startPosX=startPoint;
            e.startPosY=-1.5f;
            e=ceb.getEvent(i-1);
            e.endPosX=startPoint-14.0f;
            e.endPosY=-1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=-1.5f;
            e.startPosX=startPoint-14.0f;
            e.endPosY=-6.0f;
            e.endPosX=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=1.5f;
                e.startPosY=-6.0f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=-endPoint;                
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // From +y in the x=1.5 lane; the right turn leaves toward +x along y=1.5.
            e=ceb.getEvent(0);
            e.startPosY=startPoint;
            e.startPosX=1.5f;
            e=ceb.getEvent(i-1);
            e.endPosY=startPoint-14.0f;
            e.endPosX=1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.endPosY=1.5f;
            e.endPosX=6.0f;
            e.startPosY=startPoint-14.0f;
            e.startPosX=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=6.0f;
                e.startPosY=1.5f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=1.5f;
                e.endPosX=endPoint;
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // From -y in the x=-1.5 lane; the right turn leaves toward -x along y=-1.5.
            e=ceb.getEvent(0);
            e.startPosY=-startPoint;
            e.startPosX=-1.5f;
            e=ceb.getEvent(i-1);
            e.endPosY=-startPoint+14.0f;
            e.endPosX=-1.5f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.endPosY=-1.5f;
            e.endPosX=-6.0f;
            e.startPosY=-startPoint+14.0f;
            e.startPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-6.0f;
                e.startPosY=-1.5f;                
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=-1.5f;
                e.endPosX=-endPoint;
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
        }        
    }    
    
    /**
     * Expands the single DEPASS event into three generated events: a lane change to the left, a
     * drive forward and a lane change to the right. It builds a new chain around them and installs
     * it on the object. Example with four events and DEPASS at i=1: the new chain is e0, left
     * change, forward, right change, e2, e3, and the trailing span starts at i+3=4 with j=2
     * events.
     */
    private void scenarioIII(int id) {
        EventCS e;
        int i=0, j;
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        while (ceb.getEvent(i).kind!=Constant.DEPASS) i++;
        // j counts the original events after DEPASS. In the new chain they sit from i+3 on, so j
        // is still their count there.
        j=ceb.getEventAmount()-i-1;
        EventChain ceb_origin=ainfo.getDynamicInfo(id).ceb;
        EventChain ceb2=new EventChain();
        // Events 0 to i-1 go in first and in order, so indices below i mean the same event in both
        // chains.
        for (int i2=0; i2<i; i2++) ceb2.addEvent(ceb_origin.getEvent(i2));
        // Only kind and name are set here; the direction branch below fills in the positions.
        // scenario() has already run, so these keep their event_XXX labels.
        e=new EventCS();
        e.name="event_XXX (generated by planner): "+ainfo.getDynamicObject(id).getId()+" changing lane/toleft";
        e.kind=Constant.CHANGELANE_LEFT;
        ceb2.addEvent(e);
        e=new EventCS();
        e.name="event_XXX (generated by planner): "+ainfo.getDynamicObject(id).getId()+" driving forward";
        e.kind=0;
        ceb2.addEvent(e);
        e=new EventCS();
        e.name="event_XXX (generated by planner): "+ainfo.getDynamicObject(id).getId()+" changing lane/toright";
        e.kind=Constant.CHANGELANE_RIGHT;
        ceb2.addEvent(e);
        for (int i2=i+1; i2<ceb_origin.getEventAmount(); i2++) ceb2.addEvent(ceb_origin.getEvent(i2));
        
        // Uses the fixed depass distances rather than startPoint and endPoint. Example for
        // direction 2 with the defaults 25 and 14: the approach runs from (-25,1.5) to (-14,1.5),
        // changes to (-6,-1.5), drives to (6,-1.5), changes back to (14,1.5), and the trailing
        // span ends at (25,1.5).
        if (ainfo.getDynamicInfo(id).initDirection==2) {
            e=ceb2.getEvent(0);
            e.startPosX=-depassStartPoint;
            e.startPosY=1.5f;
            e=ceb2.getEvent(i-1);
            e.endPosX=-depassStart;
            e.endPosY=1.5f;
            new PathPlanner(ceb2,0,i).plan();
            // The three generated events are in no PathPlanner span. Each starts where the
            // previous one ends, so the path leaves the lane at -depassStart and rejoins it at
            // +depassStart.
            e=ceb2.getEvent(i);
            e.startPosX=-depassStart;
            e.startPosY=1.5f;
            e.endPosX=-6.0f;
            e.endPosY=-1.5f;
            e=ceb2.getEvent(i+1);
            e.startPosX=-6.0f;
            e.startPosY=-1.5f;
            e.endPosX=6.0f;
            e.endPosY=-1.5f;
            e=ceb2.getEvent(i+2);
            e.startPosX=6.0f;
            e.startPosY=-1.5f;
            e.endPosX=depassStart;
            e.endPosY=1.5f;
            if (j>0) {
                e=ceb2.getEvent(i+3);
                e.startPosX=depassStart;
                e.startPosY=1.5f;
                e=ceb2.getEvent(ceb2.getEventAmount()-1);
                e.endPosX=depassEndPoint;
                e.endPosY=1.5f;            
                new PathPlanner(ceb2,i+3,j).plan();
            }
            // The road runs straight through, so the start sign sits 15 before the origin and the
            // end sign 15 past it, both at -3.5.
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // From +x in the y=-1.5 lane; the middle event runs along y=1.5 from x=6 to x=-6
            // before changing back.
            e=ceb2.getEvent(0);
            e.startPosX=depassStartPoint;
            e.startPosY=-1.5f;
            e=ceb2.getEvent(i-1);
            e.endPosX=depassStart;
            e.endPosY=-1.5f;
            new PathPlanner(ceb2,0,i).plan();
            e=ceb2.getEvent(i);
            e.startPosX=depassStart;
            e.startPosY=-1.5f;
            e.endPosX=6.0f;
            e.endPosY=1.5f;
            e=ceb2.getEvent(i+1);
            e.startPosX=6.0f;
            e.startPosY=1.5f;
            e.endPosX=-6.0f;
            e.endPosY=1.5f;
            e=ceb2.getEvent(i+2);
            e.startPosX=-6.0f;
            e.startPosY=1.5f;
            e.endPosX=-depassStart;
            e.endPosY=-1.5f;
            if (j>0) {
                e=ceb2.getEvent(i+3);
                e.startPosX=-depassStart;
                e.startPosY=-1.5f;
                e=ceb2.getEvent(ceb2.getEventAmount()-1);
                e.endPosX=-depassEndPoint;
                e.endPosY=-1.5f;            
                new PathPlanner(ceb2,i+3,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // From +y in the x=1.5 lane; the middle event runs along x=-1.5 from y=6 to y=-6.
            e=ceb2.getEvent(0);
            e.startPosY=depassStartPoint;
            e.startPosX=1.5f;
            e=ceb2.getEvent(i-1);
            e.endPosY=depassStart;
            e.endPosX=1.5f;
            new PathPlanner(ceb2,0,i).plan();
            e=ceb2.getEvent(i);
            e.startPosY=depassStart;
            e.startPosX=1.5f;
            e.endPosY=6.0f;
            e.endPosX=-1.5f;
            e=ceb2.getEvent(i+1);
            e.startPosY=6.0f;
            e.startPosX=-1.5f;
            e.endPosY=-6.0f;
            e.endPosX=-1.5f;
            e=ceb2.getEvent(i+2);
            e.startPosY=-6.0f;
            e.startPosX=-1.5f;
            e.endPosY=-depassStart;
            e.endPosX=1.5f;
            if (j>0) {
                e=ceb2.getEvent(i+3);
                e.startPosY=-depassStart;
                e.startPosX=1.5f;
                e=ceb2.getEvent(ceb2.getEventAmount()-1);
                e.endPosY=-depassEndPoint;
                e.endPosX=1.5f;            
                new PathPlanner(ceb2,i+3,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // From -y in the x=-1.5 lane; the middle event runs along x=1.5 from y=-6 to y=6.
            e=ceb2.getEvent(0);
            e.startPosY=-depassStartPoint;
            e.startPosX=-1.5f;
            e=ceb2.getEvent(i-1);
            e.endPosY=-depassStart;
            e.endPosX=-1.5f;
            new PathPlanner(ceb2,0,i).plan();
            e=ceb2.getEvent(i);
            e.startPosY=-depassStart;
            e.startPosX=-1.5f;
            e.endPosY=-6.0f;
            e.endPosX=1.5f;
            e=ceb2.getEvent(i+1);
            e.startPosY=-6.0f;
            e.startPosX=1.5f;
            e.endPosY=6.0f;
            e.endPosX=1.5f;
            e=ceb2.getEvent(i+2);
            e.startPosY=6.0f;
            e.startPosX=1.5f;
            e.endPosY=depassStart;
            e.endPosX=-1.5f;
            if (j>0) {
                e=ceb2.getEvent(i+3);
                e.startPosY=depassStart;
                e.startPosX=-1.5f;
                e=ceb2.getEvent(ceb2.getEventAmount()-1);
                e.endPosY=depassEndPoint;
                e.endPosX=-1.5f;            
                new PathPlanner(ceb2,i+3,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            }              
        }   
        // Replaces the object's chain, so trajectory planning in plan() sees the generated events
        // instead of DEPASS.
        ainfo.getDynamicInfo(id).ceb=ceb2;
    }
    
    /**
     * One lane change to the left across the origin, with the chain left as is. Example for
     * direction 2 with the default depass distances: the approach span runs from (-25,1.5) to
     * (-6,1.5), the change goes to (6,-1.5), and the trailing span ends at (25,-1.5).
     */
    private void scenarioIV(int id) {
        EventCS e;
        int i=0, j;
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        while (ceb.getEvent(i).kind!=Constant.CHANGELANE_LEFT) i++;
        // i is the index of the one CHANGELANE_LEFT that scenario() allowed, and j counts the
        // events after it.
        j=ceb.getEventAmount()-i-1;
        if (ainfo.getDynamicInfo(id).initDirection==2) {
            e=ceb.getEvent(0);
            e.startPosY=1.5f;
            e.startPosX=-depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosY=1.5f;
            e.endPosX=-6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosX=-6.0f;
            e.startPosY=1.5f;
            e.endPosX=6.0f;
            e.endPosY=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosY=-1.5f;
                e.startPosX=6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=-1.5f;
                e.endPosX=depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // From +x in the y=-1.5 lane; it changes to y=1.5 between x=6 and x=-6, then runs on
            // to -depassEndPoint.
            e=ceb.getEvent(0);
            e.startPosY=-1.5f;
            e.startPosX=depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosY=-1.5f;
            e.endPosX=6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosX=6.0f;
            e.startPosY=-1.5f;
            e.endPosX=-6.0f;
            e.endPosY=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosY=1.5f;
                e.startPosX=-6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=1.5f;
                e.endPosX=-depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // From +y in the x=1.5 lane; it changes to x=-1.5 between y=6 and y=-6.
            e=ceb.getEvent(0);
            e.startPosX=1.5f;
            e.startPosY=depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosX=1.5f;
            e.endPosY=6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=6.0f;
            e.startPosX=1.5f;
            e.endPosY=-6.0f;
            e.endPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-1.5f;
                e.startPosY=-6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=-depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // From -y in the x=-1.5 lane; it changes to x=1.5 between y=-6 and y=6.
            e=ceb.getEvent(0);
            e.startPosX=-1.5f;
            e.startPosY=-depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosX=-1.5f;
            e.endPosY=-6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=-6.0f;
            e.startPosX=-1.5f;
            e.endPosY=6.0f;
            e.endPosX=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=1.5f;
                e.startPosY=6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            }              
        }
    }
    
    /**
     * Right-hand counterpart of scenarioIV: the object starts in the other lane and changes back
     * across. Direction 2 with the defaults runs from (-25,-1.5) to (-6,-1.5), changes to (6,1.5)
     * and ends at (25,1.5). The signs go where scenarioIV puts them.
     */
    private void scenarioV(int id) {
        EventCS e;
        int i=0, j;
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        while (ceb.getEvent(i).kind!=Constant.CHANGELANE_RIGHT) i++;
        // Index of the single CHANGELANE_RIGHT and the count of events after it, as in scenarioIV.
        j=ceb.getEventAmount()-i-1;
        if (ainfo.getDynamicInfo(id).initDirection==2) {
            e=ceb.getEvent(0);
            e.startPosY=-1.5f;
            e.startPosX=-depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosY=-1.5f;
            e.endPosX=-6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosX=-6.0f;
            e.startPosY=-1.5f;
            e.endPosX=6.0f;
            e.endPosY=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosY=1.5f;
                e.startPosX=6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=1.5f;
                e.endPosX=depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // From +x in the y=1.5 lane; it changes to y=-1.5 between x=6 and x=-6.
            e=ceb.getEvent(0);
            e.startPosY=1.5f;
            e.startPosX=depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosY=1.5f;
            e.endPosX=6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosX=6.0f;
            e.startPosY=1.5f;
            e.endPosX=-6.0f;
            e.endPosY=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosY=-1.5f;
                e.startPosX=-6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosY=-1.5f;
                e.endPosX=-depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // From +y in the x=-1.5 lane; it changes to x=1.5 between y=6 and y=-6.
            e=ceb.getEvent(0);
            e.startPosX=-1.5f;
            e.startPosY=depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosX=-1.5f;
            e.endPosY=6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=6.0f;
            e.startPosX=-1.5f;
            e.endPosY=-6.0f;
            e.endPosX=1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=1.5f;
                e.startPosY=-6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=-depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            }              
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // From -y in the x=1.5 lane; it changes to x=-1.5 between y=-6 and y=6.
            e=ceb.getEvent(0);
            e.startPosX=1.5f;
            e.startPosY=-depassStartPoint;
            e=ceb.getEvent(i-1);
            e.endPosX=1.5f;
            e.endPosY=-6.0f;
            new PathPlanner(ceb,0,i).plan();
            e=ceb.getEvent(i);
            e.startPosY=-6.0f;
            e.startPosX=1.5f;
            e.endPosY=6.0f;
            e.endPosX=-1.5f;
            if (j>0) {
                e=ceb.getEvent(i+1);
                e.startPosX=-1.5f;
                e.startPosY=6.0f;            
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=depassEndPoint;            
                new PathPlanner(ceb,i+1,j).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            }              
        }   
    }
    
    /**
     * Straight run through the origin with no manoeuvre, using one of three layouts chosen from
     * the first events. A chain starting with STOP is one span beginning at the stop point,
     * startPoint-14 from the origin. Driving forward then STOP is split at that stop point.
     * Anything else is one span from the full start distance to endPoint on the far side.
     */
    public void scenarioVI(int id) {
        EventCS e;
        EventChain ceb = ainfo.getDynamicInfo(id).ceb;
        // A lone driving-forward event gets a generated second one, so any chain starting with
        // kind 0 has at least two events below. The counter is kept in step.
        if (ceb.getEventAmount()==1 &&
                ceb.getEvent(0).kind==0) {
            e=new EventCS();
            e.kind=0;
            e.name="event_XXX (generated by planner): "+ainfo.getDynamicObject(id).getId()+" driving forward";
            ceb.addEvent(e);
            drivingforwardCount=drivingforwardCount+1;
        }       
        
        if (ainfo.getDynamicInfo(id).initDirection==2) {            
            // Example with startPoint 20 and endPoint 20: the whole chain runs from the stop point
            // (-6,1.5) to (20,1.5).
            if (ceb.getEvent(0).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=-startPoint+14.0f;
                e.startPosY=1.5f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=endPoint;
                e.endPosY=1.5f;
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            } else if (ceb.getEventAmount()>1 &&
                    ceb.getEvent(0).kind==0 && ceb.getEvent(1).kind==Constant.STOP) {
                // The length test before this branch is evaluated before getEvent(1), keeping that
                // index in range. Example with startPoint 20: events 0 and 1 run from (-20,1.5) to
                // the stop point (-6,1.5), and any later events run from there to (endPoint,1.5).
                e=ceb.getEvent(0);
                e.startPosX=-startPoint;
                e.startPosY=1.5f;
                e=ceb.getEvent(1);
                e.endPosX=-startPoint+14.0f;
                e.endPosY=1.5f;
                new PathPlanner(ceb,0,2).plan();
                // Only when events follow the stop is a second span planned, starting at index 2
                // and covering the remaining getEventAmount()-2 events.
                if (ceb.getEventAmount()>2) {
                    e=ceb.getEvent(2);
                    e.startPosX=-startPoint+14.0f;
                    e.startPosY=1.5f;
                    e=ceb.getEvent(ceb.getEventAmount()-1);
                    e.endPosX=endPoint;
                    e.endPosY=1.5f;
                    new PathPlanner(ceb,2,ceb.getEventAmount()-2).plan();                                        
                }
            } else {
                // Every other chain, for instance two forward events and then a stop, is one span
                // from (-startPoint,1.5) to (endPoint,1.5). A stop after index 1 gets no fixed
                // stop point here.
                e=ceb.getEvent(0);
                e.startPosX=-startPoint;
                e.startPosY=1.5f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=endPoint;
                e.endPosY=1.5f;               
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            }
            // The signs sit 15 before and after the origin at -3.5, as in the straight layouts of
            // scenarios III to V.
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            }                 
        } else if (ainfo.getDynamicInfo(id).initDirection==3) {
            // Travel from +x in the y=-1.5 lane, with the stop point at x=startPoint-14 and the
            // exit at x=-endPoint.
            if (ceb.getEvent(0).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=startPoint-14.0f;
                e.startPosY=-1.5f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-endPoint;
                e.endPosY=-1.5f;
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            } else if (ceb.getEventAmount()>1 &&
                    ceb.getEvent(0).kind==0 && ceb.getEvent(1).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=startPoint;
                e.startPosY=-1.5f;
                e=ceb.getEvent(1);
                e.endPosX=startPoint-14.0f;
                e.endPosY=-1.5f;
                new PathPlanner(ceb,0,2).plan();
                if (ceb.getEventAmount()>2) {
                    e=ceb.getEvent(2);
                    e.startPosX=startPoint-14.0f;
                    e.startPosY=-1.5f;
                    e=ceb.getEvent(ceb.getEventAmount()-1);
                    e.endPosX=-endPoint;
                    e.endPosY=-1.5f;
                    new PathPlanner(ceb,2,ceb.getEventAmount()-2).plan();                                        
                }
            } else {
                e=ceb.getEvent(0);
                e.startPosX=startPoint;
                e.startPosY=-1.5f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-endPoint;
                e.endPosY=-1.5f;                
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=15.0f;
                rs.yPos=-3.5f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-15.0f;
                rs.yPos=-3.5f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==0) {
            // Travel from +y in the x=1.5 lane, with the stop point at y=startPoint-14 and the
            // exit at y=-endPoint.
            if (ceb.getEvent(0).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=1.5f;
                e.startPosY=startPoint-14.0f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=-endPoint;
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            } else if (ceb.getEventAmount()>1 &&
                    ceb.getEvent(0).kind==0 && ceb.getEvent(1).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=1.5f;
                e.startPosY=startPoint;
                e=ceb.getEvent(1);
                e.endPosX=1.5f;
                e.endPosY=startPoint-14.0f;
                new PathPlanner(ceb,0,2).plan();
                if (ceb.getEventAmount()>2) {
                    e=ceb.getEvent(2);
                    e.startPosX=1.5f;
                    e.startPosY=startPoint-14.0f;
                    e=ceb.getEvent(ceb.getEventAmount()-1);
                    e.endPosX=1.5f;
                    e.endPosY=-endPoint;
                    new PathPlanner(ceb,2,ceb.getEventAmount()-2).plan();                                        
                }
            } else {
                e=ceb.getEvent(0);
                e.startPosX=1.5f;
                e.startPosY=startPoint;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=1.5f;
                e.endPosY=-endPoint;               
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
        } else if (ainfo.getDynamicInfo(id).initDirection==1) {
            // Travel from -y in the x=-1.5 lane, with the stop point at y=-startPoint+14 and the
            // exit at y=endPoint.
            if (ceb.getEvent(0).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=-1.5f;
                e.startPosY=-startPoint+14.0f;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=endPoint;
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            } else if (ceb.getEventAmount()>1 &&
                    ceb.getEvent(0).kind==0 && ceb.getEvent(1).kind==Constant.STOP) {
                e=ceb.getEvent(0);
                e.startPosX=-1.5f;
                e.startPosY=-startPoint;
                e=ceb.getEvent(1);
                e.endPosX=-1.5f;
                e.endPosY=-startPoint+14.0f;
                new PathPlanner(ceb,0,2).plan();
                if (ceb.getEventAmount()>2) {
                    e=ceb.getEvent(2);
                    e.startPosX=-1.5f;
                    e.startPosY=-startPoint+14.0f;
                    e=ceb.getEvent(ceb.getEventAmount()-1);
                    e.endPosX=-1.5f;
                    e.endPosY=endPoint;
                    new PathPlanner(ceb,2,ceb.getEventAmount()-2).plan();                                        
                }
            } else {
                e=ceb.getEvent(0);
                e.startPosX=-1.5f;
                e.startPosY=-startPoint;
                e=ceb.getEvent(ceb.getEventAmount()-1);
                e.endPosX=-1.5f;
                e.endPosY=endPoint;               
                new PathPlanner(ceb,0,ceb.getEventAmount()).plan();                
            }
            if (ainfo.getDynamicInfo(id).startsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).startsignIndex);
                rs.xPos=3.5f;
                rs.yPos=-15.0f;
            } 
            if (ainfo.getDynamicInfo(id).endsignIndex!=-1) {
                Roadsign rs=(Roadsign) ainfo.getStaticObject(ainfo.getDynamicInfo(id).endsignIndex);
                rs.xPos=-3.5f;
                rs.yPos=15.0f;
            } 
        }          
    }
        
    /**
     * True once plan() hit an unclassifiable chain or createEventChain found no matching scenario.
     * It is never cleared, so a planner whose plan() runs again keeps reporting an earlier
     * failure.
     */
    public boolean errors() {
        return errorsDetected;
    }
    
}
