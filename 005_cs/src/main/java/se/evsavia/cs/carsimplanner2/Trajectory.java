/*
 * Represents one car's planned path as a fixed run of grid points, each with a compass heading,
 * and generates variants of it for a tree search. changeSpeed, changeLane and turn each save the
 * coordinates, change the points in place, call plan.search(depth+1) for every variant, and then
 * put the saved values back, so the caller sees the trajectory unchanged. change_speed_point and
 * change_lane_point hold the earliest index the current branch may still alter, so deeper levels
 * only change later points. Point 0 is the fixed start: the search loops begin at index 1. The
 * static helpers measure speed as the signed step along the heading and test sideways steps,
 * turns, ordering and crossings.
 */
package se.evsavia.cs.carsimplanner2;

import java.awt.Point;

import se.evsavia.cs.carsimcore.template2.CompassDirection;
import se.evsavia.cs.carsimcore.template2.LeftRightDirection;

public class Trajectory {
	/**
	 * The search methods and their save arrays assume pts holds exactly this many points.
	 */
	public static final int N_POINTS=8;
	public String id;
	

	public DirPoint []pts;
	
	boolean canChange;
	/**
	 * Checked only by turn(); when false, no turn variants are produced.
	 */
	boolean canTurn;
	/**
	 * Widens the lateral band in canMoveSideways from -1..0 to -2..1.
	 */
	boolean canLeaveRoad;
	/**
	 * Speed may only change after this index; changeSpeed raises it while it recurses and then
	 * restores it.
	 */
	int change_speed_point=1; //hastighet!
	int change_lane_point=1; //l”ngsgšende!
	
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		for (int k=0; k<pts.length; k++) {
			buffer.append(""+pts[k]);
			if (k<pts.length-1) buffer.append(", ");
		}
		buffer.append(")");
		return buffer.toString();
	}
		
	/**
	 * Each point is copied, so a search on the copy leaves the original's points alone; the copy's
	 * change points start again at 1.
	 */
	Trajectory copy() {
		Trajectory copy=new Trajectory();
		copy.pts=new DirPoint[pts.length];
		for (int k=0; k<pts.length; k++) copy.pts[k]=pts[k].copy();
		copy.id=id;
		copy.canChange=canChange;copy.canTurn=canTurn;copy.canLeaveRoad=canLeaveRoad;
		return copy;
	}
	
	
    //copy pos & dir from origin
	void copyFrom(Trajectory origin) {
		for (int idx=0; idx<pts.length; idx++) {
			pts[idx].x=origin.pts[idx].x;
			pts[idx].y=origin.pts[idx].y;
			pts[idx].dir=origin.pts[idx].dir;
		}
	}
	
	
    /**
     * Changes the speed of the trajectory between 1 and 3 starting from 
     * <code>first_point</code> to the end of the
     * trajectory. If we explain the algorithm as a tree, 
     * <code>depth</code> is the level of the tree we are in,
     * and <code>plan</code> is the base where the complete
     * plan is being attached.  
     * @param depth
     * @param plan
     */
	void changeSpeed(int depth, Plan plan) {
		// Only x and y are saved, because setSpeed never changes a heading.
		int xs[]=new int[N_POINTS];
		int ys[]=new int[N_POINTS];
		for (int idx=1; idx<N_POINTS; idx++) {
			xs[idx]=pts[idx].x; ys[idx]=pts[idx].y;
		}
		int cachedCSP=change_speed_point;
		// The start is the later of the point after the last speed change and the last lane
		// change; with both at 1 it is 2, so cp runs from 7 down to 2.
		int first_point=change_speed_point+1>change_lane_point?change_speed_point+1:change_lane_point;
		for (int cp=N_POINTS-1; cp>=first_point;cp--) {
			
			CompassDirection dir=pts[cp].dir;
			int cptspeed=getSpeed(pts[cp-1],pts[cp]);
			// Set before recursing, so a nested changeSpeed only alters points after cp.
			change_speed_point=cp;
			//First with acc: 
			for (int smx=cptspeed+1; smx<=3; smx++) {
				// Each point from cp to the end is set relative to its predecessor, so every later
				// step gets length smx; with x=3 at cp-1 heading east and smx=2, the points become
				// x=5, 7, 9 and so on.
				for (int idx=cp; idx<N_POINTS; idx++) {
					DirPoint pt=pts[idx];
					DirPoint pr=pts[idx-1];
					setSpeed(pt, pr, smx);
				}
				plan.search(depth+1);					
			}
			// The current speed is skipped; at speed 1 the brake loop runs no times.
			cptspeed-=1;
			// Then with brake:
			for (int smx=cptspeed; smx>=1; smx--) {
				for (int idx=cp; idx<N_POINTS; idx++) {
					DirPoint pt=pts[idx];
					DirPoint pr=pts[idx-1];
					setSpeed(pt, pr, smx);
				}
				plan.search(depth+1);					
			}
		}
		change_speed_point=cachedCSP;
		for (int idx=1; idx<N_POINTS; idx++) {
			pts[idx].x=xs[idx]; pts[idx].y=ys[idx];
		}
	}

	/**
	 * The lateral unit for the heading at idx is (-1,0) for north, (1,0) for south, (0,1) for east
	 * and (0,-1) otherwise; RIGHT negates it. The move is refused if idx already lies one or more
	 * cells toward that side of idx-1, or if the target leaves the band. For example, heading
	 * north at x=0, LEFT gives x=-1, which is allowed; from x=-1 the target x=-2 needs
	 * canLeaveRoad.
	 */
	boolean canMoveSideways(LeftRightDirection dir,int idx) {
		CompassDirection sidewaysDir=pts[idx].dir;
		int h_x=0; int h_y=0;
		if (sidewaysDir==CompassDirection.NORTH) h_x=-1;
		else if (sidewaysDir==CompassDirection.SOUTH) h_x=1;
		else if (sidewaysDir==CompassDirection.EAST) h_y=1;
		else h_y=-1;
		if (dir==LeftRightDirection.RIGHT) {h_x=-h_x;h_y=-h_y;};
		if (h_x*(pts[idx].x-pts[idx-1].x)+h_y*(pts[idx].y-pts[idx-1].y)>=1) return false;
		int h_min_x=(canLeaveRoad?-2:-1);
		int h_max_x=(canLeaveRoad?1:0);
		int h_max_y=(canLeaveRoad?1:0);
		int h_min_y=(canLeaveRoad?-2:-1);
		if (h_x!=0) {
			int targ_x=pts[idx].x+h_x;
			if (!(targ_x>=h_min_x && targ_x<=h_max_x))
				return false;
		}
		else {
			int targ_y=pts[idx].y+h_y;
			if (!(targ_y>=h_min_y && targ_y<=h_max_y))
				return false;
		}		
		return true;
	}
	
	/**
	 * Indexes past the end are ignored; canMoveSideways has no such guard.
	 */
	void moveSideways(LeftRightDirection dir, int idx) {
		if (idx>=pts.length) return;
		CompassDirection sidewaysDir=pts[idx].dir;
		int h_x=0; int h_y=0;
		if (sidewaysDir==CompassDirection.NORTH) h_x=-1;
		else if (sidewaysDir==CompassDirection.SOUTH) h_x=1;
		else if (sidewaysDir==CompassDirection.EAST) h_y=1;
		else h_y=-1;
		
		if (dir==LeftRightDirection.RIGHT) {h_x=-h_x;h_y=-h_y;};
		pts[idx].x+=h_x;
		pts[idx].y+=h_y;
	}

	
	/**
	 * After moving sideways, gives speed 1 to every point that coincides with its predecessor.
	 */
	void fixTurn() {
		for (int idx=1; idx<N_POINTS;idx++) {
			if (pts[idx].samePointAs(pts[idx-1])) {
				setSpeed(pts[idx],pts[idx-1],1);
			}
		}
	}
	
	
	/**
	 * Tries different lane positions, and on the way gets a possibility to change speed on each point
	 * @param depth
	 * @param plan
	 */
	void changeLane(int depth, Plan plan) {
		int xs[]=new int[N_POINTS];
		int ys[]=new int[N_POINTS];
		for (int idx=1; idx<N_POINTS; idx++) {
			xs[idx]=pts[idx].x; ys[idx]=pts[idx].y;
		}
		int saved_clp=change_lane_point;
		// Shifts are cumulative: the first variant moves only point 7, the next moves points 6 and
		// 7, and so on. This stops at the first point that may not move or at the point after
		// change_lane_point.
		for (int mc=N_POINTS-1; mc>=saved_clp+1; mc--) {
			change_lane_point=mc;
			if  (canMoveSideways(LeftRightDirection.LEFT,mc)) {
				moveSideways(LeftRightDirection.LEFT,mc);
				fixTurn();
				plan.search(depth+1);
			}
			else break;
		}
		// Restore the coordinates so the right-hand shifts start from the original lane.
		for (int idx=1; idx<N_POINTS; idx++) {
			pts[idx].x=xs[idx]; pts[idx].y=ys[idx];
		}
		for (int mc=N_POINTS-1; mc>=saved_clp+1; mc--) {
			change_lane_point=mc;
			if (canMoveSideways(LeftRightDirection.RIGHT,mc)) {
				moveSideways(LeftRightDirection.RIGHT,mc);
				fixTurn();
				plan.search(depth+1);
			}
			else break;
		}
		change_lane_point=saved_clp;
		for (int idx=1; idx<N_POINTS; idx++) {
			pts[idx].x=xs[idx]; pts[idx].y=ys[idx];
		}
	}
	
	void turn(int depth, Plan plan) {
		if (!canTurn) return;
		// A trajectory that already changes heading between any two neighbours gets no further
		// turn.
		for (int idx=1; idx<N_POINTS; idx++)
			if (turns(pts[idx-1],pts[idx],null)) return;		
		int xs[]=new int[N_POINTS];
		int ys[]=new int[N_POINTS];
		CompassDirection[] dirs=new CompassDirection[N_POINTS];
		for (int idx=1; idx<N_POINTS; idx++) {
			xs[idx]=pts[idx].x; ys[idx]=pts[idx].y;
			dirs[idx]=pts[idx].dir;
		}
		// At each point, try a left and then a right turn whenever findTurningPoint gives an exit
		// point.
		for (int mc=1; mc<N_POINTS; mc++) {
			//Left turn.
			DirPoint leftCurcPoint=findTurningPoint(mc, LeftRightDirection.LEFT);
			if (leftCurcPoint!=null) {
				revolveTrajectory(mc,leftCurcPoint);
				plan.search(depth+1);
				// revolveTrajectory changes only points mc onward, so only those are restored.
				for (int idx=mc; idx<N_POINTS; idx++) {
					pts[idx].x=xs[idx]; pts[idx].y=ys[idx];
					pts[idx].dir=dirs[idx];
				}
			}
			//Right turn.
			DirPoint rightTurnPoint=findTurningPoint(mc, LeftRightDirection.RIGHT);
			if (rightTurnPoint!=null) {
				revolveTrajectory(mc,rightTurnPoint);
				plan.search(depth+1);
				for (int idx=mc; idx<N_POINTS; idx++) {
					pts[idx].x=xs[idx]; pts[idx].y=ys[idx];
					pts[idx].dir=dirs[idx];
				}
			}
		}
	}
	
	/**
	 * Maps each point from idx on by swapping x and y with signs, then shifts it so that pts[idx]
	 * lands on targetPoint, and gives it the new heading. For example, going north from (1,0) to
	 * (1,2) with target (-1,1): xsign=-1, ysign=-1, tox=1, toy=2, so (1,2) becomes (-1,1) and
	 * (1,4) becomes (-3,1), heading west at the same speed 2.
	 */
	void revolveTrajectory(int idx,DirPoint targetPoint) {
		int xsign=1; int ysign=1; //Swap x & y also if reverse.			
		if (pts[idx].x<pts[idx-1].x) ysign*=-1;
		if (pts[idx].y<pts[idx-1].y) xsign*=-1;
		if (targetPoint.x<pts[idx].x) xsign*=-1;
		if (targetPoint.y<pts[idx].y) ysign*=-1;
		int tox=targetPoint.x-xsign*pts[idx].y;
		int toy=targetPoint.y-ysign*pts[idx].x;
		for (int id=idx; id<N_POINTS; id++) {
			int xx=pts[id].x;
			int xy=pts[id].y;
			pts[id].x=xsign*xy+tox;
			pts[id].y=ysign*xx+toy;			
			pts[id].dir=targetPoint.dir;
		}
	}
	
	/**
	 * Calculates the second point of the turn, if to turn in the given direction at the
	 * point number <code>idx</code>. The returned point must not be on
	 * the same x-pos or y-pos as the entry point (idx-1 point)
	 */
	DirPoint findTurningPoint(int idx,LeftRightDirection dir) {
		// No turn can start at a point where the heading already changes.
		if (pts[idx].dir!=pts[idx-1].dir) return null;
		int refSpeed=getSpeed(pts[idx-1],pts[idx]);

		int startx=0; int starty=0;
		DirPoint turnPoint=null;
		// MAX_VALUE means the coordinate on that axis is not constrained; the other axis is pinned
		// to a lane value taken from the entry point.
		int onlyx=Integer.MAX_VALUE;
		int onlyy=Integer.MAX_VALUE;
		int dx=0; int dy=0;
		CompassDirection targetDir;
		if (pts[idx].dir==CompassDirection.NORTH) {
			dy=1;
			dx=(dir==LeftRightDirection.LEFT?-1:1);
			targetDir=(dir==LeftRightDirection.LEFT?CompassDirection.WEST:CompassDirection.EAST);
			onlyy=(dir==LeftRightDirection.LEFT?pts[idx-1].x:-1-pts[idx-1].x);
		}
		else if (pts[idx].dir==CompassDirection.SOUTH) {
			dy=-1;
			dx=(dir==LeftRightDirection.LEFT?1:-1);
			targetDir=(dir==LeftRightDirection.LEFT?CompassDirection.EAST:CompassDirection.WEST);
			onlyy=(dir==LeftRightDirection.LEFT?pts[idx-1].x:-1-pts[idx-1].x);
		}
		else if (pts[idx].dir==CompassDirection.EAST) {
			dx=1;
			dy=(dir==LeftRightDirection.LEFT?1:-1);
			targetDir=(dir==LeftRightDirection.LEFT?CompassDirection.NORTH:CompassDirection.SOUTH);
			onlyx=(dir==LeftRightDirection.RIGHT?pts[idx-1].y:-1-pts[idx-1].y);
		}
		else {
			dx=-1;
			dy=(dir==LeftRightDirection.LEFT?-1:1);
			targetDir=(dir==LeftRightDirection.LEFT?CompassDirection.SOUTH:CompassDirection.NORTH);
			onlyx=(dir==LeftRightDirection.RIGHT?pts[idx-1].y:-1-pts[idx-1].y);			
		}
		
		// Finds the first offset (hx outer, hy inner) from the entry point whose rounded length
		// equals the current speed and whose lane matches. For example, entering north at (1,0)
		// with speed 2, LEFT: (2,1) has length round(2.24)=2 and gives (-1,1), y=1=onlyy, so it
		// returns (-1,1,WEST).
		for (int hx=1; hx<=refSpeed; hx++) 
			for (int hy=1; hy<=refSpeed; hy++) {
				int hsp=(int) Math.round(Math.sqrt(hx*hx+hy*hy));
				if (hsp==refSpeed) {
					int turnx=pts[idx-1].x+hx*dx;
					int turny=pts[idx-1].y+hy*dy;
					if (onlyx==Integer.MAX_VALUE || turnx==onlyx) {
						if (onlyy==Integer.MAX_VALUE || turny==onlyy) {
							return new DirPoint(turnx,turny,targetDir);
						}
					}
				}				
			}
		return null;
	}
	
	static int absDiff(int a1,int a2) {
		int h=a1-a2;
		if (h<0) return -h;
		return h;		
	}
	
	/**
	 * Calculates and returns the speed at the given point according to the given direction
	 */
	
	public static int getSpeed(DirPoint start, DirPoint end) {
		int sdx=0; int sdy=0;
		CompassDirection dir=end.dir;
		if (dir==CompassDirection.NORTH) sdy=1;
		else if (dir==CompassDirection.SOUTH) sdy=-1;
		else if (dir==CompassDirection.EAST) sdx=1;
		else sdx=-1;
		return sdx*(end.x-start.x)+sdy*(end.y-start.y);
	}

	/**
	 * Sets correct speed at given point pt
	 */
	
	static void setSpeed(DirPoint pt, DirPoint pr, int speed) {
		int sdx=0; int sdy=0;
		CompassDirection dir=pt.dir;
		if (dir==CompassDirection.NORTH) sdy=1;
		else if (dir==CompassDirection.SOUTH) sdy=-1;
		else if (dir==CompassDirection.EAST) sdx=1;
		else sdx=-1;
		if (sdx!=0) pt.x=pr.x+sdx*speed; 
		else if (sdy!=0) pt.y=pr.y+sdy*speed;		
	}
	


    static final int UNSPECIFIED=Integer.MAX_VALUE;


    static int idCounter=1; 
    /**
     * Builds unit-speed points that move one cell per step from initPoint and takes the next id
     * from a shared counter ("t1", "t2", and so on).
     */
    static Trajectory straightTrajectory(CompassDirection cdir, Point initPoint) {
		DirPoint pts[]=new DirPoint[N_POINTS];
		int dx=0; int dy=0;
		if (cdir==CompassDirection.NORTH) dy=1;
		if (cdir==CompassDirection.SOUTH) dy=-1;
		if (cdir==CompassDirection.EAST)  dx=1;
		if (cdir==CompassDirection.WEST)  dx=-1;
		pts[0]=new DirPoint(initPoint.x,initPoint.y,cdir);
		for (int idx=1; idx<N_POINTS; idx++) {
			pts[idx]=new DirPoint(pts[idx-1].x+dx,pts[idx-1].y+dy,cdir);
		}
    	Trajectory traj=new Trajectory();
    	traj.pts=pts;
    	traj.id="t"+idCounter; idCounter++;
    	return traj;
    }
    
    
    
    /**
     * True when p1 lies farther along p2's heading than p2; for example, heading north, p1.y=3
     * against p2.y=1 gives true.
     */
    static boolean before(DirPoint p1,DirPoint p2) {
    	if (p2.dir==CompassDirection.NORTH) { 
    		return p1.y>p2.y;
    	}
    	else if (p2.dir==CompassDirection.SOUTH) { 
    		return p1.y<p2.y;
    	}
    	else if (p2.dir==CompassDirection.EAST) { 
    		return p1.x>p2.x;
    	}    	
    	else {
    		return p1.x<p2.x;
    	}
    }
    
    /**
     * Returns true if p1 moves sideways compared to p2. Optionally checks that p1 moves to 
     * the indicated direction, null means both left and right side accepted.
     */

    public static boolean movesSideways(DirPoint p1,DirPoint p2,LeftRightDirection dir) {
    	if (p1.dir!=p2.dir) return false;
    	if (dir==null) {
    		if (p1.dir==CompassDirection.NORTH || p1.dir==CompassDirection.SOUTH) { 
    			return p1.x!=p2.x;
    		}
    		else { 
    			return p1.y!=p2.y;
    		}        	
    	}
    	else if (dir==LeftRightDirection.LEFT) {
    		if (p1.dir==CompassDirection.NORTH) { 
    			return p2.x<p1.x;
    		}
    		else if (p1.dir==CompassDirection.SOUTH) { 
    			return p2.x>p1.x;
    		}
    		else if (p1.dir==CompassDirection.EAST) { 
    			return p2.y>p1.y;
    		}    	
    		else if (p1.dir==CompassDirection.WEST) {
    			return p2.y<p1.y;
    		}
    	}
    	else { 
    		if (p1.dir==CompassDirection.NORTH) { 
    			return p2.x>p1.x;
    		}
    		else if (p1.dir==CompassDirection.SOUTH) { 
    			return p2.x<p1.x;
    		}
    		else if (p1.dir==CompassDirection.EAST) { 
    			return p2.y<p1.y;
    		}    	
    		else if (p1.dir==CompassDirection.WEST) {
    			return p2.y>p1.y;
    		}        		
    	}
    	return false;
    }
	
    /**
     * Checks if the given trajectory turns at p1 to the specified direction.
     */
    
    static boolean turns(DirPoint p1, DirPoint p2, LeftRightDirection dir) {
    	if (p1.dir==p2.dir) return false;
    	if (dir==null) return true;    	    	
    	else if (dir==LeftRightDirection.LEFT) {
    		if (p1.dir==CompassDirection.NORTH) { 
    			return p2.dir==CompassDirection.WEST;
    		}
    		else if (p1.dir==CompassDirection.SOUTH) { 
    			return p2.dir==CompassDirection.EAST;
    		}
    		else if (p1.dir==CompassDirection.EAST) { 
    			return p2.dir==CompassDirection.NORTH;
    		}    	
    		else if (p1.dir==CompassDirection.WEST) {
    			return p2.dir==CompassDirection.SOUTH;
    		}
    	}
    	else { 
    		if (p1.dir==CompassDirection.NORTH) { 
    			return p2.dir==CompassDirection.EAST; 
    		}
    		else if (p1.dir==CompassDirection.SOUTH) { 
    			return p2.dir==CompassDirection.WEST;
    		}
    		else if (p1.dir==CompassDirection.EAST) { 
    			return p2.dir==CompassDirection.SOUTH;
    		}    	
    		else if (p1.dir==CompassDirection.WEST) {
    			return p2.dir==CompassDirection.NORTH;
    		}
    		
    	}
    	return false;
    }

  

    /**
     * Treats both segments as positions of two movers at a shared time t in [0,1]; their squared
     * distance minus (r+q)² is a quadratic a·t²+2b·t+c. The method returns true if the earlier
     * root, the first moment they are 0.6 apart, falls inside [0,1].
     */
    static boolean segmentsCross(DirPoint p1, DirPoint p2, DirPoint q1, DirPoint q2) { 
    	// coordinates in perspective of the borders of overlapping grid places   
    	// CAR_RADIUS = 0.30
    	float r = 0.3f;
    	float q = 0.3f;
    	// first line segment
    	float R0_x = p1.x;
    	float R1_x = p2.x;
    	float R0_y = p1.y;
    	float R1_y = p2.y;
    	float t0 = 0;
    	float t1 = 1;
    	float R_x = (R1_x - R0_x)/(t1 - t0);
    	float x0 = -R_x*t0 + R0_x;
    	float R_y = (R1_y - R0_y)/(t1 - t0);
    	float y0 = -R_y*t0 + R0_y;
    	// second line segment
    	float S0_x = q1.x;
    	float S1_x = q2.x;
    	float S0_y = q1.y;
    	float S1_y = q2.y;
    	float h0 = 0;
    	float h1 = 1;      
    	float S_x = (S1_x - S0_x)/(h1 - h0);
    	float v0 = -S_x*h0 + S0_x;
    	float S_y = (S1_y - S0_y)/(h1 - h0);
    	float w0 = -S_y*h0 + S0_y;
    	// QUADRATIC EQUATION
    	float T_x = S_x - R_x;
    	float u0 = v0 - x0;	
    	float T_y = S_y - R_y;
    	float w0_ = w0 - y0;
    	float a = T_x*T_x + T_y*T_y;
    	float b = T_x*u0 + T_y*w0_;
    	float c = u0*u0 + w0_*w0_ - (r + q)*(r + q);
    	float s = b*b/(a*a) - c/a;
    	if (s < 0) return false;
    	// Head-on example: (0,0)→(2,0) against (2,0)→(0,0) gives a=16, b=-8, c=3.64, s=0.0225, so
    	// t=0.5-0.15=0.35 and the result is true.
    	float t = -b/a - (float)Math.sqrt(s);
    	if (t >= 0 && t <= 1) return true; 	    	
    	return false;
    }	
    
	/**
	 * Returns the number of changes this trajectory contains (also non- allowed?)
	 */
    
	int nChanges() {
		// Counts steps whose along-track change (y, or x when starting east or west) differs from
		// the previous one, plus every step with a lateral change. For north with y steps 1,1,2,2
		// the result is 1.
		boolean ew=(pts[0].dir==CompassDirection.EAST || pts[0].dir==CompassDirection.WEST);
		// Starts at one cell of forward travel, so a run at constant speed 1 counts no changes.
		int incf=(pts[0].dir==CompassDirection.NORTH || pts[0].dir==CompassDirection.EAST?1:-1);
		int nc=0;
		for (int idx=1; idx<pts.length; idx++) {
			int along=(ew?pts[idx].x-pts[idx-1].x:pts[idx].y-pts[idx-1].y);
			int side=(ew?pts[idx].y-pts[idx-1].y:pts[idx].x-pts[idx-1].x);
			if (along!=incf) {
				incf=along;
				nc+=1;
			}
			if (side!=0) nc++;
		}
		return nc;
	}
	

}
