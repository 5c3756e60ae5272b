/*
 * Runs on every selection change in the history table. It enables the restore and delete buttons,
 * then relabels delete according to whether the selected snapshot is backed by a file.
 */
package status;

import app.core.LocalizedStrings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
    final UndoHistoryDialog _page;

    SelectionListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void valueChanged(final ListSelectionEvent evt) {
        _page._save.setEnabled(true);
        _page._delete.setEnabled(true);
        int row = _page._table.getSelectedRow();

        // The selection was cleared: the buttons stay enabled and delete keeps its previous label.
        if (row == -1) {
            return;
        }
        UndoSnapshot e = (UndoSnapshot) _page._data.elementAt(row);
        _page._delete.setText(e.hasPath() ? LocalizedStrings.getString("undo.UndoHistory.6"): LocalizedStrings.getString("undo.UndoHistory.7"));
    }
}// SelectionListener
