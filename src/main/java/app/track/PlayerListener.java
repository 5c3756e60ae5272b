package app.track;

import realview.WorldEvent;
import realview.WorldListener;
import realview.WorldStatus;

class PlayerListener extends WorldListener {

    final AnimationPanel owner;

    PlayerListener(AnimationPanel parent) {
        super();
        owner = parent;
    }

    @Override
    public void onStatus(WorldStatus d) {
        // A status callback marks the world as playing, and the update callback clears it.
        owner.playing = true;
    }

    @Override
    public void onUpdate(WorldStatus d) {
        owner.playing = false;
    }

    @Override
    public void onEvent(WorldEvent e) {
        if (!owner.playing) {
            return;
        }

        if (!owner.soundButton.isSelected()) {
            return;
        }

        // Render events start the playlist only while playing with sound on, and the timer starts
        // only when the manual panel is hidden.
        owner.playlist.start();

        if (!owner.manualPanel.isVisible()) {
            owner.animationTimer.start();
        }
    }
}
