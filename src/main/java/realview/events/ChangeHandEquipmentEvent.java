/*
 * One-shot event that applies the stored equipment id as the performer's hand index when played,
 * then stops on its first update.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeHandEquipmentEvent extends BaseEvent {
    
    private RVPerformer  performer = null;
    private int          equipmentId = 0;

    public ChangeHandEquipmentEvent(RVPerformer performer, int equipmentId) {
        this.performer = performer;
        this.equipmentId = equipmentId;
    }
    
    @Override
    public void onPlay() {
        // Returns once stopped, since onStop has already nulled the performer.
        if (stopped) return;
        performer.setHandIndex(equipmentId, false);
    }
    
    @Override
    public void onUpdate(float time) {
        // Stop runs onStop, so the index is set only once.
        stop();
    }
    
    @Override
    public void onStop() {
        stopped = true;
        performer = null;
    }
    
    @Override
    public String toString() {
        return padLabel("RVChangeEquipmentEvent") + "equipmentID=" + equipmentId;
    }
}
