/*
 * Marks the third and fourth combos of the owning VisualsPanel as changed, then calls enableApply
 * on that panel's own parent.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeFlagListener implements ActionListener
{
	final VisualsPanel parent;

	ChangeFlagListener(VisualsPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		parent.thirdComboDirty = true;
		parent.fourthComboDirty = true;
		parent.parent.enableApply();
	}
}
