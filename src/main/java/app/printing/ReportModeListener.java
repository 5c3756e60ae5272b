/*
 * Refreshes the owner panel's enabled state on each report mode change, so select-all and sort
 * follow the mode.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportModeListener implements ActionListener {
	final InstructionOptionsPanel owner;


	ReportModeListener(InstructionOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.updateEnabledState();

	}
}
