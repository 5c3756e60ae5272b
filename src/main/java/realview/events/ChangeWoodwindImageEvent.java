/*
 * Sets a performer's woodwind image from an id and a path as a one-shot event: onPlay passes both
 * to the performer, the first onUpdate stops the event, and onStop clears the performer reference.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeWoodwindImageEvent extends BaseEvent {

    private RVPerformer performer;
    private String woodwindImagePath;
    private int woodwindImageId;

    public ChangeWoodwindImageEvent(RVPerformer performer, int woodwindImageId, String woodwindImagePath) {
        this.performer = performer;
        this.woodwindImagePath = woodwindImagePath;
        this.woodwindImageId = woodwindImageId;
    }

    @Override
    public void onPlay() {
        // onStop nulls performer, so play must be skipped once stopped.
        if (stopped) return;
        performer.setWoodwindImage(woodwindImageId, woodwindImagePath, false, false);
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
        return this.padLabel("RVChangeBodyImageEvent")
                + "woodwindImageID=" + woodwindImageId
                + " woodwindImagePath=" + woodwindImagePath;
    }

}
