/*
 * Refreshes the panel's controls when the collapse radio, which is wired to this listener, is
 * pressed, so the extend choices follow the collapse selection.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice mode selection actions
 */
class ModeRefreshListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	ModeRefreshListener(DrillRewritePanel dialog)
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
