/*
 * Fixes the palette grid at 20 rows by 10 columns of read-only cells that hold no values. Every
 * column reports String, so the table draws every cell with the renderer registered for String.
 */
package perspective;

import javax.swing.table.AbstractTableModel;

class ColorTableModel extends AbstractTableModel {

	final ColorPalettePanel palette;

	ColorTableModel(ColorPalettePanel palette) {
		this.palette = palette;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {


		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	@Override
	public boolean isCellEditable (int row, int col) {
		return false;
	}

	@Override
	public int getRowCount() { return 20; }

	@Override
	public int getColumnCount() { return 10; }

	@Override
	public Class getColumnClass(int c) { return String.class; }

}
