/*
 * Routes the history dialog's restore button (_save) to onRename, which restores the selected
 * snapshot from a file or from memory.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener implements ActionListener {
    final UndoHistoryDialog _page;

    RenameListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onRename(evt);
    }
}// RenameListener
