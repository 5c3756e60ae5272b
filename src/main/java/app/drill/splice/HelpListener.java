package app.drill.splice;

import R.MessageDialog;

import app.core.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to remove option button press by showing help text
 */
class HelpListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	HelpListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Shows only an info message and leaves the panel's state unchanged.
		MessageDialog.showInfoDefault(LocalizedStrings.getString("DrillRewritePanel.7"));
	}

}
