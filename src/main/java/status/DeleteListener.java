/*
 * Routes the history dialog's delete button to onDelete, which removes the selected file or
 * in-memory snapshot and reloads the list.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
    final UndoHistoryDialog _page;

    DeleteListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onDelete(evt);
    }
}// DeleteListener
