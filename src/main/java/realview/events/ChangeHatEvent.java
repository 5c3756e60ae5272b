/*
 * Selects a performer's hat by index as a one-shot event: applied on play, stopped on the first
 * update, with the performer reference released on stop.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeHatEvent extends BaseEvent {

    private RVPerformer performer;
    private int hatId;
    
    

    public ChangeHatEvent(RVPerformer performer, int hatId) {
        this.performer = performer;
        this.hatId = hatId;
    }

    @Override
    public void onPlay() {
        // Guards against play after stop, when performer has been cleared.
        if (stopped) return;
        
        performer.setHatIndex(hatId, false);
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
        return this.padLabel("RVChangeHatEvent") + "hatID=" +hatId;
    }

}
