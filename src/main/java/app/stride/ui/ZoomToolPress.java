package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the zoom switch goes to the grid zoom tool.
 */
class ZoomToolPress extends MouseAdapter {
	final StageWindowPanel owner;

	ZoomToolPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onGridZoomTool(e);
	}
}
