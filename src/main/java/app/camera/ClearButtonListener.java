/*
 * Forwards clicks of the clear-range button to SkyCameraPanel.onClear, which empties overlays on
 * the range's pages.
 */
package app.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener
{
	final SkyCameraPanel panel;

	ClearButtonListener( SkyCameraPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		panel.onClear( e );
	}
}
