/*
 * Relays every action event it receives to the dialog's onRunSelected handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	RunActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onRunSelected(e);
	}
}
