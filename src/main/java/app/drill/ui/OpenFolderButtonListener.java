/*
 * The owner's openFolder asks BrowserLauncher2 to open the profile's templates folder. This
 * listener holds only that owner reference.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the open-folder button click to openFolder.
 */
class OpenFolderButtonListener implements ActionListener {
	final PickTemplateDialog owner;
	OpenFolderButtonListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.openFolder(e);
	}
}
