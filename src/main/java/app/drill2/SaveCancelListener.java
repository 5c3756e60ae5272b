package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards cancel actions to the dialog.
*******************************************************************************/

class SaveCancelListener implements ActionListener
	{
	/**
	 * The dialog that handles cancel actions.
	 */
	final SaveFileDialog2 owner;

	SaveCancelListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// Forwards the event unchanged to the dialog.
		owner.onCancel(e);
		}
	}
