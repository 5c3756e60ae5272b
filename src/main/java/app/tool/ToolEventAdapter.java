package app.tool;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

/**
 * Hands the stage's events to the running tool: a press (onBegin), a move (onMove, the tool's
 * onHover), a drag (onDrag) and a release (onRelease) on the canvas, and a change of the sketch
 * lock (the tool's onLockChanged).
 */
class ToolEventAdapter extends ToolEventListener {
    final ToolButton owner;

    ToolEventAdapter(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onBegin(StageMouseEvent event) {
        owner.onPress(event);
    }

    // The stage sends moves, drags and releases in every mode; with the hand or the tape on (level
    // not 0) they are the stage's, as its presses are, so a Pointer's last box is not laid again.
    @Override
    public void onMove(StageMouseEvent event) {
        if (event.getLevel() == 0)
            owner.onHover(event);
    }

    @Override
    public void onDrag(StageMouseEvent event) {
        if (event.getLevel() == 0)
            owner.onDrag(event);
    }

    @Override
    public void onRelease(StageMouseEvent event) {
        if (event.getLevel() == 0)
            owner.onRelease(event);
    }

    @Override
    public void onLockChanged(StageMouseEvent event) {
        owner.onLockChanged(event);
    }
}
