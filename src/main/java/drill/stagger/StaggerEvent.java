package drill.stagger;

import java.util.EventObject;

/**
 * A change of index in a stagger: the source is the index moved from (an Integer) and <i>to</i>
 * the index moved to, or -1 when the event only names one index.
 */
public class StaggerEvent extends EventObject {
	public final int to;

	public StaggerEvent(Object from) {
		// The single-index form sets to to -1.
		this(from, -1);
	}

	public StaggerEvent(Object from, int to) {
		super(from);
		this.to = to;
	}

	public int getFrom() {
		// The source must be a Number; any other source throws ClassCastException.
		return ((Number) getSource()).intValue();
	}
}
