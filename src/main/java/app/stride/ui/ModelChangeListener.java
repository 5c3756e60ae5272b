package app.stride.ui;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

/**
 * Redraws the stage's field and performers when the viewport zooms, pans or resizes: the pages keep
 * each performer's point on the canvas, which is worked out again after the change.
 */
class ModelChangeListener extends PlotListener {
	final StageWindowPanel owner;

	ModelChangeListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void plotChanged(PlotEvent e) {
		// Points are worked out again before marking dirty, so the next paint uses the new
		// mapping.
		owner.refreshPoints();
		owner.stageCanvas.markDirty();
	}
}
