/*
 * Paints one palette cell as a solid block of colour, and each column reuses its single instance
 * for every row.
 */
package R;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class SwatchCellRenderer extends JComponent implements TableCellRenderer {
	private Color color = Color.red;
	final ColorChooserDialog dialog;
	
	public SwatchCellRenderer(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}
	// Return the color renderer directly
	public Component getTableCellRendererComponent(JTable table,
	   Object val, boolean isSelected, boolean hasFocus, int row, int column) {
		// Stores this cell's colour for the paintComponent call that follows; a selected cell gets
		// a raised bevel only when it has a colour.
		color = dialog.colorAt(row, column);
		setBorder(isSelected && color != null ? BorderFactory.createRaisedBevelBorder() : null);
		return this;
	}

	// Paints the color as a solid rectangle
	public void paintComponent(Graphics g) {
		if (color == null)
			return;
		g.setColor(color);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
