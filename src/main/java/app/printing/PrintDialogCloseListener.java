/*
 * On each action, stores the dialog's current print options through saveSettings(false), with the
 * suffix flag off.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialogCloseListener implements ActionListener {
	final PrintDialog owner;


	PrintDialogCloseListener(PrintDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.saveSettings(false);

	}
}
