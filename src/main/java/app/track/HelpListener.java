/*
 * Forwards the Help button's action to PageTabOptionsDialog.showHelp, which opens one fixed help
 * topic for this dialog.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* (non-Javadoc)
 * @see java.awt.event.ActionListener
 */
//--------------------------------------------------------------------------------------------------
class HelpListener implements ActionListener
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	HelpListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// showHelp ignores the event it receives, so every press opens the same topic, whatever
		// the dialog's current state.
		this.adaptee.showHelp(e);
	}
}
