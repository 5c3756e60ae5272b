/*
 * Action listener that switches the owning report to director mode by calling setReportMode with
 * RoleType.Director on each action.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectorRoleAction implements ActionListener {
	final InstructionReport owner;

	DirectorRoleAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.setReportMode(RoleType.Director);
	}
}
