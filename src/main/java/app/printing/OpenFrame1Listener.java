/*
 * On each action event, builds a new DrillOptionsDialog from the owning panel's controller and
 * drill with index 1, then shows it.
 */
package app.printing;

import app.drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFrame1Listener implements ActionListener
{
	final CoverSheetPanel owner;
	
	OpenFrame1Listener(CoverSheetPanel owner)
	{
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent ev)
	{
    	DrillOptionsDialog dialog = new 
    			DrillOptionsDialog(owner.appContext, owner.sheetData, 1);
    	dialog.setVisible(true);
	}
}
