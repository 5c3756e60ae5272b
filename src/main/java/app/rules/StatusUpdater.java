/*
 * Applies a StatusMessage to the dialog's widgets when its timer fires: text fills both labels, a
 * job result sets the progress bar and a localized percentage status, and any tab index but -1
 * selects that tab.
 */
package app.rules;

import app.core.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusUpdater implements ActionListener {

	final UpdateDialog dialog ;
	StatusMessage message ;



	public StatusUpdater(UpdateDialog dialog,StatusMessage message){
		this.dialog = dialog ;
		this.message=message;
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		if (message.text != null){
			dialog.errorLabel.setText(message.text);
			dialog.messageLabel.setText(message.text);
		}

		if (message.result != null) {
			dialog.progressBar.setValue(message.result.getProgress());
			dialog.setStatus(LocalizedStrings.getString("Updater.0") + message.result.getProgress() + "%");
		} //if

		if (message.tabIndex != -1)
			dialog.tabs.setSelectedIndex(message.tabIndex);
	} //actionPerformed()
}
