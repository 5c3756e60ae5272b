/*
 * Action listener that hands each event, unchanged, to onArchiveToggled on the SaveFileDialog2 it
 * was built with.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards archive toggles to the dialog.
*******************************************************************************/

class ArchiveToggleListener implements ActionListener
	{
	/**
	 * Set once by the constructor and never replaced.
	 */
	final SaveFileDialog2 owner;

	ArchiveToggleListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onArchiveToggled(e);
		}
	}
