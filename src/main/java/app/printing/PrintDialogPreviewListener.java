/*
 * Starts a preview run through runPrint; unlike printDocument, it does not first apply the
 * coordinate options to the printer.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialogPreviewListener implements ActionListener {
	final PrintDialog owner;


	PrintDialogPreviewListener(PrintDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.runPrint(PrintMode.PreviewPrint);
	}
}
