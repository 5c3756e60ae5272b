/*
 * Calls the rewrite controller's stopPlayback when the guide button, which is wired to this
 * listener, is pressed; refreshControls disables that button while editing is paused.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice guide button press
 */
class StopPlaybackListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	StopPlaybackListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.controller.stopPlayback();
	}
}
