/*
 * Forwards each mouse click to onTableMouseClicked; other mouse events keep MouseAdapter's empty
 * handlers.
 */
package app.telrotec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener2 extends MouseAdapter {
	MouseClickListener2(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.onTableMouseClicked(e);
	}
}
