package drill.stagger;

/**
 * A bean for communicating the state of a command's proximity with respect to
 * given start and end tabs.
 */
public class Timing {

	private Command commandSet;		// compared command
	private int startTab;		// user-assigned start count count
	private int stopTab;		// user-assigned stop count count
	private Anchor startRelation;		// command start count wrt user start count
	private Edge stopRelation;			// command stop count wrt user stop count
	private boolean outOfRange;		// command entirely outside user's start-stop range
	private int leadingCount;		// # of leading counts
    private int overlapCount;	    // overlapping within user-defined range

	/**
	 * Return true iff the command lies outside the start-stop range.
	 */
	public boolean isOutOfRange() {
		return outOfRange;
	}

	/**
	 * Construct a new empty instance with default settings.
	 */
	public Timing() {
		this( null, 0, 0);
	}

	/**
	 * Construct a new instance using the given command and start-stop
	 * counts.
	 * @param cs
	 * @param startCount
	 * @param stopCount
	 */
	public Timing( Command cs, int startCount, int stopCount) {
		commandSet = cs;
		startTab = startCount;
		stopTab = stopCount;
		startRelation = Anchor.At;
		stopRelation = Edge.At;
		leadingCount = 0;
		overlapCount = 0;
		// With no command, both relations stay At, both counts stay zero and outOfRange stays
		// false.
		if ( cs == null) return;
		if ( cs.getStart() < startCount) startRelation = Anchor.Before;
		else if ( cs.getStart() > startCount) startRelation = Anchor.After;
		else startRelation = Anchor.At;

		if ( cs.getStop() < stopCount) stopRelation = Edge.Before;
		else if ( cs.getStop() > stopCount) stopRelation = Edge.After;
		else stopRelation = Edge.At;

		// is command entirely out of range
		outOfRange = false;
		// Out of range only when the whole command lies before startCount or after stopCount.
		if ( ((cs.getStart() < startCount) && (cs.getStop() < startCount)))
			outOfRange = true;
		if ( ((cs.getStart() > stopCount) && (cs.getStop() > stopCount)))
			outOfRange = true;

		// count anything before the user-defined start as leading counts
		leadingCount = Math.max( cs.getStart() - 1 - startTab, 0);
		// count anything within user-defined range as overlapping counts
		overlapCount = Math.min( stopTab, cs.getStop()) - Math.max( startTab, cs.getStart() - 1);
	}

	public void detach() {
		commandSet = null;
	}
	/**
	 * Return a precomputed description of leading count quantities.
	 * @return text
	 */
	public String leadingText() {
		// Ends with a space, as in "at 3 ", so it can be joined before other text.
		return leadingCount == 0 ? "" : "at " + leadingCount + " ";
	}

	/**
	 * Return a precomputed description of overlapping count quantities.
	 * @return text
	 */
	public String countText() {
		if ( overlapCount == 0) return "";
		StringBuffer sb = new StringBuffer( overlapCount + " count");
		// Singular only for exactly 1: "1 count", "5 counts".
		if ( overlapCount != 1) sb.append("s");
		return sb.toString();
	}

	/**
	 * Return true iff both relations match the given conditions.
	 * @param cond1 start condition
	 * @param cond2 stop condition
	 * @return true iff matches
	 */
	public boolean hasRelation( Anchor cond1, Edge cond2) {
		return (startRelation == cond1) && (stopRelation == cond2);
	}

	/**
	 * Return a diagnostic message. 
	 * @return text
	 */
	public String toString() {
		// Throws NullPointerException when there is no command, as after detach or with the
		// no-argument constructor.
		return "proximity of commandSet wrt start/stop tabs:"
		+	"\n    commandSet startingCount=" + commandSet.getStart() + " stoppingCount" +  commandSet.getStop()
		+	"\n    commandSet is " + startRelation + " startTab " + startTab + " and is " + stopRelation + " stopTab " + stopTab
		+	"\n    outOfRange=" + outOfRange;
	}

}
