package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to the panel's onLayerToggled.
 */
class EditorEditListener implements ActionListener {
	final TraditionalToolPanel panel;

	EditorEditListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onLayerToggled(e);
	}
}
