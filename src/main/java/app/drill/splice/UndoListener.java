/*
 * Calls the rewrite controller's undoStep when the undo button is pressed; refreshControls
 * disables that button while the panel's editing is paused.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to undo button press
 */
class UndoListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	UndoListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.controller.undoStep();
	}
}
