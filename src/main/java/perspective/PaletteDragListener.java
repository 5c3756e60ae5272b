/*
 * Reports every mouse drag over the palette table to its panel, so dragging across cells also
 * counts as a selection made.
 */
package perspective;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PaletteDragListener extends MouseMotionAdapter {


	final ColorPalettePanel panel;

	PaletteDragListener(ColorPalettePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseDragged(MouseEvent event) {

		panel.fireSelectionMade();
	}
}
