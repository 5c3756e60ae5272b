/*
 * Receives actions from the select-all box without acting on them; the owner stores the selected
 * index when it saves its settings.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {
	final InstructionOptionsPanel owner;


	SelectAllListener(InstructionOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	}
}
