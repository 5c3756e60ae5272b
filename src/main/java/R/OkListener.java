/*
 * Forwards the backup dialog's OK button clicks to onOk, which validates and confirms the chosen
 * directory before hiding.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {

	final BackupDirectoryDialog adaptee;
	
	OkListener(BackupDirectoryDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onOk(e);
	}
}
