/*
 * Receives actions from the sort box without acting on them; the owner stores the sort index when
 * it saves.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortListener implements ActionListener {
	final InstructionOptionsPanel owner;


	SortListener(InstructionOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	}
}
