/*
 * Relays every action event it receives to the dialog's onCancelSelected handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	CancelActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onCancelSelected(e);
	}
}
