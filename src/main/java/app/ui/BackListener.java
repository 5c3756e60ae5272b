/*
 * Logs a "Back" event to the owning panel's context each time the action fires, ignoring the
 * event's details.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
	final MatchPanel panel;
	
	BackListener(MatchPanel parent) {
		panel = parent;
	}

	public void actionPerformed(ActionEvent event) {
		panel.context.logEvent("Back");
	}
	
}
