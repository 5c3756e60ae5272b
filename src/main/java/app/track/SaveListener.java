/*
 * Forwards the OK button's action to PageTabOptionsDialog.save.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* (non-Javadoc)
 * @see java.awt.event.ActionListener
 */
//--------------------------------------------------------------------------------------------------
class SaveListener implements ActionListener
{
	final PageTabOptionsDialog adaptee;

	//----------------------------------------------------------------------------------------------
	SaveListener(PageTabOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// save sets the saved flag, writes the fields into the tab entry when one was given, and
		// hides the dialog.
		this.adaptee.save(e);
	}
}
