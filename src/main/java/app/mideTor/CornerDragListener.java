package app.mideTor;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Resizes the production sheet by dragging its corner tab: a press marks where the drag starts,
 * each drag sets the new size.
 */
class CornerDragListener extends MouseInputAdapter {
	final ProductionPanel panel;

	CornerDragListener(ProductionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		panel.startDrag(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		panel.resizeDrag(e);
	}
}
