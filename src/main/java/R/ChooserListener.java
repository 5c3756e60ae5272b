/*
 * Routes action events fired by BackupDirectoryDialog's embedded JFileChooser to that dialog's
 * onChooserAction method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserListener implements ActionListener {

	final BackupDirectoryDialog adaptee;
	
	ChooserListener(BackupDirectoryDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onChooserAction(e);
	}
}
