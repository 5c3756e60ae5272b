package app.mideTor;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class ProductionTableListener extends ToolEventListener {
	final ProductionPanel panel;

	ProductionTableListener(ProductionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onMove(StageMouseEvent event) {
		// Moving past x = 11 hides the panel; leaving the stage shows it again and clears dirty.
		if (event.getPoint().x > 11) {
			panel.setShown(false);
		}

	}

	@Override
	public void onExit(StageMouseEvent event) {

		panel.dirty = false;
		panel.setShown(true);

		panel.updateRowHeights(panel.table);

	}
}
