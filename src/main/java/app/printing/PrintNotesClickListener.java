package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintNotesClickListener implements ActionListener {
	final VelviRaPanel owner;


	PrintNotesClickListener(VelviRaPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Forwards the event to the owner's print-notes handler.
		owner.onPrintNotesSelected(ae);
	}
}
