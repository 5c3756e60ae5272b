/*
 * Holds a float interval tagged with the performer that owns it.
 */
package realview;

class Range {
    float   min, max;
    final RVPerformer owner;
    
    public Range(RVPerformer owner, float min, float max) {
        this.owner = owner;
        this.min = min;
        this.max = max;
    }
    
    /**
     * Both ends are inclusive: min 2 and max 5 match the values 2 and 5.
     */
    public boolean contains(float value) {
        return min <= value && max >= value;
    }
}
