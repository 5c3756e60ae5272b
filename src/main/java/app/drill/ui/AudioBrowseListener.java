/*
 * Relays each action event, unchanged, to onBrowseAudioFile on the PreferencesPanel it was built
 * with.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AudioBrowseListener implements ActionListener {
	final PreferencesPanel panel;
	AudioBrowseListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onBrowseAudioFile(e);
	}
}
