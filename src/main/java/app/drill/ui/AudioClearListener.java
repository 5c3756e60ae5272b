/*
 * Relays each action event, unchanged, to onClearAudioFile on the PreferencesPanel it was built
 * with.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AudioClearListener implements ActionListener {
	final PreferencesPanel panel;
	AudioClearListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onClearAudioFile(e);
	}
}
