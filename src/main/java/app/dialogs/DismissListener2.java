/*
 * Hides the saving notice dialog when the Dismiss button fires, without disposing it, so it can be
 * shown again.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener2 implements ActionListener{
	final SavingNoticeDialog dialog;
	DismissListener2(SavingNoticeDialog d){
		this.dialog = d;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		dialog.setVisible(false);
	}
}
