/*
 * Turns a performer's body angle from its value at play time to an end angle over the event's
 * duration. onPlay captures a start angle wrapped against the end, and each update sets the
 * interpolated body angle until progress passes 1.
 */
package realview.events;

import com.jme3.animation.LoopMode;
import com.jme3.math.FastMath;

import realview.RVPerformer;

public class RotateShoulderEvent extends BaseEvent {

    private RVPerformer performer;
    private float endAngle;
    private float startAngle;
    private float progress = 0;

    public RotateShoulderEvent(RVPerformer performer, float endAngle, float duration) {
        super(LoopMode.DontLoop);
        
        this.endAngle = endAngle;
        this.performer = performer;
        // Durations below 0.1 are raised to 0.1: a requested 0 becomes 0.1, while 0.5 stays 0.5.
        this.setDuration(Math.max(0.1f, duration));
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        if (duration == 0) {
            performer.setBodyAngle(endAngle);
        } else {
            // startAngle is only set on this branch, so onUpdate blends from the angle the
            // performer had when play began.
            startAngle = performer.wrapAngle(performer.getBodyAngle(), endAngle);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }
        
        progress += Math.min(f * speed, 1.0f);
        
        performer.setBodyAngle(FastMath.interpolateLinear(progress, startAngle, endAngle));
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
        return this.padLabel("RVRotateShoulderEvent")
                + "startAngle=" + startAngle
                + " endAngle:" + endAngle;
    }

}
