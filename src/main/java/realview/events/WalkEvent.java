/*
 * Plays one walk animation for a performer when the event starts and stops on its first update.
 * The stored style picks the call: style 2 uses the style override to choose between a crab step
 * and a forward or backward walk, style 15 plays nothing, and every other style walks using the
 * stored backward flag. The integer constants name the style numbers.
 */
package realview.events;

import realview.RVPerformer;

/**
 * An object of this {@code class} plays a sequence of walk steps for a performer.
 * Various parameters can specify how big a step it is as well as its style.
 * 
 */

public class WalkEvent extends BaseEvent {
    
	public static int STAND = 0;
    public static int WALK_SIZE = 1;
    public static int WALK_STYLE_2 = 2;
    public static int WALK_STYLE_3 = 3;
    public static int WALK_STYLE_4 = 4;
    public static int WALK_STYLE_5 = 5;
    public static int WALK_STYLE_6 = 6;
    public static int WALK_STYLE_7 = 7;
    public static int WALK_STYLE_8 = 8;
    public static int WALK_STYLE_9 = 9;
    public static int WALK_STYLE_10 = 10;
    public static int WALK_STYLE_11 = 11;
    public static int WALK_STYLE_12 = 12;
    public static int WALK_STYLE_13 = 13;
    public static int WALK_STYLE_14 = 14;
    public static boolean walkEnabled = true;
    
    private RVPerformer  performerRef= null;
    private int          walkStyle = WALK_SIZE;
    private int          walkSize = -1;
    private boolean      walkBackward = false;
    private float          twoStepDuration = 1.f;
    
    /**
     * Stays -1 unless the second constructor sets it; only style 2 reads it.
     */
    private int			walkStyleOverride = -1;
    
    public WalkEvent(RVPerformer  performerRef, int walkStyle, int walkSize, boolean walkBackward, float twoStepDuration) {
        this.performerRef = performerRef;
        this.walkStyle = walkStyle;
        this.walkSize = walkSize;
        this.walkBackward = walkBackward;
        this.twoStepDuration = twoStepDuration;
    }
    
    // This constructor creates a two step walk whose style override is passed in separately.
    public WalkEvent(RVPerformer  performerRef, int walkStyleOverride, int walkSize, float twoStepDuration) {
        this.performerRef        = performerRef;
        // Fixing the style at 2 routes onPlay through the override branch.
        this.walkStyle           = 2;   			// twoStep = 2
        this.walkSize            = walkSize;
        this.walkBackward        = (walkStyle==11);
        this.twoStepDuration     = twoStepDuration;
        this.walkStyleOverride = walkStyleOverride;
    }
    
    @Override
    public void onPlay() {
        if (stopped) return;
        
        // With the first constructor, style 2 leaves the override at -1. The call then reaches the
        // last branch and walks forward even when walkBackward is true.
        if (walkStyle==2) {
            // Overrides 12 and 13 both pass the override itself, not the style, to playCrabstep.
            if (walkStyleOverride==12) {
                performerRef.playCrabstep(walkStyleOverride, walkSize, twoStepDuration);
            } else if (walkStyleOverride==13) {
                performerRef.playCrabstep(walkStyleOverride, walkSize, twoStepDuration);
            } else if (walkStyleOverride==11) {
                performerRef.playWalkAnim(walkStyle, walkSize, true, twoStepDuration);
            } else {
                performerRef.playWalkAnim(walkStyle, walkSize, false, twoStepDuration);
            }
        } else if (walkStyle!=15) {
            performerRef.playWalkAnim(walkStyle, walkSize, walkBackward, twoStepDuration);
        }
    }
    
    @Override
    public void onUpdate(float time) {
        stop();
    }

    @Override
    public void onStop() {
        stopped = true;
        performerRef = null;
    }
    
    @Override
    public String toString() {
        return padLabel("RVWalkEvent") + "walkStyle=" + walkStyle + " walkSize:" + walkSize + " walkBackward:" + walkBackward + " twoStepDuration:" + twoStepDuration;
    }
}
