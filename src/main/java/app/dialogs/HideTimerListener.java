/*
 * Run by hideTimer: turns off the timer's repeating, then hides the saving notice dialog without
 * disposing it.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideTimerListener implements ActionListener{

	final SavingNoticeDialog dialog;
	HideTimerListener(SavingNoticeDialog d){
		this.dialog = d;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		dialog.hideTimer.setRepeats(false);
		dialog.setVisible(false);
	}
}
