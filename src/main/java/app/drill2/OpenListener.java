package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards open actions to the dialog.
*******************************************************************************/

class OpenListener implements ActionListener
	{
	/**
	 * The dialog that handles open actions.
	 */
	final SaveFileDialog2 owner;

	OpenListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// Forwards the event unchanged to the dialog.
		owner.onCancel(e);
		}
	}
