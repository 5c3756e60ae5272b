/*
 * Logs a DelLastHandle event through the panel's host each time the delete-last button fires an
 * action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteLastHandleListener implements ActionListener
{
	final CloneToolPanel panel;

	DeleteLastHandleListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.toolHost.logEvent("DelLastHandle");
	}
}
