/*
 * Every action event this listener receives is handed straight to the dialog's onCancelClicked
 * method, event included.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	final UpdateDialog dialog ;

	CancelButtonListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		dialog.onCancelClicked(event);
	}

}
