/*
 * Action listener that routes every action event to onBrowse of a SaveFileDialog2, whatever
 * component fired it.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Forwards click actions to the dialog.
*******************************************************************************/

class ClickListener implements ActionListener
	{
	final SaveFileDialog2 owner;

	ClickListener(SaveFileDialog2 d)
		{
		// The only state; set once here.
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		owner.onBrowse(e);
		}
	}
