package se.evsavia.cs.carsimvisualiser;

import se.evsavia.cs.carsimvisualiser.guitemplate.GUICar;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUICollision;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIDynamicObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStaticObject;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUIStopSign;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.DynamicAccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.Roadsign;
import se.evsavia.cs.carsimvisualiser.objects.SimpleCar;

/** The AccidentInfo class contains all information required to fully describe the accident to be
 * visualized.
 */

public class AccidentInfo {

	/**
	 * Two parallel sets of lists are kept. The AccidentObject and DynamicAccidentObject lists are
	 * built into the scene by AccidentUniverse.createAll() only under USE_OLD_TEMPLATE. The GUI*
	 * ("new") lists are separate and have their own counters.
	 */
	private DynamicAccidentObject[] dynObjArray;
	/**
	 * Every counter is the index of the next free slot and stays within 0..capacity. Slots at or
	 * above it are null.
	 */
	private int dynAmount=0;
	/**
	 * This capacity also sizes dynamicObjArray and dynInfoArray, so all three dynamic lists hold
	 * at most 20 entries.
	 */
	private static final int MAX_DYN_OBJ=20;

	private AccidentObject[] objArray;
	private int stAmount;
	/**
	 * Shared by both static lists, which hold at most 20 entries each.
	 */
	private static final int MAX_STAT_OBJ=20;

	private GUIDynamicObject[] dynamicObjArray;
	private int dynamicAmount;
	private GUIStaticObject[] staticObjArray;
	private int staticAmount;

	private DynamicInfo[] dynInfoArray;
	private int dynInfoAmount;
	
	private CollisionInfo[] collArray;
	private int collAmount;
	/**
	 * Shared by both collision lists, which hold at most 10 entries each.
	 */
	private static final int MAX_COLL_OBJ=10;
	
	private GUICollision[] newCollisionArray;
	private int newCollisionAmount;
  

	/** Constructs an empty AccidentInfo object. 
	 */
	public AccidentInfo() {
		// Arrays are allocated once at full capacity and never grow.
		dynObjArray = new DynamicAccidentObject[MAX_DYN_OBJ];
		dynamicAmount = 0;
		dynamicObjArray = new GUIDynamicObject[MAX_DYN_OBJ];
	    stAmount = 0;
		objArray = new AccidentObject[MAX_STAT_OBJ];
		staticAmount = 0;
		staticObjArray = new GUIStaticObject[MAX_STAT_OBJ];
		dynInfoAmount = 0;
		dynInfoArray = new DynamicInfo[MAX_DYN_OBJ];
		collAmount = 0;
		collArray = new CollisionInfo[MAX_COLL_OBJ]; 
		newCollisionAmount = 0;
		newCollisionArray = new GUICollision[MAX_COLL_OBJ];
	}
 
	/** Adds the specified DynamicAccidentObject object to the list of dynamic objects to be 
	 *  visualized during the animation. 
	 *  @param object The DynamicAccidentObject to be added
	 */
   public void addDynamicObject(DynamicAccidentObject object) {
        // When the list is full the object is dropped, not replaced, and no exception is thrown.
        // The only trace is the Messenger text. A null argument is stored and counted like any
        // other.
        if (dynAmount < MAX_DYN_OBJ) {
            dynObjArray[dynAmount] = object;
            dynAmount+=1;
        }else {
            Messenger.message("Too many dynamic objects. Unable to add object.");
        }
    }
    
    /** Returns the DynamicAccidentObject object with the specified index from the list of dynamic 
     * objects. Returns a new SimpleCar object if the specified index is out of range.
     * @param i Index for the desired DynamicAccidentObject object
     * @return The desired DynamicAccidentObject object
     */
  public DynamicAccidentObject getDynamicObject(int i) {
        // Any index outside 0..count-1, including negatives, yields a fresh default SimpleCar
        // instead of an exception. It is not stored, so changes to it are lost, and each call
        // returns a different instance.
        if ((i >= 0) && (i <dynAmount)) {
            return dynObjArray[i];
        }else {
            return new SimpleCar();
        }
    }

	/** Adds the specified GUIDynamicObject object to the list of dynamic objects to be 
	 *  visualized during the animation. 
	 *  @param object The GUIDynamicObject to be added
	 */
	public void addNewDynamicObject(GUIDynamicObject object) {
        if (dynamicAmount < MAX_DYN_OBJ) {
            dynamicObjArray[dynamicAmount] = object;
            dynamicAmount+=1;
        }else {
            Messenger.message("Too many dynamic objects. Unable to add object.");
        }
    }
	
	/** Returns the GUIDynamicObject object with the specified index from the list of dynamic 
	 * objects. Returns a new GUICar object if the specified index is out of range.
	 * @param i Index for the desired GUIDynamicObject object
	 * @return The desired GUIDynamicObject object
	 */
  public GUIDynamicObject getNewDynamicObject(int i) {
        // Same fallback rule as getDynamicObject: an out-of-range index gives an unstored new
        // GUICar.
        if ((i >= 0) && (i <dynamicAmount)) {
            return dynamicObjArray[i];
        }else {
            return new GUICar();
        }
    }
  
    /** Adds the specified AccidentObject object to the list of static objects to be
     * visualized during the animation.
     * @param object The AccidentObject to be added
     */
    public void addStaticObject(AccidentObject object) {
        if (stAmount < MAX_STAT_OBJ) {
            objArray[stAmount] = object;
            stAmount+=1;
        }else {
            Messenger.message("Too many static objects. Unable to add object.");
        }
    }

  /** Returns the AccidentObject object with the specified index from the list of static objects. 
   * Returns a new Roadsign object if the specified index is out of range.
   * @param i Index for the desired AccidentObject object
   * @return The desired AccidentObject object
   */
  public AccidentObject getStaticObject(int i) {
        // An out-of-range index gives an unstored new Roadsign, so callers cannot tell "missing"
        // from a real sign by the result. Check getStaticAmount() first.
        if ((i >= 0) && (i <stAmount)) {
            return objArray[i];
        }else {
            return new Roadsign();
        }
    }

    /** Adds the specified GUIStaticObject object to the list of static objects to be
     * visualized during the animation.
     * @param object The GUIStaticObject to be added
     */
    public void addNewStaticObject(GUIStaticObject object) {
        if (staticAmount < MAX_STAT_OBJ) {
            staticObjArray[staticAmount] = object;
            staticAmount+=1;
        }else {
            Messenger.message("Too many static objects. Unable to add object.");
        }
    }

  /** Returns the GUIStaticObject object with the specified index from the list of static objects.
   * Returns a new GUIStopSign object if the specified index is out of range.
   * @param i Index for the desired GUIStaticObject object
   * @return The desired GUIStaticObject object
   */
  public GUIStaticObject getNewStaticObject(int i) {
        // An out-of-range index gives an unstored new GUIStopSign.
        if ((i >= 0) && (i <staticAmount)) {
            return staticObjArray[i];
        }else {
            return new GUIStopSign();
        }
    }

    /** Adds the specified DynamicInfo object to the <code>dynInfoArray</code> array.
     * A DynamicInfo object describes a dynamic scenario and/or the dynamic actions
     * for a dynamic object.
     * @param info The DynamicInfo object to be added
     */
    public void addDynamicInfo(DynamicInfo info) {
        // DynamicInfo shares MAX_DYN_OBJ, so only the first 20 are kept. Later ones are dropped
        // after the message.
        if (dynInfoAmount < MAX_DYN_OBJ) {
            dynInfoArray[dynInfoAmount] = info;
            dynInfoAmount+=1;
        }else {
            Messenger.message("Unable to add DynamicInfo object.");
        }
    }

  /** Returns the DynamicInfo object with the specified index from the 
   * <code> dynInfoArray </code> array. Returns a new DynamicInfo object if the specified index is out
   * of range, i.e. if the array contains no DynamicInfo object with the specified index.
   * @param i Index for the desired DynamicInfo object
   * @return The desired DynamicInfo object
   */
   public DynamicInfo getDynamicInfo(int i) {
        // The fallback is a fresh default DynamicInfo, so a missing entry is only detectable by
        // comparing i with getDynInfoAmount().
        if ((i >= 0) && (i < dynInfoAmount)) {
            return dynInfoArray[i];
        }else {
            return new DynamicInfo();
        }
    }

     /** Adds the specified CollisionInfo object to the CollisionInfo array. A CollisionInfo
      * object describes two colliding objects (dynamic or static).
      * @param info The CollisionInfo object to be added
      */
     public void addCollisionInfo(CollisionInfo info) {
        if (collAmount < MAX_COLL_OBJ) {
            collArray[collAmount] = info;
            collAmount+=1;
        }else {
            Messenger.message("Too many collision objects. Unable to add object.");
        }
    }
 
   /** Returns the CollisionInfo object with the specified index from the <code> collArray </code> 
    * array. Returns a new CollisionInfo object if the specified index is out of range, i.e. if the
    * array contains no CollisionInfo object with the specified index.
    * @param i Index for the desired CollisionInfo object
    * @return The desired CollisionInfo object
    */
   public CollisionInfo getCollisionInfo(int i) {
        // The fallback CollisionInfo has actorIndex and victimIndex of -1. A caller that uses them
        // directly as array indices will fail on it.
        if ((i >= 0) && (i <collAmount)) {
            return collArray[i];
        }else {
            return new CollisionInfo();
        }
   }

	/** Adds the specified GUICollision object to the list of collision objects. A GUICollision object
	 * describes a collision between two objects (dynamic or static).
	 * @param collision The GUICollision object to be added
	 */
	public void addNewCollision(GUICollision collision) {
        if (newCollisionAmount < MAX_COLL_OBJ) {
            newCollisionArray[newCollisionAmount] = collision;
            newCollisionAmount+=1;
        }else {
            Messenger.message("Too many collision objects. Unable to add object.");
        }
   }
 
   /** Returns the GUICollision object with the specified index from the list of GUICollision objects. 
    * Returns a new GUICollision object if the specified index is out of range, i.e. if the
    * array contains no GUICollision object with the specified index. */
   public GUICollision getNewCollision(int i) {
        // An out-of-range index gives an unstored new GUICollision.
        if ((i >= 0) && (i <newCollisionAmount)) {
            return newCollisionArray[i];
        }else {
            return new GUICollision();
        }
   }
	
    /** Returns the number of AccidentObject (static) objects */
    public int getStaticAmount() {
        return stAmount;
    }
  
	/** Returns the number of GUIStaticObject objects */
    public int getNewStaticAmount() {
        return staticAmount;
    }

	/** Returns the number of GUIDynamicObject objects */
    public int getNewDynamicAmount() {
        return dynamicAmount;
    }
    
    /** Returns the number of DynamicAccidentObject objects */
	public int getDynamicAmount() {
        return dynAmount;
    }
	
	/** Returns the number of DynamicInfo objects */
	public int getDynInfoAmount(){
        return dynInfoAmount;
    }

 	/** Returns the number of CollisionInfo objects */
    public int getCollisionInfoAmount(){
        return collAmount;
    }

	/** Returns the number of new GUICollision objects */
    public int getNewCollsionAmount(){
        return newCollisionAmount;
    }


  /** Prints all static and dynamic objects, the  number and properties of 
   * all dynamic objects, and 
   * the number and values of the variables inside all present DynamicInfo objects, and
   * all present CollisionInfo objects. Intended for debugging purposes.
   */
 public void printAccidentInfo() {
        // Every slot below each counter is dereferenced, so this assumes no null was ever added to
        // these lists.
        System.out.println("dynAmount: " + dynAmount);
        for (int i=0;i<dynAmount;i++) {
            System.out.println("(" + i + ")");
			System.out.println("id     : " + dynObjArray[i].getId());
            System.out.println("length : " + dynObjArray[i].getLength());
            System.out.println("width  : " + dynObjArray[i].getWidth());
        }
        System.out.println("-----");
        System.out.println("stAmount: " + stAmount);
        for (int i=0;i<stAmount;i++) {
            System.out.println("(" + i + ")");
			System.out.println("id     : " + objArray[i].getId());
            System.out.println("x      : " + objArray[i].getXPos());
            System.out.println("y      : " + objArray[i].getYPos());
            System.out.println("radius : " + objArray[i].getCollisionRadius());
        }
		System.out.println("-----");
		System.out.println("dynInfoAmount: " + dynInfoAmount);
		for(int i=0; i<dynInfoAmount; i++) {
			System.out.println("(" + i + ")");
			System.out.println("startsignIndex : " + dynInfoArray[i].startsignIndex);
			System.out.println("endsignIndex   : " + dynInfoArray[i].endsignIndex);
			System.out.println("startsignIndex : " + dynInfoArray[i].startsignIndex);
			System.out.println("initDirection  : " + dynInfoArray[i].initDirection);
			System.out.println("startPoint     : " + dynInfoArray[i].startPoint);
			System.out.println("endPoint       : " + dynInfoArray[i].endPoint);
			// Event kinds print as raw ints; the legend printed below maps them back to Constant
			// names.
			System.out.println("eventAmount    : " + dynInfoArray[i].ceb.getEventAmount());
			for (int eventIndex = 0; eventIndex< dynInfoArray[i].ceb.getEventAmount(); eventIndex++) {
				System.out.println("event["+ eventIndex + "]: " + 
									dynInfoArray[i].ceb.getEvent(eventIndex).kind);
			}
			// This legend repeats Constant's action values (DF=0 is "driving forward" in
			// kindToString). It must be edited by hand if those values change.
			System.out.println(
				"DF=0, TL=4, TR=5, STOP=7, CL_L=8, CL_R=9, LR=10, LR_L=11, LR_R=12, OT=13, OT_L=14, OT_R=15"
			);
		}
		System.out.println("-----");
		System.out.println("collAmount : "+ collAmount);
		for(int i=0; i<collAmount; i++) {
			System.out.println("(" + i + ")");
			System.out.println("actorIndex     : " + collArray[i].actorIndex);
			System.out.println("victimIndex    : " + collArray[i].victimIndex);
			System.out.println("victimKind     : " + collArray[i].victimKind);
			// Must match Constant.STATIC_OBJECT and Constant.DYNAMIC_OBJECT.
			System.out.println("STATIC=0, DYNAMIC=1");
			System.out.println("actorPart      : " + collArray[i].actorPart);
			System.out.println("victimPart     : " + collArray[i].victimPart);
			// Must match Constant.FRONT through Constant.UNKNOWN_PART.
			System.out.println("FRONT=0, REAR=1, LEFTSIDE=2, RIGHTSIDE=3, UNKNOWN_PART=4");
			System.out.println("actorOverturn  : " + collArray[i].actorOverturn);
			System.out.println("victimOverturn : " + collArray[i].victimOverturn);
			// Must match Constant.OVERTURN through Constant.NO_OVERTURN.
			System.out.println("OT=13, OT_L=14, OT_R=15, NOT=16");
		}
		System.out.println("-----");
    }


}
