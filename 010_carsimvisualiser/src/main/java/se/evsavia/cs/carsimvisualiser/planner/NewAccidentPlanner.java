package se.evsavia.cs.carsimvisualiser.planner;

import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;

/**
* This class holds a complex Planner for a general accident system.
*/
public class NewAccidentPlanner implements Planner {
	private boolean errorsDetected;
	private GUITemplate gt;
	
	public NewAccidentPlanner(GUITemplate gt) {
		this.gt = gt;
	}
	
	public void plan() {
		// Check for any dynamic object
		if(gt.getNumberOfObjects() == 0) {
			// An empty template ends planning without setting the error flag.
			Messenger.message("No objects detected.\n");
			return;
		}
		
		System.out.println(gt);
		
		// Stage I: Preplanner
		Messenger.message("Planning stage I: (normalize formal description)...\n");
		startPlanner(new NewPrePlanner(this.gt));
		// Planning stops at the first stage that reports errors, so later stages never run on a
		// failed result.
		if(errorsDetected) {
			return;
		}
		
		
		System.out.println(gt);
		
		// Stage II: Positions planner
		Messenger.message("Planning stage II: (calculate positions for all objects and their events)...\n");
		startPlanner(new NewPositionPlanner(this.gt));
		if(errorsDetected) {
			return;
		}
		
		System.out.println(gt);
		
		// Stage III: Path planner
		Messenger.message("Planning path positions for all events");
		startPlanner(new NewPathPlanner(this.gt));
		if(errorsDetected) {
			return;
		}
	}
	
	/**
	 * The error flag is checked only after each stage, so the first stage here runs even if plan()
	 * already failed.
	 */
	public void morePlanning() {
		// Stage IV: Planning general accident route.
		Messenger.message("Planning stage III: (general route planning)...\n");
		startPlanner(new NewGeneralAccidentRoutePlanner(this.gt));
		if(errorsDetected) {
			return;
		}
		
		
		// Stage V: Cutting trajectory and accident modeling
		Messenger.message("Planning stage IV: (accident modeling)...\n");
		startPlanner(new NewMultipleAccidentPlanner(this.gt));
		if(errorsDetected) {
			return;
		}
		
		// Temporal planning
		Messenger.message("Planning stage V: (temporal planning)...\n");
		startPlanner(new NewTemporalPlanner(this.gt));
		if(errorsDetected) {
			return;
		}
	}
	
	// start and run the planner
	private void startPlanner(Planner pl) {
		// The flag is only ever set, never cleared, so one failing stage marks this planner as
		// failed for good.
		pl.plan();
		if(pl.errors()) {
			errorsDetected = true;
		}
	}
	
	
	// return the status of the planner i.e errors
	public boolean errors() {
		return errorsDetected;
	}
	
}
