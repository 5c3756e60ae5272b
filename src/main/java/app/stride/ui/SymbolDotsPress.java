package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the symbol dots switch toggles symbols shown as dots.
 */
class SymbolDotsPress extends MouseAdapter {
	final StageWindowPanel owner;

	SymbolDotsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setSymbolDots(owner.symbolDotsSwitch.isUnchecked());
	}
}
