/*
 * Each action calls the dialog's reloadAssets; the event itself is not passed on.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
	RefreshActionListener2(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.reloadAssets();
	}
}
