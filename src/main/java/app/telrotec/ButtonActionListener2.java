/*
 * Forwards each action event unchanged to the owning AssetLibraryDialog's onDoneClicked handler.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {
	ButtonActionListener2(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onDoneClicked(e);
	}
}
