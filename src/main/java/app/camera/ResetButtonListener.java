/*
 * Forwards clicks of the reset button to SkyCameraPanel.onReset, which asks before clearing all
 * presets.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener
{
	final SkyCameraPanel panel;

	ResetButtonListener( SkyCameraPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		panel.onReset( e );
	}
}
