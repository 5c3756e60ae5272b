package realview.events;

import app.drill.PerformerVisuals;
import realview.RVPerformer;

/**
 * One-shot event that starts an equipment move, optionally snapped.
 */
public class MoveEquipmentEvent extends BaseEvent {

    private RVPerformer performer;
    private int equipmentMoveId;
    private float duration3;
    private boolean snap;

    public MoveEquipmentEvent(RVPerformer performer, int equipmentMoveId, float duration3, boolean snap) {
        if (PerformerVisuals.isTossAction(equipmentMoveId)) {
            // Only an exact 0.25 duration on a toss action becomes -1; any other value is kept.
            if (duration3 == 0.25f)
                duration3 = -1;
        }
        this.performer = performer;
        this.equipmentMoveId = equipmentMoveId;
        this.duration3 = duration3;
        this.snap = snap;
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        performer.playStanceAnim(equipmentMoveId, duration3, snap);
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
                + " duration:" + duration3;
    }

}
