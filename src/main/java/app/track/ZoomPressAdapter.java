package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Forwards mouse presses to the zoom tool. */
class ZoomPressAdapter extends MouseAdapter {
	final ZoomTool tool;
	ZoomPressAdapter(ZoomTool tool) { this.tool = tool; }
	
/**
 * Presses are handed to the zoom tool, which applies one zoom step.
 */
@Override public void mousePressed(MouseEvent e) { tool.applyZoomStep(e); }}
