/*
 * Sets a performer's percussion image from an id and a path as a one-shot event: onPlay passes
 * both to the performer, the first onUpdate stops the event, and onStop marks it stopped and
 * releases the performer.
 */
package realview.events;

import realview.RVPerformer;

public class ChangePercussionImageEvent extends BaseEvent {

    private RVPerformer performer;
    private String percussionImagePath;
    private int percussionImageId;

    public ChangePercussionImageEvent(RVPerformer performer, int percussionImageId, String percussionImagePath) {
        this.performer = performer;
        this.percussionImagePath = percussionImagePath;
        this.percussionImageId = percussionImageId;
    }

    @Override
    public void onPlay() {
        // Without this check a play after stop would dereference the null performer left by
        // onStop.
        if (stopped) return;
        performer.setPercussionImage(percussionImageId, percussionImagePath, false, false);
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
                + "percussionImageID=" + percussionImageId
                + " percussionImagePath=" + percussionImagePath;
    }

}
