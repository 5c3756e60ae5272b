/*
 * Runs the panel's export for the chosen action, then puts the action combo back on its first
 * entry.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboResetListener implements ActionListener {

	final ProductionPanel panel;

	ComboResetListener(ProductionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.exportSelected(e);
		panel.actionCombo.setSelectedIndex(0);
	}

}
