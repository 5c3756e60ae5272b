/*
 * Makes the splice-out button act as a one-way radio: pressing it always leaves it selected and
 * splice-in cleared, then puts the controller in SpliceOutPerformer mode and refreshes the
 * controls.
 */
package app.drill.splice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to splice out radio button selection
 */
class SpliceOutListener implements ActionListener
{
	final DrillRewritePanel panel;
	
	SpliceOutListener(DrillRewritePanel dialog)
	{
		panel = dialog;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (!panel.spliceOutRadio.isSelected())
			panel.spliceOutRadio.setSelected(true);
		panel.spliceInRadio.setSelected(false);
		panel.controller.setSpliceMode(SpliceMode.SpliceOutPerformer);
		panel.refreshControls();
	}
}
