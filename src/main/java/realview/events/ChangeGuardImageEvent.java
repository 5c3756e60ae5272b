/*
 * Swaps a performer's guard image as a one-shot timeline event: onPlay hands the id and path to
 * the performer, the first onUpdate stops the event, and onStop marks it stopped and drops the
 * performer reference.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeGuardImageEvent extends BaseEvent {

    private RVPerformer performer;
    private String imagePath;
    private int imageId;

    public ChangeGuardImageEvent(RVPerformer performer, int imageId, String imagePath) {
        this.performer = performer;
        this.imagePath = imagePath;
        this.imageId = imageId;
    }

    @Override
    public void onPlay() {
        // After onStop the performer field is null, so a stopped event must not reach the call
        // below.
        if (stopped) return;
        performer.setGuardImage(imageId, imagePath, false, false);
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
                + "guardImageID=" + imageId
                + " guardImagePath=" + imagePath;
    }

}
