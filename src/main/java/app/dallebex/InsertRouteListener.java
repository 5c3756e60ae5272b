/*
 * Forwards each action event to the TraditionalToolPanel's onAddRouteAlt handler, not to
 * onAddRoute as AddRouteListener does.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRouteListener implements ActionListener {
	final TraditionalToolPanel panel;

	InsertRouteListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onAddRouteAlt(e);
	}
}
