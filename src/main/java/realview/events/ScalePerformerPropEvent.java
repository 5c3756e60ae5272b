/*
 * Scales a performer from a start size to an end size over the event's duration. Both sizes come
 * from the caller; each update applies the linear blend of them through applyScale until progress
 * passes 1, and a zero duration applies the end size on play and stops on the first update.
 */
package realview.events;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

import realview.RVPerformer;

public class ScalePerformerPropEvent extends BaseEvent {

    private RVPerformer performer;
    private Vector3f startSize;
    private Vector3f endSize;
    private float progress = 0;

    public ScalePerformerPropEvent(RVPerformer performer, Vector3f startSize, Vector3f endSize, float duration) {
        this.performer = performer;
        this.endSize = endSize;
        // (-1, -1, -1) marks an unset start size: start from the end size
        if (startSize.equals(new Vector3f(-1, -1, -1))) {
            // Example: start (-1, -1, -1) with end (2, 2, 2) blends (2, 2, 2) with itself, so
            // every step applies (2, 2, 2).
            startSize = endSize;  
        }
        this.startSize=startSize;
        
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        if (duration == 0) {
            performer.applyScale(endSize, false);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }
        
        // Start is fixed at construction, not read on play, so the blend ignores the performer's
        // scale when play begins.
        progress += Math.min(f * speed, 1.0f);
        performer.applyScale(FastMath.interpolateLinear(progress, startSize, endSize), false);
        if (progress > 1) {
            stop();
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        progress = 0;
        performer = null;
    }

    @Override
    public String toString() {
        return this.padLabel("RVScalePerformerPropEvent")
                + "startSize=" + startSize
                + " endSize:" + endSize;
    }

}
