/*
 * Makes the splice-in button act as a one-way radio: pressing it always leaves it selected and
 * splice-out cleared, then puts the controller in SpliceInPerformer mode and refreshes the
 * controls.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice in radio button selection
 */
class SpliceInListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	SpliceInListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!panel.spliceInRadio.isSelected())
			panel.spliceInRadio.setSelected(true);
		panel.spliceOutRadio.setSelected(false);
		panel.controller.setSpliceMode(SpliceMode.SpliceInPerformer);
		panel.refreshControls();
	}
}
