package drill.stagger;

/**
 * A run of counts over which a performer either holds or moves.
 */
class Run {

    final Reindexer owner;
    int start;
    int end;
    Movement action;
    String label;

    /**
     * Construct a new run containing given fields.
     * @param owner
     * @param start
     * @param end
     * @param action
     */
    public Run(Reindexer owner, int start, int end, Movement action) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.action = action;
        this.label = owner.describe(action);
    }

    public String toString() {
        return start + ".." + end + " " + label;
    }
}
