/*
 * On each stage move event, passes the event to the owning panel's updateLocation, which snaps and
 * shows the pointer offsets.
 */
package app.console;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class StageMoveListener extends ToolEventListener {

    final LocationIndicatorPanel owner;

    StageMoveListener(LocationIndicatorPanel locationIndicatorPanel) {
        this.owner = locationIndicatorPanel;
    }

    @Override
    public void onMove(StageMouseEvent event) {
        owner.updateLocation(event);
    }
}
