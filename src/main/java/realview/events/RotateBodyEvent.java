/*
 * Turns a performer's hips from their angle at play time to an end angle, interpolating over the
 * event's duration. The twistable-spine flag picks how the body follows: without it the body angle
 * is reset once on play; with it updateHipFromBody runs after every hip change. There is no
 * zero-duration branch, so the hip angle is only set from onUpdate.
 */
package realview.events;

import com.jme3.math.FastMath;

import realview.RVPerformer;

public class RotateBodyEvent extends BaseEvent {

    private RVPerformer performer;

    private float startHipAngle;
    private float endHipAngle;
    
    private boolean twistableSpine = false;
    
    private float progress = 0;

    public RotateBodyEvent(RVPerformer performer, float endHipAngle, boolean t, float duration) {
        this.performer = performer;
        this.endHipAngle = endHipAngle;
        this.twistableSpine = t;
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        // The start is read when play begins, not at construction, so it reflects the performer's
        // hip angle at that moment.
        startHipAngle = performer.wrapAngle(performer.getHipAngle(), endHipAngle);
        if (!twistableSpine) {
            performer.resetBodyAngle();
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        progress += Math.min(f * speed, 1.0f);
        performer.setHipAngleInstant(FastMath.interpolateLinear(progress, startHipAngle, endHipAngle), false, false);
        if (twistableSpine) {
            performer.updateHipFromBody();
        }
        // Stopping only past 1 means the final update applies the end angle, or a blend beyond it
        // as FastMath handles the scale.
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
        return this.padLabel("RVRotateBodyEvent")
                + "startHipAngle=" + startHipAngle
                + " endHipAngle:" + endHipAngle
                + " twistableSpine:" + twistableSpine;
    }
}
