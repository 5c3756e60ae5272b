/*
 * On each stage drag event, passes the event to the owning panel's updateLocation, which snaps and
 * shows the pointer offsets.
 */
package app.console;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class StagePressListener extends ToolEventListener {

    final LocationIndicatorPanel owner;

    StagePressListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void onDrag(StageMouseEvent event) {
        owner.updateLocation(event);
    }
}
