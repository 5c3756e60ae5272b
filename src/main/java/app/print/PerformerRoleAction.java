/*
 * Action listener that switches the owning report to performer mode by calling setReportMode with
 * RoleType.Performer.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformerRoleAction implements ActionListener {
	final InstructionReport owner;

	PerformerRoleAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.setReportMode(RoleType.Performer);
	}
}
