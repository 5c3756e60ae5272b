/*
 * On each click, first stores the reloc-handle selection under the AllTools RelocHandle
 * preference, which RelocationToolPanel reads at construction, then records it through the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleListener2 implements ActionListener {
	final RelocationToolPanel panel;

	RelocHandleListener2(RelocationToolPanel panel2) {
		this.panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.panel.host.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.panel.relocHandleCheckBox.isSelected());
		this.panel.host.record("RelocHandle", this.panel.relocHandleCheckBox.isSelected());
	}
}
