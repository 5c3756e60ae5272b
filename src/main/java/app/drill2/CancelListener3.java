/*
 * Action listener that forwards each event to SaveFileDialog.onCancel, which hides the dialog and
 * leaves confirmed false.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Cancel button of the save dialog.
*******************************************************************************/

class CancelListener3 implements ActionListener
	{
	final SaveFileDialog owner;

	CancelListener3(SaveFileDialog d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// Installed on the Cancel button by initComponents.
		owner.onCancel(e);
		}
	}
