/*
 * Action listener that hands each event, unchanged, to onOverwriteToggled of the SaveFileDialog2
 * it was built with.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards overwrite toggles to the dialog.
*******************************************************************************/

class OverwriteListener implements ActionListener
	{
	/**
	 * Fixed at construction; the listener keeps no other state.
	 */
	final SaveFileDialog2 owner;

	OverwriteListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onOverwriteToggled(e);
		}
	}
