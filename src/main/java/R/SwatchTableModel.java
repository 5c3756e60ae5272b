/*
 * Table model that sizes the swatch grid from the dialog's palette and holds no cell values; the
 * renderer fetches colours through colorAt.
 */
package R;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

class SwatchTableModel extends AbstractTableModel {
	final ColorChooserDialog dialog;
	
	public SwatchTableModel(ColorChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getRowCount() {
		if (dialog.palette == null)
			return 0;
		// Rounds up to whole rows of 20: 45 colours give (45-1)/20+1 = 3 rows.
		return (dialog.palette.size() - 1) / 20 + 1;
	}

	@Override
	public int getColumnCount() {
		return 20;
	}

	public Class<?> getColumnClass(int columnIndex) {
		 return JComponent.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}
	
	/**
	 * An edit on a cell loads that cell's colour into the chooser, just as a click does.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Color c = dialog.colorAt(rowIndex, columnIndex);
		if (c != null)
			dialog.colorChooser.setColor(c);
	}

}
