package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This handler starts printing when the user clicks the print button.
 */
class PrintDialogPrintListener implements ActionListener {
	final PrintDialog owner;


	PrintDialogPrintListener(PrintDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Printing goes through printDocument so the coordinate options are applied before the
		// shared print path.
		owner.printDocument();
	}
}
