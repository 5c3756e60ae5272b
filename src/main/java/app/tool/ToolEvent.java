package app.tool;

/**
 * The phases of a tool's interaction that a tool reports to its palette.
 */
public class ToolEvent {
    public static final int STARTED = 1;
    /**
     * fireToolEvent treats every phase other than STARTED as the tool ending.
     */
    public static final int FINISHED = 2;
    public static final int CANCELLED = 3;
}
