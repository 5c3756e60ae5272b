package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the preferences panel's audio file browser.
 */
class ThirdPanelActionListener implements ActionListener {
	final PreferencesPanel panel;
	ThirdPanelActionListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onBrowseAudioFile(e);
	}
}
