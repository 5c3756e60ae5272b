/*
 * Forwards the backup dialog's Cancel button clicks to onHide, which hides the dialog without
 * changing the selected path.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener implements ActionListener {

	final BackupDirectoryDialog adaptee;
	
	HideListener(BackupDirectoryDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onHide(e);
	}
}
