/*
 * Passes every mouse click to the owner's onTableDoubleClick, whatever its click count; no
 * filtering by click count happens here.
 */
package app.telrotec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener extends MouseAdapter {
	final PortalLibrarianDialog owner;

	MouseClickListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		this.owner.onTableDoubleClick(event);
	}
}
