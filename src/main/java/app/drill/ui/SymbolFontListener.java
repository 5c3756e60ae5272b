/*
 * Relays each action event, unchanged, to PreferencesPanel.onChooseSymbolFont on the panel given
 * at construction.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolFontListener implements ActionListener {
	final PreferencesPanel panel;
	SymbolFontListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onChooseSymbolFont(e);
	}
}
