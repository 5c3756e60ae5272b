/*
 * Forwards the Cancel button's action to PageTabOptionsDialog.cancel, which clears the saved flag
 * and hides the modal dialog without touching the tab entry.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* (non-Javadoc)
 * @see java.awt.event.ActionListener
 */
//--------------------------------------------------------------------------------------------------
class CancelListener implements ActionListener
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	CancelListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event is passed through unchanged, though cancel never reads it; nothing typed into
		// the dialog is written back.
		this.adaptee.cancel(e);
	}
}
