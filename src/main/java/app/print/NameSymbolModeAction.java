/*
 * Action listener that sets the owning report's sort mode to SymbolStyle.NameSymbol each time it
 * is triggered.
 */
package app.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameSymbolModeAction implements ActionListener {
	final InstructionReport owner;

	NameSymbolModeAction(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.setSortMode(SymbolStyle.NameSymbol);
	}
}
