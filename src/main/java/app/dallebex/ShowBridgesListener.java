/*
 * Whenever the action bar fires, saves the show-bridges button's selection to session state under
 * AllTools and ShowBridges, the key the panel reads at construction.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBridgesListener implements ActionListener
{
	final CloneToolPanel panel;

	ShowBridgesListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.toolHost.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowBridges", panel.showBridgesCheck.isSelected());
	}
}
