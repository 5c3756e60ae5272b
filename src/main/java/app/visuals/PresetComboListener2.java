/*
 * Reacts to a preset change in WalkPanel by flagging the combo change, enabling apply and
 * re-evaluating which sub-option controls are enabled.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PresetComboListener2 implements ActionListener
{
	final WalkPanel parent;

	PresetComboListener2(WalkPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		parent.comboChanged = true;
		parent.editor.enableApply();
		parent.updateEnabled();
	}
}
