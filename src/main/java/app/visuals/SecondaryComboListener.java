package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * If a secondary equipment move is chosen in combo2, resets combo1 (both write the equipment
 * movement). Then marks both combos changed and updates the counts editor.
 */
class SecondaryComboListener implements ActionListener
{
	final VisualsPanel parent;

	SecondaryComboListener(VisualsPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Index 0 is no choice; a real choice clears combo1, so only one combo writes the
		// equipment movement.
		if (parent.combo2.getSelectedIndex() > 0)
		{
			parent.combo1.setSelectedIndex(0);
		}
		// Both flags are set even when combo2 is back at 0.
		parent.firstComboDirty = true;
		parent.secondComboDirty = true;
		parent.updatePose1();
		parent.parent.enableApply();
	}
}
