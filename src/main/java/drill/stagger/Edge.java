package drill.stagger;

/**
 * Conveys effective position of a stop count with respect to another.
 */
public enum Edge {
	/**
	 * Used for Timing's stop relation. At means the stop counts are equal.
	 */
	Before,
	At,
	After;
}
