/*
 * Relays every action event it receives to the dialog's onConfirmSave handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	ExitActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onConfirmSave(e);
	}
}
