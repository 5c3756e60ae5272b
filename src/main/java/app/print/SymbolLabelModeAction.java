/*
 * Action listener that sets the owning report's sort mode to SymbolStyle.SymbolLabel each time it
 * is triggered.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolLabelModeAction implements ActionListener {
	final InstructionReport owner;

	SymbolLabelModeAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.setSortMode(SymbolStyle.SymbolLabel);
	}
}
