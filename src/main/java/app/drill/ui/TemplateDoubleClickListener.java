/*
 * Passes every mouse click to onListDoubleClick, which ignores any click count other than two.
 */
package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TemplateDoubleClickListener extends MouseAdapter {
	final PickTemplateDialog owner;
	TemplateDoubleClickListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void mouseClicked(MouseEvent e) {
		owner.onListDoubleClick(e);
	}
}
