package app.ui;

/**
 * Configuration enumeration for {@link IntervalLockPanel}: locking the grid-stride (stride mode)
 * or the spacing (spacing mode).
 */
public enum IntervalMode
{
    /**
     * Stride mode toggles the lock on each press; spacing mode always locks on a press.
     */
    Stride,
    Spacing
}
