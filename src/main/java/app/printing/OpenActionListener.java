/*
 * Relays every action event it receives to the dialog's onOpenOptions handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	OpenActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onOpenOptions(e);
	}
}
