package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the hand switch goes to the grid shift tool.
 */
class HandToolPress extends MouseAdapter {
	final StageWindowPanel owner;

	HandToolPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onGridShiftTool(e);
	}
}
