/*
 * Asks for confirmation in an OK/Cancel dialog when the revert button is pressed, titled with the
 * button's own caption. Only an OK answer sends a "revert" action event through the panel's
 * completion listener; any other answer sends nothing.
 */
package app.drill.splice;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Respond to revert button press
 */
class RevertListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	RevertListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		int answer = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), 
				LocalizedStrings.getString("DrillRewritePanel.20"), 
				LocalizedStrings.getString("DrillRewritePanel.19"), 1);
		if (answer == JOptionPane.OK_OPTION)
			panel.fireAction(new ActionEvent(this,0,"revert"));
	}

}
