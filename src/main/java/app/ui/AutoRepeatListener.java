/*
 * Records the Auto Repeat setting in the owning panel's context from the checkbox's current
 * selection on each item change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoRepeatListener implements ItemListener {
	final MatchPanel panel;
	
	AutoRepeatListener(MatchPanel parent) {
		panel = parent;
	}

	public void itemStateChanged(ItemEvent event) {
		panel.context.record("Auto Repeat",panel.autoRepeatBox.isSelected());
	}

}
