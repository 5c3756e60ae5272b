/*
 * On each step editor action, writes the show symbols and curved path buttons' current selections
 * back to the session state, under the groups and keys the track panel reads at construction. Dim
 * others is not written.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOptionsListener2 implements ActionListener {
	final CurvedPathToolPanel panel;

	SaveOptionsListener2(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols",
				panel.showSymbolsBox.isSelected());
		panel.editor.getController().getSessionState().setControlPanelBoolean("TrackTool", "CurvedPath",
				panel.curvedPathBox.isSelected());

	}
}
