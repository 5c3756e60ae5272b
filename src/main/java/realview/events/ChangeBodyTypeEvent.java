/*
 * One-shot event that sets the performer's body type through setTypeAndUpdate when played, then
 * stops on its first update.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeBodyTypeEvent extends BaseEvent {
	
    private RVPerformer  performer = null;
    private int          bodyTypeId = 0;

    public ChangeBodyTypeEvent(RVPerformer performer, int bodyTypeId) {
        this.performer = performer;
        this.bodyTypeId = bodyTypeId;
    }
    
    @Override
    public void onPlay() {
        // Returns once stopped, since onStop has already cleared the performer reference.
        if (stopped) return;
        performer.setTypeAndUpdate(bodyTypeId, false);
    }
    @Override
    public void onUpdate(float time) {
        // Stop runs onStop, so the type change happens only once.
        stop();
    }
    
    @Override
    public void onStop() {
        stopped = true;
        performer = null;
    }
    
    @Override
    public String toString() {
        return padLabel("RVChangeBodyEvent") + "bodyTypeID=" + bodyTypeId;
    }
}
