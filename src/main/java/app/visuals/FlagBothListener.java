package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A collision choice: marks the collision style for writing.
 */
class FlagBothListener implements ItemListener {

	final VisualsPropsPanel owner;

	FlagBothListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		owner.flagsEnabled = true;
		owner.owner.enableApply();
	}
}
