package app.stride.ui;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

/**
 * Redraws the stage's field when the viewport zooms, pans or resizes.
 */
class ModelChangeListener extends PlotListener {
	final StageWindowPanel owner;

	ModelChangeListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void plotChanged(PlotEvent e) {
		owner.stageCanvas.markDirty();
	}
}
