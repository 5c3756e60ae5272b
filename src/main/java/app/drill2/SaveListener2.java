/*
 * Action listener that forwards each event to SaveFileDialog.onSave, which may prompt about
 * overwriting before saving.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Save button of the save dialog.
*******************************************************************************/

class SaveListener2 implements ActionListener
	{
	final SaveFileDialog owner;

	SaveListener2(SaveFileDialog d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// initComponents installs it on saveButton, so doClick reaches it too.
		owner.onSave(e);
		}
	}
