/*
 * Forwards each action event to PreferencesPanel.onChooseLabelFont on the panel given at
 * construction.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelFontListener implements ActionListener {
	final PreferencesPanel panel;
	LabelFontListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onChooseLabelFont(e);
	}
}
