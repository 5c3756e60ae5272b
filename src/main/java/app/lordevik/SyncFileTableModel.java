/*
 * Read-only two-column table model over the dialog's entries vector: column 0 shows the formatted
 * date and column 1 the file name, both as strings. The row count is read live from the vector, so
 * the dialog's sort order is the row order. That lets onRestore map a selected row straight back
 * to an entry.
 */
package app.lordevik;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;

class SyncFileTableModel extends AbstractTableModel {
	final SyncRestoreDialog dialog;

	public SyncFileTableModel(SyncRestoreDialog syncRestoreDialog) {
		this.dialog = syncRestoreDialog;
	}

	@Override
	public int getRowCount() {
			return dialog.entries.size(); 
	}

	public String getColumnName(int index) {
		if (index == 1) {
			return LocalizedStrings.getString("lordeVik.SyncRestore.5");
		} else if (index == 0) {
			return LocalizedStrings.getString("lordeVik.SyncRestore.6");
		} else {return "";}
	}

	public int getColumnCount() {
		return 2;
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public int getColumnWidth(int columnIndex) {
		if (columnIndex == 1) {
			return 100;
		} else if (columnIndex == 0) {
			return 100;
		}
		return 0;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return ((SyncFileEntry) dialog.entries.elementAt(rowIndex)).name;
		} else if (columnIndex == 0) {
			return ((SyncFileEntry) dialog.entries.elementAt(rowIndex)).displayDate;
		} else {
			return "";
		}
	}

	/**
	 * Left empty because isCellEditable returns false for every cell.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
}
