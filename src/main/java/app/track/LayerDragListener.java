/*
 * Forwards mouse drags on a layer row to LayerListPanel.dragRow, which moves and reorders it.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LayerDragListener extends MouseAdapter{
	final LayerListPanel panel;
	LayerDragListener(LayerListPanel panel_){
		super();
		this.panel = panel_;
	}
	
	public void mouseDragged(MouseEvent e){
		panel.dragRow(e);
	}
}
