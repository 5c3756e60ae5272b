/*
 * Logs a Proximity event and then a Proximity action to the owning panel's context on each action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProximityListener implements ActionListener {
	final MatchPanel panel;
	
	ProximityListener(MatchPanel parent) {
		panel = parent;
	}

	public void actionPerformed(ActionEvent event) {
		panel.context.logEvent("Proximity");
		panel.context.logAction("Proximity");
	}
	
}
