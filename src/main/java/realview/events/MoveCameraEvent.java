/*
 * Moves the camera from wherever it is at play time to a fixed end keyframe. onPlay records the
 * current keyframe as the start; each onUpdate advances progress and sets the camera to the
 * interpolated keyframe until progress passes 1. A zero duration sets the end keyframe on play and
 * stops on the first update.
 */
package realview.events;

import com.jme3.animation.LoopMode;

import realview.AppContext;
import realview.CameraKeyframe;

public class MoveCameraEvent extends BaseEvent {

    private AppContext stage;
    private CameraKeyframe startPose;
    private CameraKeyframe endPose;
    private float progress = 0;

    public MoveCameraEvent(AppContext stage, CameraKeyframe endPose, float duration) {
        super(LoopMode.DontLoop);
        this.stage = stage;
        this.endPose = endPose.copy();
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        startPose = stage.getCameraKeyframe();
        if (duration == 0) {
            stage.setCameraKeyframe(endPose, false);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }
        // Each step adds at most 1; with f * speed = 0.4, progress reads 0.4, 0.8, 1.2, and the
        // event stops on the third update.
        progress += Math.min(f * speed, 1.0f);
        CameraKeyframe p = startPose.interpolate(progress, endPose);
        stage.setCameraKeyframe(p, false);
        if (progress > 1) {
            stop();
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        progress = 0;
        stage = null;
    }

    @Override
    public String toString() {
        return this.padLabel("RVMoveCameraEvent");
    }
}
