/*
 * Calls the rewrite controller's stepForward when the commit button is pressed; refreshControls
 * enables that button only while the panel's overdue flag is set.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to commit button press
 */
class CommitListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	CommitListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.controller.stepForward();
	}
}
