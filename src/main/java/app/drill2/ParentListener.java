/*
 * Action listener that moves a SaveFileDialog2 up one folder, taking the text of its path field as
 * the current folder.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/*******************************************************************************
* Moves the dialog to the parent of the current directory.
*******************************************************************************/

class ParentListener implements ActionListener
	{
	final SaveFileDialog2 owner;

	ParentListener(SaveFileDialog2 d)
		{
		this.owner = d;
		}
	
	public void actionPerformed(ActionEvent e)
		{
		// File.getParent returns null at a root, so changeDirectory then receives null.
		owner.changeDirectory(new File(owner.pathField.getText()).getParent());
		}
	}
