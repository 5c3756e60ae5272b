/*
 * Read-only Swing table model that reads its rows directly from the history dialog's _data vector,
 * so every change to that vector must be followed by fireTableDataChanged to keep the row count
 * correct. Each row is cast to UndoSnapshot.
 */
package status;

import app.core.LocalizedStrings;

import javax.swing.table.AbstractTableModel;

// Column 0 holds the entry name, column 1 its size text.
class HistoryTableModel extends AbstractTableModel {
    final UndoHistoryDialog _page;

    public HistoryTableModel(final UndoHistoryDialog page) {
        _page = page;
    }

    @Override
    public int getRowCount() {
        return _page._data.size();
    }

    @Override
    public String getColumnName(final int index) {
        if (index == 0)
            return LocalizedStrings.getString("undo.UndoHistory.4");
        if (index == 1)
            return LocalizedStrings.getString("undo.UndoHistory.5");
        return "";
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class getColumnClass(final int col) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }

    /**
     * Preferred pixel widths applied by the dialog's sizeColumns: 250 for the name column, 80 for
     * the size column, and 0 for any other index.
     */
    public int getColumnWidth(final int col) {
        if (0 == col)
            return 250;
        if (1 == col)
            return 80;
        return 0;
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // The cast assumes every element of _data is an UndoSnapshot; a row outside the vector
        // makes elementAt throw.
        if (0 == col)
            return ((UndoSnapshot) _page._data.elementAt(row)).getLabel();
        if (1 == col)
            return ((UndoSnapshot) _page._data.elementAt(row)).getSizeText();
        return "";
    }

    @Override
    public void setValueAt(final Object aValue, final int row, final int column) {
        // Edits are discarded; isCellEditable already returns false for every cell.
        return;
    }
}// HistoryTableModel
