/*
 * Starts a performer's gait animation for a stand style as a one-shot event: playGaitAnim gets the
 * style and two-step duration on play, and the event stops itself on its first update.
 */
package realview.events;

import com.jme3.animation.LoopMode;

import realview.RVPerformer;

public class StandEvent extends BaseEvent {

    private RVPerformer performer;
    private int standStyle;
    private float twoStepDuration;

    public StandEvent(RVPerformer performer, int standStyle, float twoStepDuration) {
        // Looping mode is handed to the base event; onUpdate below still ends this event on its
        // first update.
        super(LoopMode.Loop);
        this.performer = performer;
        this.standStyle = standStyle;
        this.twoStepDuration = twoStepDuration;
    }

    @Override
    public void onPlay() {
        if (stopped) return;
        performer.playGaitAnim(standStyle, twoStepDuration);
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
        return this.padLabel("RVStandEvent")
                + "standStyle=" + standStyle
                + " twoStepDuration:" + twoStepDuration;
    }

}
