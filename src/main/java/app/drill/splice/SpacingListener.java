package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Spacing button: puts the splice back into the step it is in (guide or spacing pick) on the
 * current page.
 */
class SpacingListener implements ActionListener
{
	final DrillRewritePanel panel;

	SpacingListener(DrillRewritePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.controller.refreshEditState();
	}
}
