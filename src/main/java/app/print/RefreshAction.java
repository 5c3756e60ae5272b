/*
 * Action listener that passes its own action event to the owner's refreshText, unlike the margin
 * listener, which passes null.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	final InstructionReport owner;

	RefreshAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.refreshText(ae);
	}
}
