/*
 * Refreshes the panel's controls when the equalize radio, which is wired to this listener, is
 * pressed; it keeps no state of its own.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice mode selection actions
 */
class ViewRefreshListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	ViewRefreshListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.refreshControls();
	}

}
