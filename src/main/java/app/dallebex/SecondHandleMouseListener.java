/*
 * Hands each mouse press on the second lock toggle to the panel's second-handle handler, which
 * updates all three toggles.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondHandleMouseListener extends MouseAdapter
{
	final CloneToolPanel panel;

	SecondHandleMouseListener(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		panel.onSecondHandlePressed(e);
	}
}
