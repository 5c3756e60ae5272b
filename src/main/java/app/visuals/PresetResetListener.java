package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * If a preset is chosen in combo5, resets combo4 and selects the second stance.
 * Then marks both combos changed and updates the pose.
 */
class PresetResetListener implements ActionListener
{
	final VisualsPanel parent;

	PresetResetListener(VisualsPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Index 0 is taken as "no preset", so the reset only happens for a real choice.
		if (parent.combo5.getSelectedIndex() > 0)
		{
			parent.combo4.setSelectedIndex(0);
			parent.stanceCombo.setSelectedIndex(1);
		}

		// Both flags are set whether or not a preset was chosen.
		parent.fourthComboDirty = true;
		parent.thirdComboDirty = true;

		parent.updatePose2();

		parent.parent.enableApply();
	}
}
