package app.stride.ui;

import app.lordevik.VisibilityLevel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the visuals layer switch shows only visuals, or everybody when it was on.
 */
class OnlyVisualsPress extends MouseAdapter {
	final StageWindowPanel owner;

	OnlyVisualsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// applyVisibility takes a single level, so turning visuals on replaces any labels-only or
		// locations-only view.
		owner.applyVisibility(owner.visualsSwitch.isSelected() ? VisibilityLevel.Everybody : VisibilityLevel.OnlyVisuals);
	}
}
