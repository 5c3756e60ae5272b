/*
 * Relays every item state change to the dialog's onPrintNotesSelected handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionItemListener implements ItemListener {
	
	final VelviRaPrinterDialog panel;
	
	OptionItemListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		panel.onPrintNotesSelected(e);
	}
}
