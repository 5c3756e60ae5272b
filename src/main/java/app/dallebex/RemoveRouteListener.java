/*
 * Forwards each action event unchanged to the TraditionalToolPanel's onRemoveRoute handler,
 * holding no state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRouteListener implements ActionListener {
	final TraditionalToolPanel panel;

	RemoveRouteListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onRemoveRoute(e);
	}
}
