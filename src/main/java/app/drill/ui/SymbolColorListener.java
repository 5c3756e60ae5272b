/*
 * Relays each action event, unchanged, to PreferencesPanel.onChooseSymbolColor on the panel given
 * at construction.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolColorListener implements ActionListener {
	final PreferencesPanel panel;
	SymbolColorListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onChooseSymbolColor(e);
	}
}
