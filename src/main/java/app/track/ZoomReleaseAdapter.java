package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Forwards mouse releases to the zoom tool. */
class ZoomReleaseAdapter extends MouseAdapter {
	final ZoomTool tool;
	ZoomReleaseAdapter(ZoomTool tool) { this.tool = tool; }

/**
 * Releases are handed to the zoom tool's release handler.
 */
@Override public void mouseReleased(MouseEvent mouseEvent) { tool.handleRelease(mouseEvent); }};
