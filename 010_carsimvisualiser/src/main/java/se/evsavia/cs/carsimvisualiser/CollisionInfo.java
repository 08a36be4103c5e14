package se.evsavia.cs.carsimvisualiser;

/** The CollisionInfo class contains information required to fully describe a collision
 * between two objects (dynamic or static).
 */
public class CollisionInfo {
	public int actorIndex; // Index to object causing the collision
	public int victimIndex; // Index to object being hit
	public int victimKind; // 0 = static, 1 = dynamic
	
	public int actorPart; // Part of actor involved in collision
	public int victimPart; // Part of victim involved in collision
	public int actorOverturn; // Overturn kind of actor (OVERTURN* or NO_OVERTURN)
	public int victimOverturn; // Overturn kind of victim (OVERTURN* or NO_OVERTURN)

	public float xPos; // x-position where collision occurred
	public float yPos; // y-position where collision occurred

	/**
	 * -1 indices mean no object is assigned. AccidentInfo.getCollisionInfo() returns this default
	 * for an out-of-range index.
	 */
	public CollisionInfo() {
		xPos = 0.0f;
		yPos = 0.0f;
		actorIndex = -1;
		victimIndex = -1;
		victimKind = Constant.DYNAMIC_OBJECT;
		actorPart = Constant.UNKNOWN_PART;
		victimPart = Constant.UNKNOWN_PART;
		actorOverturn = Constant.NO_OVERTURN;
		victimOverturn = Constant.NO_OVERTURN;
	}
}
