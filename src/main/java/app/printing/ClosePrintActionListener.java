package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePrintActionListener implements ActionListener {
	final VelviRaPanel owner;


	ClosePrintActionListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Forwards the event to the owner's print-notes handler, despite the class name.
		owner.onPrintNotesSelected(ae);
	}
}
