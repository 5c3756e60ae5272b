/*
 * Forwards each action event unchanged to the TraditionalToolPanel's onLayerToggled handler,
 * holding no state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerToggleListener implements ActionListener {
	final TraditionalToolPanel panel;

	LayerToggleListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onLayerToggled(e);
	}
}
