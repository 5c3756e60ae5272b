/*
 * On each action, records the show symbols button's current selection under ShowSymbols with the
 * track panel's editor.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener5 implements ActionListener {
	final CurvedPathToolPanel panel;

	ShowSymbolsListener5(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.record("ShowSymbols", //$NON-NLS-1$
				panel.showSymbolsBox.isSelected());
	}
}
