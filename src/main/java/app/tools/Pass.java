package app.tools;

/**
 * Describes one phase of the counter-march: turn kind,
 * step count and half stride flag.
 */
class Pass
{
    /**
     * kind holds one of the KIND_* constants of CounterMarchTool.
     */
    int kind = 0;
    /**
     * A count can be Integer.MAX_VALUE or Short.MAX_VALUE, each meaning the pass never ends in
     * practice.
     */
    int count = 0;
    /**
     * {@code true}: will travel half distance only
     */
    boolean reversed = false;
    
    /**
     * owning tool
     */
    final CounterMarchTool owner;
    
    /**
     * Constructs a pass.
     * @param parent owning tool
     * @param kind kind of shape to assume
     * @param count number of spaces to keep the shape
     */
    public Pass(CounterMarchTool parent, int kind, int count)
    {
        // This overload leaves reversed false.
        this.owner = parent;
        this.kind = kind;
        this.count = count;
    }
    
    /**
     * Constructs a pass.
     * @param parent owning tool
     * @param kind kind of shape to assume
     * @param count number of spaces to keep the shape
     * @param reversed half stride flag
     */
    public Pass(CounterMarchTool parent, int kind, int count, boolean reversed)
    {
        this.owner = parent;
        this.kind = kind;
        this.count = count;
        this.reversed = reversed;
    }
}
