/*
 * On each action, records the curved path button's current selection under the key Curved with the
 * track panel's editor.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedPathListener2 implements ActionListener {
	final CurvedPathToolPanel panel;

	CurvedPathListener2(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.record("Curved", //$NON-NLS-1$
				panel.curvedPathBox.isSelected());
	}
}
