package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Forwards mouse drags to the zoom tool. */
class ZoomDragAdapter extends MouseMotionAdapter {
	final ZoomTool tool;
	ZoomDragAdapter(ZoomTool tool) { this.tool = tool; }

/**
 * Drags are handed to the zoom tool's drag handler.
 */
@Override public void mouseDragged(MouseEvent mouseEvent) { tool.handleDrag(mouseEvent); }};
