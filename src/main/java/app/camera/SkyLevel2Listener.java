/*
 * When level radio 2 is chosen, ticks the panel's enable box so that OK stores the captured view
 * as a preset.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkyLevel2Listener implements ActionListener
{
	final SkyCameraPanel panel;

	SkyLevel2Listener( SkyCameraPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		panel.enableBox.setSelected( true );
	}
}
