/*
 * On any action, shows a localized info message over the options panel's parent. Neither the event
 * nor the panel's other state is read.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;
import R.MessageDialog;

class ShowMessageListener implements ActionListener {
	final OptionsPanel panel;
	ShowMessageListener(OptionsPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		MessageDialog.showInfo(panel.parent, LocalizedStrings.getString("drill.PnlProperties.11"));
	}
}
