package app.tool;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

/**
 * Tells the running tool when the stage's viewport zooms or pans.
 */
class ToolChangeHandler extends PlotListener {
    final ToolButton owner;

    ToolChangeHandler(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void plotChanged(PlotEvent e) {
        // A zoom and a pan both arrive as the same plotChanged call.
        owner.onCameraMoved(e);
    }
}
