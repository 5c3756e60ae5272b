/*
 * When stanceCombo is at index 2 this forces combo4 to index 2 as well; in every case it flags the
 * fifth combo as changed and enables apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSecondListener implements ActionListener
{
	final VisualsPanel parent;

	ComboSecondListener(VisualsPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (parent.stanceCombo.getSelectedIndex() == 2) {
			parent.combo4.setSelectedIndex(2);
		}
		parent.fifthComboDirty = true;
		parent.parent.enableApply();
	}
}
