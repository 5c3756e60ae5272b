package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the preferences panel's save settings handler.
 */
class SaveSettingsListener implements ActionListener {
	final PreferencesPanel panel;
	SaveSettingsListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onSaveSettings(e);
	}
}
