package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;

/**
 * @see Planner
 */
class NewTemporalPlanner implements Planner {
	/** percent of the time used for the stops */
	public float stopPerc= 15;
	/** percent of the time used for accidents */
	public float accPerc= 20;
	/** info, the accident */
	private AccidentInfo ainfo;
	private GUITemplate gt;
	private boolean errorsDetected;
	/** Tolerance used when checking that a trajectory ends at percentage 1. */
	private float errorRange= 0.0001f;
	private float[] spArr;
	
	 /**
	  * Constructor
	  */
	public NewTemporalPlanner(GUITemplate gt){
		
		this.gt= gt;
		this.errorsDetected = false;
		//get the share of the time used for stops
		
		this.stopPerc = Preferences.properties.stopPerc;

		// Collision slots share the final accPerc of the timeline evenly. With accPerc 20 and
		// three collisions they are 0.8, 0.9 and 1.0.
		if(this.ainfo.getCollisionInfoAmount()>0){
			this.spArr = new float[this.ainfo.getCollisionInfoAmount()];
		        spArr[0] = 1 - (accPerc/100);
			for(int i=1; i<ainfo.getCollisionInfoAmount(); i++){
		        spArr[i] = spArr[i-1] + (accPerc/100)/(ainfo.getCollisionInfoAmount()-1);
			}
		}else{
			// Without collisions there is one slot, at 1 - accPerc/100, which is 0.8 for the
			// default accPerc.
			this.spArr = new float[1];
			spArr[0] = 1 - (accPerc/100);
		}
	        
	}
	/** 
	 * Computes the time percentages of all trajectories and makes them end at 1.
	 */
	public void plan(){
		for(int i=0; i<ainfo.getDynamicAmount(); i++){
			calculateTimeStamps(i);
		}
		// Starting at 1 means the trajectories are rescaled only when one of them ends past 1. If
		// the latest ends at 1.25, every percentage is divided by 1.25.
		float maxPercentage = 1f;
		for(int i=0; i<ainfo.getDynamicAmount(); i++){
			Trajectory tory = ainfo.getDynamicObject(i).getTrajectory();
			if(tory.get(tory.getAmount()-1).percentage > maxPercentage){
								maxPercentage = tory.get(tory.getAmount()-1).percentage;
			}
		}
		if(maxPercentage > 1.0f){
			for(int i=0; i<ainfo.getDynamicAmount(); i++){
				Trajectory tory = ainfo.getDynamicObject(i).getTrajectory();
				for (int j = 0; j < tory.getAmount(); j++){
					tory.get(j).percentage = tory.get(j).percentage/maxPercentage;
				}
			}
		}
		// A copy of the last point at percentage 1 is appended when the end is off by errorRange
		// or more. Trajectory.add drops it if the trajectory already holds 250 points.
		for(int i=0; i<ainfo.getDynamicAmount(); i++){
			Trajectory tory = ainfo.getDynamicObject(i).getTrajectory();
			if(Math.abs(tory.get(tory.getAmount()-1).percentage-1) >= errorRange){
				TrajectoryPoint tp = new TrajectoryPoint(tory.get(tory.getAmount()-1));
				tp.percentage = 1f;
				tory.add(tp);

			}
		}
	}
	
	private void calculateTimeStamps(int index){
		Trajectory t = ainfo.getDynamicObject(index).getTrajectory();
		int tLength = t.getAmount();
		if(tLength == 0)
			return;
		int collCount = 0;
		int earlierCollCount = 0;
		float distance = 0f;
		float percEarlier = 0;
		float percCurr = 0;
		float timeCount = 0;
		// speed of the previous segment (distance per time share)
		float currSegment = 0;
		// time share of the segment without the stops
		float movingTime = 0;
		int i,j,k,l;

		// Zero-length segments count as stops. The stop share stopPerc/100 is split evenly between
		// them, so 15 with three stops gives 0.05 each.
		for(k=1; k<t.getAmount(); k++){
			 if(distance(t.get(k-1), t.get(k)) == 0){
				earlierCollCount ++;               
			 }
		}

		float earlierPerc = stopPerc/100;

		t.get(0).percentage = 0f;
		k = 0;
		// Each pass runs from i to k, where k is the next point with a collision index or the last
		// point.
		while(k+1 < tLength){
			i = k++;
			collCount = 0;
			distance = distance(t.get(i), t.get(k));
			if(distance == 0){
				collCount ++;
			}
			while((k+1 < tLength) && (t.get(k).collisionIndex == -1)){
				l = k++;
				if(distance(t.get(k), t.get(l)) == 0){
					collCount ++;               
				}else{
					distance += distance(t.get(k), t.get(l));
				}
			}
			// percEarlier changes only at points with a collision index. Otherwise it keeps its
			// value from the earlier pass.
			if(t.get(i).collisionIndex != -1){
				percEarlier = spArr[t.get(i).collisionIndex];
			}
			if(t.get(k).collisionIndex != -1){
				percCurr = spArr[t.get(k).collisionIndex];
			}else{
				if(i==0){
					//das ist das erste Segment
				percCurr = spArr[0];
				}else{
				//das ist nicht das erste Segment. Die Zeit wird durch die Laenge der Entfernungen und die Segmentengeschwindigkeit, die vorher berechnet wurde, berechnet.
				percCurr = percEarlier + distance/currSegment;
				}
			}
			timeCount = percCurr-percEarlier;
			
			float tmp = percEarlier;
			// Distance per time share of this stretch. A later stretch that ends without a
			// collision index uses it to derive its end time.
			currSegment = distance/timeCount;
			if(earlierCollCount > 0){
				// The stops inside this stretch take their share before the remaining time is
				// split by distance.
				movingTime = timeCount - (earlierPerc*collCount)/earlierCollCount;
			}else{
				movingTime = timeCount;
			}
			for(j=i+1; j<=k; j++){
				if(distance(t.get(j-1), t.get(j)) == 0){
					//der Abstand ist null.
					tmp += earlierPerc/earlierCollCount;
				}else{
					tmp += ((distance(t.get(j-1), t.get(j)))/(distance))*movingTime;
				}
				t.get(j).percentage = tmp;
			}
		}
	}
	/**
	 * Returns the Euclidean distance between the two points.
	 */
	private float distance(TrajectoryPoint start, TrajectoryPoint end) {
		double a = end.x - start.x;
		double b = end.y - start.y;
		return (float)Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
	}

	/**
	 * Returns true if errors were detected. This can only be true after executing plan().
	 */
	public boolean errors() {
		return errorsDetected;
	}
}
