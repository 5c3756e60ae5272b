/*
 * Every action event this listener receives is handed straight to the dialog's onRestartClicked
 * method, event included.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartButtonListener implements ActionListener {

	final UpdateDialog dialog ;

	RestartButtonListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		dialog.onRestartClicked(event);
	}

}
