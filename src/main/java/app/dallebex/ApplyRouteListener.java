/*
 * Forwards each action event unchanged to the TraditionalToolPanel's onApplyRoute handler, holding
 * no state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyRouteListener implements ActionListener {
	final TraditionalToolPanel panel;

	ApplyRouteListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onApplyRoute(e);
	}
}
