/*
 * Forwards the backup dialog's reset button to onResetToDefault, which points the chooser at the
 * profile's default backup directory.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

	final BackupDirectoryDialog adaptee;
	
	ResetListener(BackupDirectoryDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onResetToDefault(e);
	}
}
