/*
 * Records the dim-others button's current selection under DimOthers through the panel's host each
 * time that button fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimOthersListener2 implements ActionListener
{
	final CloneToolPanel panel;

	DimOthersListener2(CloneToolPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.toolHost.record("DimOthers", panel.dimOthersCheck.isSelected());
	}
}
