/*
 * Records that the walkTwelve button was chosen, so applyChoices writes the walk style, and
 * enables apply.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WalkTwelveListener implements ActionListener
{
	final WalkPanel parent;

	WalkTwelveListener(WalkPanel parent)
	{ this.parent=parent; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		parent.radioChanged = true;
		parent.editor.enableApply();
	}
}
