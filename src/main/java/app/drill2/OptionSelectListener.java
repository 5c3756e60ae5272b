/*
 * Action listener that ticks archiveBox of a SaveFileDialog2 whenever it receives an action.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Selects the archive box on any action.
*******************************************************************************/

class OptionSelectListener implements ActionListener
	{
	final SaveFileDialog2 owner;

	OptionSelectListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// Only ever selects; it never clears the box, and repeated actions leave it selected.
		owner.archiveBox.setSelected(true);
		}
	}
