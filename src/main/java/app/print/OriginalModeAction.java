/*
 * Action listener that sets the owning report's sort mode to SymbolStyle.Original each time it is
 * triggered.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OriginalModeAction implements ActionListener {
	final InstructionReport owner;

	OriginalModeAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.setSortMode(SymbolStyle.Original);
	}
}
