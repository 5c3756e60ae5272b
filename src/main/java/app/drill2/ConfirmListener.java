/*
 * Action listener that passes every event to onSave of the SaveFileDialog2 it was given.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards save actions to the dialog.
*******************************************************************************/

class ConfirmListener implements ActionListener
	{
	/**
	 * Fixed at construction; the listener keeps no other state.
	 */
	final SaveFileDialog2 owner;

	ConfirmListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onSave(e);
		}
	}
