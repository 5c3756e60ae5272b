/*
 * On each action event, builds a new DrillOptionsDialog from the owning panel's controller and
 * drill with index 0, then makes it visible.
 */
package app.printing;

import app.drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFrame0Listener implements ActionListener
{
	final CoverSheetPanel owner;
	
	OpenFrame0Listener(CoverSheetPanel owner)
	{
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent ev)
	{
    	DrillOptionsDialog dialog = new 
    			DrillOptionsDialog(owner.appContext, owner.sheetData, 0);
    	
    	dialog.setVisible(true);
	}
}
