/*
 * Reports every mouse click on the palette table to its panel as a selection made.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PaletteClickListener extends MouseAdapter {

	final ColorPalettePanel panel;

	PaletteClickListener(ColorPalettePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent event) {

		panel.fireSelectionMade();

	}
}
