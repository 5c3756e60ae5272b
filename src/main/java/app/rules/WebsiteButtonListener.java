/*
 * Every action event this listener receives is handed straight to the dialog's onWebsiteClicked
 * method, event included.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebsiteButtonListener implements ActionListener {

	final UpdateDialog dialog ;

	WebsiteButtonListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		dialog.onWebsiteClicked(event);
	}

}
