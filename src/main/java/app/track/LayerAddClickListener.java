/*
 * Forwards a mouse press on the layer panel's add button to LayerListPanel.openAddDialog.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LayerAddClickListener extends MouseAdapter{
	final LayerListPanel panel;
	LayerAddClickListener(LayerListPanel panel_){
		super();
		this.panel = panel_;
	}
	public void mousePressed(MouseEvent e){
		panel.openAddDialog(e);
	}
}
