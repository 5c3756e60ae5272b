/*
 * Starts a hand animation on a performer as a one-shot event: the move id and duration go to
 * playHandAnim on play, and the event ends on its first update.
 */
package realview.events;

import app.drill.PerformerVisuals;
import realview.RVPerformer;

public class MoveBodyEvent extends BaseEvent {

    private RVPerformer performer;
    private int bodyMoveId;
    private float duration;

    public MoveBodyEvent(RVPerformer performer, int bodyMoveId, float duration) {
        // toss actions always get a duration of -1
        if (PerformerVisuals.isTossAction(bodyMoveId)) {
            // Example: a toss id passed with duration 0.5 is stored as -1, and that -1 is what
            // playHandAnim receives; non-toss moves keep the duration given.
            duration = -1;
        }
        this.performer = performer;
        this.bodyMoveId = bodyMoveId;
        this.duration = duration;
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        performer.playHandAnim(bodyMoveId, duration);
    }

    @Override
    public void onUpdate(float f) {
        stop();
    }

    @Override
    public void onStop() {
        stopped = true;
        performer = null;
    }

    @Override
    public String toString() {
        return this.padLabel("RVMoveBodyEvent")
                + "bodyMoveID=" + bodyMoveId
                + " duration:" + duration;
    }

}
