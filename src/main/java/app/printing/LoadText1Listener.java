/*
 * On each action event, asks the owning cover sheet panel to load a text file into text item 1.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadText1Listener implements ActionListener
{
	final CoverSheetPanel owner;
	
	LoadText1Listener(CoverSheetPanel owner)
	{
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.loadTextFile(1);
	}
}
