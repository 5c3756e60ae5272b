/*
 * Sets a performer's hat image from an id and path as a one-shot event; onPlay applies it, the
 * first onUpdate ends the event, and onStop clears the performer so the event holds no reference
 * to it.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeHatImageEvent extends BaseEvent {

    private RVPerformer performer;
    private String hatImagePath;
    private int hatImageId;

    public ChangeHatImageEvent(RVPerformer performer, int hatImageId, String hatImagePath) {
        this.performer = performer;
        this.hatImagePath = hatImagePath;
        this.hatImageId = hatImageId;
    }

    @Override
    public void onPlay() {
        // performer is null once stopped, hence this check.
        if (stopped) return;
        performer.setHatImage(hatImageId, hatImagePath, false, false);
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
                + "hatImageID=" + hatImageId
                + " hatImagePath=" + hatImagePath;
    }

}
