/*
 * Records a change of the second sub-option combo in WalkPanel so applyChoices writes the pace,
 * and enables apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubOptionTwoListener implements ActionListener
{
	final WalkPanel parent;

	SubOptionTwoListener(WalkPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		parent.comboChanged = true;
		parent.editor.enableApply();
	}
}
