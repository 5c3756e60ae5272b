/*
 * Relays every action event it receives to the dialog's onSaveAndClose handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener2 implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	SaveActionListener2 (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onSaveAndClose(e);
	}
}
