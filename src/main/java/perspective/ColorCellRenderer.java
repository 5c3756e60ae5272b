/*
 * Paints each palette table cell as a plain coloured swatch, reusing this one label for every
 * cell.
 */
package perspective;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.widgets.ScalableLabel;

public class ColorCellRenderer extends ScalableLabel implements TableCellRenderer {


	final ColorPalettePanel palette;

	public ColorCellRenderer(ColorPalettePanel palette) {
		this.palette = palette;
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		this.setOpaque(true);

		// While the panel is enabled, the cell shows its colour from the panel's array, indexed by
		// row and column. While it is disabled, every cell shows light grey.
		if (palette.isPaletteEnabled() ) {

			this.setBackground(palette.colors[row][column]);
		}
		else {

			this.setBackground(Color.lightGray);
		}

		// Both branches must set a border because the same label is reused for every cell. A
		// selected cell gets a raised bevel around a lowered one, and every other cell gets no
		// border.
		if ( isSelected) {

			Border raised = BorderFactory.createRaisedBevelBorder();
			Border lowered = BorderFactory.createLoweredBevelBorder();

			Border cmpd = BorderFactory.createCompoundBorder(raised, lowered);

			this.setBorder(cmpd);
		}
		else {

			this.setBorder(null);
		}

		return this;
	}
}
