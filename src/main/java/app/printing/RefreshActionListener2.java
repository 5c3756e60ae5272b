/*
 * Relays every action event it receives to the dialog's onPdfStart handler, keeping only a fixed
 * reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	RefreshActionListener2 (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onPdfStart(e);
	}
}
