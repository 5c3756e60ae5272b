/*
 * Forwards each action event unchanged to the owning VelviRaPanel's blank-notes handler and keeps
 * no state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlankNotesClickListener implements ActionListener {
	final VelviRaPanel owner;


	BlankNotesClickListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.onBlankNotesSelected(ae);
	}
}
