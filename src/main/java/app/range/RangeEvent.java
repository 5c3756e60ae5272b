package app.range;

import java.util.EventObject;

/**
 * Sent by RangeWorker to its RangeListeners. The code tells what changed; the event carries the
 * first and last page of the capture (or the values of the caller).
 */
public class RangeEvent extends EventObject {
    private final int code;
    /**
     * -1 marks an unset end; isActive depends on it.
     */
    private int start = -1;
    private int end = -1;
    private int current = 0;

    public RangeEvent(RangeWorker source, int code) {
        super(source);
        this.code = code;
    }

    /** The third value is the direction (1 forward, -1 backward) or the caller's sub-type. */
    void setValues(int start, int end, int kind) {
        this.start = start;
        this.end = end;
        this.current = kind;
    }

    /**
     * Compares with the code given to the constructor.
     */
    public boolean isChanged(int kind) {
        return code == kind;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getCurrent() {
        return current;
    }

    /** True while a run of pages is captured (both ends set). */
    public boolean isActive() {
        return start != -1 && end != -1;
    }
}
