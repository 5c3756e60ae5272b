package app.dialogs2;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer for the info, edit, and close buttons in a TextureMapPanel2 table.
 */
final class ButtonCellRenderer extends JButton implements TableCellRenderer {
	/**
	 * Reused for every cell; its state is reset per cell by updateButton.
	 */
	final TextureMapPanel2 owner;
	private int columnIndex;
	
	
	/**
	 * Create a renderer for the given panel and column index.
	 */
	public ButtonCellRenderer(TextureMapPanel2 owner, int columnIndex) {
		this.owner = owner;
		this.columnIndex = columnIndex;}

	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Get the component for the specified row and column.
	 * Implements javax.swing.table.TableCellRenderer.
	 */
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean cellHasFocus,
			int row,
			int column) {

		// Update the button state

		owner.updateButton(columnIndex, row, this);
		// One shared button instance is returned for every row of this column.
		return this;
	}
}
