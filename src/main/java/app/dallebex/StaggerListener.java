/*
 * Logs a Stagger event through the panel's host each time the stagger button fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaggerListener implements ActionListener
{
	final CloneToolPanel panel;

	StaggerListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.toolHost.logEvent("Stagger");
	}
}
