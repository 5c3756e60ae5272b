/*
 * Action listener that forwards each event to onBrowse of SaveFileDialog, which runs the native
 * file dialog and then refreshes the list.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Browse button of the save dialog.
*******************************************************************************/

class BrowseListener implements ActionListener
	{
	final SaveFileDialog owner;

	BrowseListener(SaveFileDialog d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onBrowse(e);
		}
	}
