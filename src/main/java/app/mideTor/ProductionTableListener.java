package app.mideTor;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

class ProductionTableListener extends ToolEventListener {
	final ProductionPanel send;

	ProductionTableListener(ProductionPanel send) {
		this.send = send;
	}

	@Override
	public void onMove(StageMouseEvent event) {
		// Moving past x = 11 hides the panel; leaving the stage shows it again and clears dirty.
		if (event.getPoint().x > 11) {
			send.setShown(false);
		}

	}

	@Override
	public void onExit(StageMouseEvent event) {

		send.dirty = false;
		send.setShown(true);

		send.updateRowHeights(send.table);

	}
}
