package app.visuals;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

/**
 * A click on the field (its release) sets the facing target while the facing tab is showing.
 */
class ScrollViewListener extends ToolEventListener {

    final VisualsEditorPanel owner;

    ScrollViewListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRelease(StageMouseEvent e) {
        owner.onSceneChanged(e);
    }
}
