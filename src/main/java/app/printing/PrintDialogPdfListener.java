/*
 * Starts a PDF run through the dialog's runPrint, which saves the settings, hides the dialog and
 * prints.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialogPdfListener implements ActionListener {
	final PrintDialog owner;


	PrintDialogPdfListener(PrintDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.runPrint(PrintMode.PDF);
	}
}
