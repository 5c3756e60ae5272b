/*
 * Every action event this listener receives is handed straight to the dialog's onInstallClicked
 * method, event included.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallButtonListener implements ActionListener {

	final UpdateDialog dialog ;

	InstallButtonListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		dialog.onInstallClicked(event);
	}

}
