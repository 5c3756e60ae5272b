/*
 * Moves and turns a prop together toward a target position and yaw. The end position is computed
 * once at construction from the 2D position and the prop's node; start position and yaw are
 * sampled on play. Each update blends both with the same progress value, so rotation and travel
 * finish on the same step; zero duration sets both on play and stops on the next update.
 */
package realview.events;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

import app.geom.Vector2;
import realview.AppContext;
import realview.PropBuilder;

public class MovePropEvent extends BaseEvent {

    private AppContext stage;
    private PropBuilder prop;
    private Node propNode;

    private Vector3f startPosition;
    private Vector3f endPosition;

    private float startAngle;
    private float endAngle;

    private float progress = 0;

    public MovePropEvent(AppContext stage, PropBuilder prop, Vector2 propPostion,
            float angle, float duration) {
        this.stage = stage;
        this.prop = prop;
        this.propNode = prop.getPropNode();
        this.endPosition = stage.toPropPosition(propPostion, propNode);
        this.endAngle = angle;
        this.setDuration(duration);
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        
        startPosition = propNode.getWorldTranslation().clone();
        // Yaw is blended linearly between these two floats: start 0, end 3 at progress 0.5 gives
        // 1.5.
        startAngle = prop.getYaw();
        if (duration == 0) {
            prop.setYaw(endAngle, false);
            stage.setPropPosition(propNode, endPosition, false);
        }
    }

    @Override
    public void onUpdate(float f) {
        if (stopped) return;
        
        if (duration == 0) {
            stop();
            return;
        }

        // Per-step increase is capped at 1, so one large frame cannot push progress more than a
        // full span ahead.
        progress += Math.min(f * speed, 1.0f);
        prop.setYaw(FastMath.interpolateLinear(progress, startAngle, endAngle), false);
        stage.setPropPosition(propNode, FastMath.interpolateLinear(progress, startPosition, endPosition), false);
        if (progress > 1) {
            stop();
            return;
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        progress = 0;
        // All three scene references are cleared; the stopped checks in onPlay and onUpdate keep a
        // stopped event from using them afterwards.
        stage = null;
        prop = null;
        propNode = null;
    }

    @Override
    public String toString() {
        return this.padLabel("RVMovePropEvent")
                + "startPosition=" + startPosition
                + " endPosition:" + endPosition;
    }

}
