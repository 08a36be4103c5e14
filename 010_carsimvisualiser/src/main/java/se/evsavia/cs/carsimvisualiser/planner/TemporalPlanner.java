package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Preferences;

/* TemporalPlanner calculates timestamps for all trajectory points. */
public class TemporalPlanner implements Planner {
	public float stopPerc = 15.0f;
	/**
	 * With 3 collisions, the collisions sit at 0.8, 0.9 and 1.0 of the timeline.
	 */
	public float accPerc = 20.0f;
	private AccidentInfo ainfo;

	private float errorRange = 0.0001f;
	
	/* index = collision number, value is percentage at the collision. */
	private float[] sectionPercentages;
	
	/* error */
	private boolean errorsDetected;


	/* Constructor */
	public TemporalPlanner(AccidentInfo ainfo) {
		this.ainfo = ainfo;
		errorsDetected = false;
		// Overrides the field default, so the 15 above is never used.
		stopPerc = Preferences.properties.stopPerc;

		/* Initialize percentages. */
		if (this.ainfo.getCollisionInfoAmount() > 0) {
			sectionPercentages = new float[this.ainfo.getCollisionInfoAmount()];

			sectionPercentages[0] = 1.0f - (accPerc / 100.0f);

			for (int i=1; i<this.ainfo.getCollisionInfoAmount(); i++) {
				// With a single collision the loop does not run, so the n-1 divisor is never 0.
				sectionPercentages[i] = sectionPercentages[i-1] + ((accPerc / 100) / (this.ainfo.getCollisionInfoAmount()-1));
			}
		} else {
			// The first section still needs an exit value when there are no collisions.
			sectionPercentages = new float[1];
			sectionPercentages[0] = 1.0f - (accPerc / 100.0f);
		}
	}


	public void plan() {
		for (int i=0; i< ainfo.getDynamicAmount(); i++) {
			calculateTimeStamps(i);
		}
		
		/* Find the maximum timeslot. */
		float maxPerc = 1.0f;
		for (int i=0; i<ainfo.getDynamicAmount(); i++) {
			Trajectory tra = ainfo.getDynamicObject(i).getTrajectory();
			// On an empty trajectory get(-1) returns a fresh point with percentage 0, which never
			// raises maxPerc.
			TrajectoryPoint tra_p = tra.get(tra.getAmount()-1);
			
		 	if (tra_p.percentage > maxPerc)
				maxPerc = tra_p.percentage;
		}
		
		/* Adjust percentage if necessary. */
		if (maxPerc > 1.0f) {
			for (int i=0; i<ainfo.getDynamicAmount(); i++) {
				Trajectory tra = ainfo.getDynamicObject(i).getTrajectory();

				for (int j=0; j<tra.getAmount(); j++) {
					tra.get(j).percentage = (tra.get(j).percentage / maxPerc);
				}
			}
		}
		
		/* Add resting end point. */
		for (int i=0; i<ainfo.getDynamicAmount(); i++) {
			Trajectory tra = ainfo.getDynamicObject(i).getTrajectory();
			
			if (Math.abs(tra.get(tra.getAmount()-1).percentage - 1.0f) >= errorRange) {
				// A copy rather than the last point itself, so changing the percentage leaves the
				// last point unchanged. The object then rests there until 1.0.
				TrajectoryPoint tp = new TrajectoryPoint(tra.get(tra.getAmount()-1));
				tp.percentage = 1.0f;

				tra.add(tp);
			}
		}
	}
	
	// Uses class-member data.
	private void calculateTimeStamps(int i) {
		// 0-time. (Start).
		Trajectory tra = ainfo.getDynamicObject(i).getTrajectory();
		int traLength = tra.getAmount();
		
		if (traLength == 0) return;
		
		int startInd = 0;
		float entryPercentage = 0.0f;
		// Distance per percentage unit of the previous section.
		float acc = 0.0f;
		
		/* Number of non-moving points in the whole trajectory. */
		int p3 = 0;
		
		// All zero-length steps share the stop budget p1c equally. With stopPerc 15 and p3 3, each
		// stop takes 0.05.
		for (int j=1; j < tra.getAmount(); j++)
			if (distance( tra.get(j-1), tra.get(j) ) == 0.0f) p3++;
		
		float p1c = stopPerc / 100.0f;

		/* For iterating over the different sections. */
		tra.get(0).percentage = 0.0f;
		// Sections start only at index 0 or at a collision point, because the inner loop stops at
		// the next collision point or the last point.
		while (startInd+1 < traLength) {
			// u is the number of non-moving points in this section.
			int u = 0;
			int obInd = startInd;
			startInd++;
			float ND = distance(tra.get(obInd), tra.get(startInd));
			if (ND == 0.0f) u++;
			for (; (startInd + 1 < traLength) && (tra.get(startInd).collisionIndex == -1); startInd++) {
				float d = distance(tra.get(startInd), tra.get(startInd+1));
				if (d == 0.0f) u++;
				else ND += d;
			}
			
			// Section percent
			if (tra.get(obInd).collisionIndex != -1) {
				entryPercentage = sectionPercentages[tra.get(obInd).collisionIndex];
			}
			
			float exitPercentage;
			if (tra.get(startInd).collisionIndex != -1) {
				exitPercentage = sectionPercentages[tra.get(startInd).collisionIndex];
			} else if (obInd == 0) {
				exitPercentage = sectionPercentages[0];
			} else {
				// Keep the speed of the previous section.
				exitPercentage = entryPercentage + ND / acc;
			}
			// END: Section percent.

			float sectionPerc = exitPercentage - entryPercentage;
			float pp = entryPercentage;
			acc = ND / sectionPerc;
			
			// Part of the section spent moving, the rest is spent on stops.
			float movePerc;
			// For example, sectionPerc 0.8, u 1, p1c 0.15 and p3 3 give movePerc 0.75.
			if (p3 > 0) movePerc = sectionPerc - u * p1c / p3;
			else movePerc = sectionPerc;

			// Timeslot.
			for (int i2 = obInd+1; i2<=startInd; i2++) {
			  float ttt = distance(tra.get(i2-1), tra.get(i2));
    	      if (ttt == 0.0f) {
    		    // p3 is at least 1 here, because this zero-length step was counted when p3 was
    		    // computed.
    		    pp += p1c / p3;
    	      } else {
    		    pp += ttt / ND * movePerc;
    	      }
    	      tra.get(i2).percentage = pp;
            }
		}	/* end while */
	}


	private float distance(TrajectoryPoint p1, TrajectoryPoint p2) {
		// Overturn angles are ignored. The exact 0.0f tests elsewhere count a stop only when the
		// coordinates are identical.
		return (float) Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
	}
	
	// Reports whether errors were detected.
	public boolean errors() {
		return errorsDetected;
	}
}
