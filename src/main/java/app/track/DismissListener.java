/*
 * Forwards the dismiss button's action to PageTabOptionsDialog.dismiss, which marks the dialog
 * both dismissed and saved and then hides it.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* (non-Javadoc)
 * @see java.awt.event.ActionListener
 */
//--------------------------------------------------------------------------------------------------
class DismissListener implements ActionListener
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	DismissListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// dismiss writes nothing into the tab entry, so isDismissed is the only flag that tells
		// this outcome apart from a press of OK.
		this.adaptee.dismiss();
	}
}
