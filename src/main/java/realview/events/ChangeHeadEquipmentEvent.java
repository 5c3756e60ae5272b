/*
 * One-shot event that applies the stored equipment id as the performer's accessory 1 index when
 * played, then stops on its first update.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeHeadEquipmentEvent extends BaseEvent {
    
    private RVPerformer  performer = null;
    private int          equipmentId = 0;

    public ChangeHeadEquipmentEvent(RVPerformer performer, int equipmentId) {
        this.performer = performer;
        this.equipmentId = equipmentId;
    }
    
    @Override
    public void onPlay() {
        // The stopped flag guards against using the performer after onStop has cleared it.
        if (stopped) return;
        
        performer.setAccessory1Index(equipmentId, false);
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
