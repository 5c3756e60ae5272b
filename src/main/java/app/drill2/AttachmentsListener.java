/*
 * Action listener that hands each event, unchanged, to onAttachmentsToggled on the SaveFileDialog2
 * passed to its constructor.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards attachment toggles to the dialog.
*******************************************************************************/

class AttachmentsListener implements ActionListener
	{
	/**
	 * Fixed at construction; the listener keeps no other state.
	 */
	final SaveFileDialog2 owner;

	AttachmentsListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onAttachmentsToggled(e);
		}
	}
