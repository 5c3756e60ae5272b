/*
 * Turns a close button press into a "close" action event sent through the panel's completion
 * listener, which must already be set when the press arrives.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to close button press
 */
class CloseListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	CloseListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.fireAction(new ActionEvent(this,0,"close"));
	}

}
