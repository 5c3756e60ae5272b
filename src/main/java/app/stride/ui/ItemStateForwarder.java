package app.stride.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the layer combo's selections to the stage.
 */
class ItemStateForwarder implements ItemListener {
	final StageWindowPanel owner;

	ItemStateForwarder(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// On a combo box this fires twice per change: deselected, then selected.
		owner.onLayerSelected(e);
	}
}
