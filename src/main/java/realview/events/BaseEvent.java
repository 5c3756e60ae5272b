/*
 * Base cinematic event whose hooks do nothing except onStop. onStop sets the stopped flag that
 * subclasses check before acting in onPlay.
 */
package realview.events;

import com.jme3.animation.LoopMode;
import com.jme3.cinematic.events.AbstractCinematicEvent;

public class BaseEvent extends AbstractCinematicEvent {
    
    float           duration = 0;
    boolean         stopped = false;

    
    public BaseEvent() {}
    
    public BaseEvent(LoopMode loopMode) {
        super(loopMode);
    }
    
    void setDuration(float duration) {
        this.duration = duration;
        // Playback speed becomes the inverse of the duration, so 0.5 gives speed 2; a zero
        // duration leaves the speed unchanged and avoids dividing by zero.
        if (duration != 0)
            setSpeed(1/duration);
    }
    
    @Override
    public void onPlay() {}
    
    @Override
    public void onUpdate(float time) {}

    @Override
    public void onStop() {
        stopped = true;
    }

    @Override
    public void onPause() {}
    
    String padLabel(String label) {
        StringBuffer pl = new StringBuffer(label);
        // Pads with dots up to 25 characters, so an 11-character label gets 14 dots; longer labels
        // stay as they are.
        for (int i=pl.length(); i < 25; i++) pl.append('.');
        return pl.toString();
    }
}
