package app.stride.ui;

import app.lordevik.VisibilityLevel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the labels layer switch shows only labels, or everybody when it was on.
 */
class OnlyLabelsPress extends MouseAdapter {
	final StageWindowPanel owner;

	OnlyLabelsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Reads isSelected, not isUnchecked like the toggle handlers. A selected switch returns
		// the stage to Everybody.
		owner.applyVisibility(owner.labelsSwitch.isSelected() ? VisibilityLevel.Everybody : VisibilityLevel.OnlyLabels);
	}
}
