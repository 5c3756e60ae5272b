package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the label switch toggles the labels.
 */
class LabelsPress extends MouseAdapter {
	final StageWindowPanel owner;

	LabelsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setLabels(owner.labelSwitch.isUnchecked());
	}
}
