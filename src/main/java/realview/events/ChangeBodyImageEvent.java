/*
 * One-shot event that passes an image id and a path to the performer's setIdle when played, then
 * stops on its first update.
 */
package realview.events;

import realview.RVPerformer;

public class ChangeBodyImageEvent extends BaseEvent {
	
    private RVPerformer  performer = null;
    private String          imagePath = null;
    private int          imageId = -1;

    public ChangeBodyImageEvent(RVPerformer performer, int imageId, String imagePath) {
        this.performer = performer;
        this.imagePath = imagePath;
        this.imageId = imageId;
    }
    
    @Override
    public void onPlay() {
        // After stopping, the performer field is null, so this early return keeps a replay from
        // dereferencing it.
        if (stopped) return;
        performer.setIdle(imageId, imagePath, false, false);
    }
    
    @Override
    public void onUpdate(float time) {
        // The first update ends the event through stop, which runs onStop.
        stop();
    }
    
    @Override
    public void onStop() {
        stopped = true;
        performer = null;
    }
    
    @Override
    public String toString() {
        return padLabel("RVChangeBodyImageEvent") + "bodyImageID=" + imageId + " bodyImagePath=" + imagePath;
    }
}
