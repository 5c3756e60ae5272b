/*
 * On each action event, asks the owning cover sheet panel to load a text file into text item 2.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadText2Listener implements ActionListener
{
	final CoverSheetPanel owner;
	
	LoadText2Listener(CoverSheetPanel owner)
	{
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.loadTextFile(2);
	}
}
