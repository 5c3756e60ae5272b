/*
 * Switches the dialog to its TAB_INSTALL tab whenever an action event arrives; the event itself is
 * ignored.
 */
package app.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {

	final UpdateDialog dialog ;

	RefreshTimerListener(UpdateDialog dialog){
		this.dialog= dialog ;
	}

	@Override
	public void actionPerformed( ActionEvent event){
		dialog.selectTab(UpdateDialog.TAB_INSTALL);
	}
}
