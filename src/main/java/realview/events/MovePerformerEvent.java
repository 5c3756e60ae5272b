/*
 * Walks a performer in a straight line to a field position. The 2D target is turned into a world
 * position at construction; the start is read from the model's world translation when the event
 * plays. Each update re-applies facing, advances progress and moves the performer to the linear
 * blend of start and end, stopping once progress passes 1; a zero duration moves the performer to
 * the end on play instead.
 */
package realview.events;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;

import app.geom.Vector2;
import realview.RVPerformer;

public class MovePerformerEvent extends BaseEvent {

    private RVPerformer performer;

    private Vector3f startPosition;
    private Vector3f endPosition;

    private int performerId;

    private float progress = 0;

    public MovePerformerEvent(RVPerformer performer, Vector2 thisPosition, float duration, int performerId) {
        this.performer = performer;
        this.endPosition = performer.toWorldPosition(thisPosition);
        this.performerId = performerId;
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        performer.setFacing(performerId);
        // clone() keeps a snapshot that later changes to the spatial's world translation cannot
        // alter, so the blend keeps a fixed start.
        startPosition = performer.getModelSpatial().getWorldTranslation().clone();
        if (duration == 0) {
            performer.moveToVector(endPosition, false);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }
        
        performer.setFacing(performerId);
        progress += Math.min(f * speed, 1.0f);
        Vector3f p = FastMath.interpolateLinear(progress, startPosition, endPosition);
        performer.moveToVector(p, false);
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
        return this.padLabel("RVMovePerformerEvent")
                + "startPosition=" + startPosition
                + " endPosition:" + endPosition;
    }

}
