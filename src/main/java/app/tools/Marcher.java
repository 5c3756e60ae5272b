package app.tools;

import java.awt.Point;

/**
 * Tracks a performer's progress through the pass list.
 */
class Marcher
{
    Point direction;
    /**
     * -1 marks an idle marcher that has not yet entered the first pass.
     */
    int passIndex = -1;
    /**
     * 1 matches KIND_LEFT, so an idle marcher moves straight ahead.
     */
    int turnKind = 1;
    int remaining = 32767;
    /**
     * Travel half step.
     */
    boolean reversed = false;
    
    final CounterMarchTool owner;
    
    /**
     * @param parent parent tool
     * @param direction direction to inherit
     * @param turnKind kind of turn
     */
    public Marcher(CounterMarchTool parent, Point direction, int turnKind)
    {
        this.owner = parent;
        // Copies the point, so changes to the tool's shared direction do not move existing
        // marchers.
        this.direction = new Point(direction);
        this.turnKind = turnKind;
    }
}
