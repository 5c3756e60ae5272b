package app.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A prop type box: a real choice (index above 0) marks the size and type changed.
 */
class SmallSizeItemListener implements ItemListener {

	final VisualsPropsPanel owner;

	SmallSizeItemListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (owner.smallSizeBox.getSelectedIndex() > 0) {
			owner.dirty = true;
			owner.owner.enableApply();
		}
	}
}
