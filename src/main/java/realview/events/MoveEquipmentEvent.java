/*
 * Starts a stance animation on a performer as a one-shot event; the move id, duration and snap
 * flag are handed to playStanceAnim on play, and the event stops on its first update.
 */
package realview.events;

import app.drill.PerformerVisuals;
import realview.RVPerformer;

public class MoveEquipmentEvent extends BaseEvent {

    private RVPerformer performer;
    private int equipmentMoveId;
    private float duration;
    private boolean snap;

    public MoveEquipmentEvent(RVPerformer performer, int equipmentMoveId, float duration, boolean snap) {
        // Only toss actions given exactly 0.25 are changed to -1; a toss with 0.5 keeps 0.5, and
        // non-toss moves keep whatever duration they are given.
        if (PerformerVisuals.isTossAction(equipmentMoveId)) {
            if (duration == 0.25f)
                duration = -1;
        }
        this.performer = performer;
        this.equipmentMoveId = equipmentMoveId;
        this.duration = duration;
        this.snap = snap;
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        performer.playStanceAnim(equipmentMoveId, duration, snap);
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
        return this.padLabel("RVMoveEquipmentEvent")
                + "equipmentMoveID=" + equipmentMoveId
                + " duration:" + duration;
    }

}
