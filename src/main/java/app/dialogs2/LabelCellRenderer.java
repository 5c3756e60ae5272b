package app.dialogs2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.util.Utils;

/**
 * The renderer for string entry cells in a TextureMapPanel2 table. Displays a label
 * for the name and path columns.
 */
final class LabelCellRenderer extends JLabel implements TableCellRenderer {
	final TextureMapPanel2 owner;

	/**
	 * Create a renderer for the given panel.
	 */
	public LabelCellRenderer(TextureMapPanel2 owner) {
		this.owner = owner;
	}

	/**
	 * Get the component for the specified row and column.
	 * Implements javax.swing.table.TableCellRenderer.
	 */
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean cellHasFocus,
			int row, int column) {
		// Font size follows the panel scale, e.g. 11 at 2.0 becomes 22.
		this.setFont(new Font("Dialog", Font.PLAIN, Math.round( 11 * owner.scale)));
		// The value is read from the table, so the model must return a String for these columns.
		this.setText((String)table.getValueAt(row, column));
		// Opaque is needed for the background color to be painted.
		this.setOpaque(true);
		if (isSelected) {
			this.setBackground(new Color(156, 192, 224));
		}
		else {
			// Odd rows get a grey background so alternate rows stand apart.
			if (Utils.isOdd(row)) {
				this.setBackground(new Color(225, 225, 225));
			}
			else {
				this.setBackground(Color.white);
			}
		}

		return this;
	}
}
