/*
 * Refreshes the panel's controls whenever the jam radio, which is wired to this listener, is
 * pressed; it reads no event data and keeps no state.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice choice selection actions
 */
class ChoiceRefreshListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	ChoiceRefreshListener(DrillRewritePanel dialog)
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
