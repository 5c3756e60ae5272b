/*
 * Relays every action event it receives to the dialog's onResumeSelected handler, keeping only a
 * fixed reference to that dialog.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResumeActionListener implements ActionListener {
	
	final VelviRaPrinterDialog panel;
	
	ResumeActionListener (VelviRaPrinterDialog thePanel)
	{
		panel = thePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.onResumeSelected(e);
	}
}
