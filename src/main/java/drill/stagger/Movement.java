package drill.stagger;

/**
 * Conveys values to describe a movement action.
 */
enum Movement {
	Hold,
	Move,
	/**
	 * Stays as the result when findRun gets a start above its stop.
	 */
	Undefined;
}
