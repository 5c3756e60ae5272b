/*
 * Relays every item state change to the dialog's onPrintingModeChange handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeItemListener implements ItemListener {
	
	final VelviRaPrinterDialog panel;
	
	ModeItemListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		panel.onPrintingModeChange(e);
	}
}
