/*
 * Forwards each action event unchanged to the owning AssetLibraryDialog's onDeleteClicked handler.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener {
	DeleteActionListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onDeleteClicked(e);
	}
}
