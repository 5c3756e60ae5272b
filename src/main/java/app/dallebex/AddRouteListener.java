/*
 * Forwards each action event unchanged to the TraditionalToolPanel's onAddRoute handler, holding
 * no state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRouteListener implements ActionListener {
	final TraditionalToolPanel panel;

	AddRouteListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onAddRoute(e);
	}
}
