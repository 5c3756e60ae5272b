/*
 * Relays every action event it receives to the dialog's onPreviewBack handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	HelpActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onPreviewBack(e);
	}
}
