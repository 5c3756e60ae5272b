/*
 * Calls the rewrite controller's resetEditing when the add option button is pressed;
 * refreshControls enables that button only in splice-in mode with a direction chosen.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to add option button press
 */
class RestartListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	RestartListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.controller.resetEditing();
	}

}
