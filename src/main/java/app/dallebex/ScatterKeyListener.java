/*
 * On each key release in the ratio field, reapplies the panel's scatter-based enabled states and
 * logs a Scatter event.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ScatterKeyListener extends KeyAdapter
{
	final CloneToolPanel panel;

	ScatterKeyListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		panel.updateEnabledStates();
		panel.toolHost.logEvent("Scatter");
	}
}
