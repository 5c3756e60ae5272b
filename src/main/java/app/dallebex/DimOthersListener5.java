/*
 * On each action, records the dim others button's current selection under DimOthers with the track
 * panel's editor.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersListener5 implements ActionListener {
	final CurvedPathToolPanel panel;

	DimOthersListener5(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.record("DimOthers", //$NON-NLS-1$
				panel.dimOthersBox.isSelected());
	}
}
