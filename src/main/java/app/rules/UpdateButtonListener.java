/*
 * Every action event this listener receives is handed straight to the dialog's onUpdateClicked
 * method, event included.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateButtonListener implements ActionListener {

	final UpdateDialog dialog ;

	UpdateButtonListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		dialog.onUpdateClicked(event);
	}

}
