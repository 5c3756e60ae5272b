package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the preferences panel's symbol font chooser.
 */
class FirstPanelActionListener implements ActionListener {
	final PreferencesPanel panel;
	FirstPanelActionListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onChooseSymbolFont(e);
	}
}
