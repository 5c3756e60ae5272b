/*
 * Logs a Bridge event through the panel's host each time the show-bridges button fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeListener implements ActionListener
{
	final CloneToolPanel panel;

	BridgeListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.toolHost.logEvent("Bridge");
	}
}
