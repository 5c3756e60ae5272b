/*
 * On each action event, sends the owning cover sheet to the print preview instead of straight to
 * the printer or a PDF.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCoverListener implements ActionListener
{
	final CoverSheetPanel owner;
	
	PrintCoverListener(CoverSheetPanel owner)
	{
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.print(true, false);
	}
}
