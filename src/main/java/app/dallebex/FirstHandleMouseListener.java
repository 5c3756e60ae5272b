/*
 * Hands each mouse press on the first lock toggle to the panel's first-handle handler, which
 * updates all three toggles.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FirstHandleMouseListener extends MouseAdapter
{
	final CloneToolPanel panel;

	FirstHandleMouseListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		panel.onFirstHandlePressed(e);
	}
}
