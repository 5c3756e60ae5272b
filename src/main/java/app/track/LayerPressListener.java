/*
 * Routes a layer row's press, click and release to startDrag, handleClick and endDrag; a click
 * therefore also runs a press and release first.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LayerPressListener extends MouseAdapter{
	final LayerListPanel panel;
	LayerPressListener(LayerListPanel panel_){
		super();
		this.panel = panel_;
	}
	public void mousePressed(MouseEvent e){
		panel.startDrag(e);
	}

	public void mouseClicked(MouseEvent e){
		panel.handleClick(e);
	}

	public void mouseReleased(MouseEvent e){
		panel.endDrag(e);
	}
}
