/*
 * Slides the stage's spotlight to a given world position. The spotlight geometry is fetched from
 * the stage at construction, its position is captured on play, and each update sets it through the
 * stage to the linear blend of start and end until progress passes 1. With zero duration the
 * spotlight is placed at the end on play and the event stops on the first update.
 */
package realview.events;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;

import realview.AppContext;

public class MoveSpotlightEvent extends BaseEvent {

    private AppContext stage;
    private Geometry spotlight;
    private Vector3f startPosition;
    private Vector3f endPosition;

    private float progress = 0;

    public MoveSpotlightEvent(AppContext stage, Vector3f spotlightPosition, float duration) {
        this.stage = stage;
        this.spotlight = stage.getSpotlight();
        this.endPosition = spotlightPosition;
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        startPosition = spotlight.getWorldTranslation().clone();
        if (duration == 0) {
            stage.setSpotlightPosition(spotlight, endPosition, false);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }
        // With f * speed = 0.25, progress goes 0.25, 0.5, 0.75, 1.0, 1.25; 1.0 is not past 1, so a
        // fifth update is needed to stop.
        progress += Math.min(f * speed, 1.0f);
        Vector3f p = FastMath.interpolateLinear(progress, startPosition, endPosition);
        stage.setSpotlightPosition(spotlight, p, false);
        if (progress > 1) {
            stop();
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        progress = 0;
        stage = null;
        spotlight = null;
    }

    @Override
    public String toString() {
        return this.padLabel("RVMoveSpotlightEvent")
                + "startPosition=" + startPosition
                + " endPosition:" + endPosition;
    }

}
