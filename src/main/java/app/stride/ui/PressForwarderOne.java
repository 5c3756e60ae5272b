package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the hand switch goes to the grid shift tool.
 */
class PressForwarderOne extends MouseAdapter {
	final StageWindowPanel owner;

	PressForwarderOne(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The whole press is passed on; the switch's state is not read here.
		owner.onGridShiftTool(e);
	}
}
