/*
 * Action listener that sends a SaveFileDialog2 to the drills folder of the main controller's
 * profile on every action.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*******************************************************************************
* Moves the dialog to the profile's home directory.
*******************************************************************************/

class HomeListener implements ActionListener
	{
	final SaveFileDialog2 owner;

	HomeListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// The profile is looked up again at each action rather than cached.
		owner.changeDirectory(this.owner.mainController.getProfile().getDrillsDir()); //go home
		}
	}
