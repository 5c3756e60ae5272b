package app.mideTor;

import java.util.EventObject;

/**
 * A range of counts chosen on the production sheet, from the start of a set to the start of the
 * next one.
 */
public class SheetEvent extends EventObject {
	private final boolean adjusting;
	private final int start;
	private final int end;

	/**
	 * Values are stored exactly as given; nothing checks that start is at most end.
	 */
	public SheetEvent(Object source, boolean adjusting, int start, int end) {
		super(source);
		this.adjusting = adjusting;
		this.start = start;
		this.end = end;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
