package drill.stagger;

/**
 * Conveys effective position of a start count with respect to another.
 */
public enum Anchor {
	/**
	 * Used for Timing's start relation, which its constructor sets.
	 */
	Before,
	At,
	After;
}
