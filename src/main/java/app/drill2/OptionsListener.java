/*
 * Action listener that asks the main controller's clock to show the SaveOption helper for a
 * SaveFileDialog2.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Shows the "SaveOption" topic.
*******************************************************************************/

class OptionsListener implements ActionListener
	{
	final SaveFileDialog2 owner;

	OptionsListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// The topic key is fixed; the event itself is not read.
		owner.mainController.getClock().showHelper("SaveOption");
		}
	}
