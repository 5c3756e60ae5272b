/*
 * Ticks the panel's line check box on any key press in the duration field, so apply uses the typed
 * value.
 */
package app.camera;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LineKeyListener extends KeyAdapter
{
	final SkyCameraPanel panel;

	LineKeyListener( SkyCameraPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		panel.lineCheckBox.setSelected( true );
	}
}
