/*
 * When the scatter button fires, reapplies which fields are enabled for scatter mode, then logs a
 * Scatter event through the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterListener implements ActionListener
{
	final CloneToolPanel panel;

	ScatterListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.updateEnabledStates();
		panel.toolHost.logEvent("Scatter");
	}
}
